/*
 * Fills a native ad layout from one of three ad adapter types and then registers its clickable
 * views with that adapter. bindView picks the adapter from the runtime types of the ad and its
 * container. Each path looks up the child views by shared ids, asserts each one exists, hands each
 * to the adapter's bind call, then registers clicks. A null config hands click setup to the
 * adapter's default call; otherwise NativeAdConfig flags decide which views enter the click list.
 * The class keeps no per-object state, and the AdMob and Facebook wrappers forward to the shared
 * instance.
 */
package ad.binding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.config.NativeAdConfig;

import ads.provider.networks.AdmobNativeAd;
import ads.provider.networks.FacebookNativeProvider;
import ads.provider.networks.FeedAdRenderer;
import app.ads.model.ViewAd;


import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.free.unlimited.tapvpn.proxy.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds a loaded native ad to its layout and registers which child views take clicks. With a null
 * config each adapter uses its own default registration. Otherwise the NativeAdConfig flags choose
 * the click views.
 */
public final class AdViewBinder {

    /**
     * Skips binding when the container is null, so callers may pass a missing view. The work goes
     * through the shared instance rather than this, which gives the same result because the class
     * holds no instance fields.
     */
    public final void bindAdmobView(AdmobNativeAd admobAd, UnifiedNativeAdView nativeAdView,
                                    NativeAdConfig nativeConfig) {
        if (nativeAdView != null) {
            instance.bindAdmobContents(admobAd, nativeAdView, nativeConfig);
        }
    }

    /**
     * Same null guard as bindAdmobView, applied to a Facebook NativeAdLayout before forwarding to
     * bindFacebookContents.
     */
    public final void bindFacebookView(FacebookNativeProvider fbAd, NativeAdLayout nativeAdLayout,
                                       NativeAdConfig nativeConfig) {
        if (nativeAdLayout != null) {
            instance.bindFacebookContents(fbAd, nativeAdLayout, nativeConfig);
        }
    }

    /**
     * Dispatches on both the ad type and the container type. A pairing that matches none of the
     * three, such as a FacebookNativeProvider inside a UnifiedNativeAdView, binds nothing. A null parent fails
     * every instanceof test and binds nothing.
     */
    public final void bindView(@NotNull ViewAd<?> nativeAd, @Nullable ViewGroup parent, @Nullable NativeAdConfig nativeConfig) {
        // Only the ad is checked here; parent and nativeConfig may both be null.
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        if (nativeAd instanceof AdmobNativeAd && parent instanceof UnifiedNativeAdView) {
            bindAdmobView((AdmobNativeAd)nativeAd, (UnifiedNativeAdView)parent, nativeConfig);
        } else if (nativeAd instanceof FacebookNativeProvider && parent instanceof NativeAdLayout) {
            bindFacebookView((FacebookNativeProvider)nativeAd, (NativeAdLayout)parent, nativeConfig);
        } else if (nativeAd instanceof FeedAdRenderer && parent instanceof ViewGroup) {
            // The instanceof ViewGroup test also rejects a null parent, so bindPangleView is never
            // reached with null from this method.
            bindPangleView((FeedAdRenderer)nativeAd, parent, nativeConfig);
        }
    }

    /**
     * Binds against any ViewGroup holding the shared ids. There is no null check on layoutParent,
     * so a direct caller passing null fails at the first findViewById.
     */
    public final void bindPangleView(FeedAdRenderer ttAd, ViewGroup layoutParent, NativeAdConfig nativeConfig) {
        // All six lookups run before any check, and each check sits just before its bind call. A
        // missing call-to-action button therefore leaves title, body, icon, media and logo already
        // bound before its check throws.
        TextView headlineView = layoutParent.findViewById(R.id.ad_headline);
        TextView descView = layoutParent.findViewById(R.id.ad_body);
        ImageView appIconImage = layoutParent.findViewById(R.id.ad_app_icon);
        FrameLayout mediaGroup = layoutParent.findViewById(R.id.ad_media);
        Button actionView = layoutParent.findViewById(R.id.ad_call_to_action);
        LinearLayout adChoiceContainer = layoutParent.findViewById(R.id.ad_choices_container);
        // checkNotNullExpressionValue throws when findViewById returned null, with the given name
        // in the message.
        Intrinsics.checkNotNullExpressionValue(headlineView, "headlineView");
        ttAd.bindTitle(layoutParent, headlineView);
        Intrinsics.checkNotNullExpressionValue(descView, "descView");
        ttAd.bindBody(layoutParent, descView);
        Intrinsics.checkNotNullExpressionValue(appIconImage, "appIconImage");
        ttAd.bindIcon(layoutParent, appIconImage);
        Intrinsics.checkNotNullExpressionValue(mediaGroup, "mediaGroup");
        ttAd.bindMediaView(layoutParent, mediaGroup);
        Intrinsics.checkNotNullExpressionValue(adChoiceContainer, "adChoiceContainer");
        ttAd.bindAdLogo(layoutParent, adChoiceContainer);
        Intrinsics.checkNotNullExpressionValue(actionView, "actionView");
        ttAd.bindCallToAction(layoutParent, actionView);
        // With no config only the call-to-action button is passed to the adapter's registration
        // call.
        if (nativeConfig == null) {
            ttAd.registerActionButton(layoutParent, actionView);
        } else {
            // Media goes into its own list, apart from the text, icon and button views. Example:
            // iconEnable and callActionEnable true, the rest false, gives clickList [icon, button]
            // and an empty mediaClickList.
            ArrayList clickList = new ArrayList();
            ArrayList mediaClickList = new ArrayList();
            if (nativeConfig.getIconEnable()) {
                clickList.add(appIconImage);
            }
            if (nativeConfig.getTitleEnable()) {
                clickList.add(headlineView);
            }
            if (nativeConfig.getDescEnable()) {
                clickList.add(descView);
            }
            if (nativeConfig.getCallActionEnable()) {
                clickList.add(actionView);
            }
            if (nativeConfig.getImgEnable()) {
                mediaClickList.add(mediaGroup);
            }
            // Both lists are passed even when empty, as happens when every flag is false.
            ttAd.registerClickViews(layoutParent, clickList, mediaClickList);
        }
    }

    /**
     * Same lookup, check and bind sequence as bindPangleView, but for a Facebook NativeAdLayout;
     * the ad choices container is filled through addAdChoices instead of a logo bind.
     */
    public final void bindFacebookContents(FacebookNativeProvider fbAd, NativeAdLayout nativeAdLayout,
                                           NativeAdConfig nativeConfig) {

        TextView headlineView = nativeAdLayout.findViewById(R.id.ad_headline);
        TextView descView = nativeAdLayout.findViewById(R.id.ad_body);
        // Icon and media are Facebook MediaView here rather than ImageView and FrameLayout. The
        // headline view is filled by bindAdvertiserName.
        MediaView appIconView = nativeAdLayout.findViewById(R.id.ad_app_icon);
        MediaView mediaView = nativeAdLayout.findViewById(R.id.ad_media);
        Button actionView = nativeAdLayout.findViewById(R.id.ad_call_to_action);
        LinearLayout adChoiceContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        Intrinsics.checkNotNullExpressionValue(headlineView, "headlineView");
        fbAd.bindAdvertiserName(nativeAdLayout, headlineView);
        Intrinsics.checkNotNullExpressionValue(descView, "descView");
        fbAd.bindBody(nativeAdLayout, descView);
        Intrinsics.checkNotNullExpressionValue(appIconView, "appIconView");
        fbAd.bindIconView(nativeAdLayout, appIconView);
        Intrinsics.checkNotNullExpressionValue(mediaView, "mediaView");
        fbAd.bindMediaView(nativeAdLayout, mediaView);
        Intrinsics.checkNotNullExpressionValue(adChoiceContainer, "adChoiceContainer");
        fbAd.addAdChoices(nativeAdLayout, adChoiceContainer);
        Intrinsics.checkNotNullExpressionValue(actionView, "actionView");
        fbAd.bindCallToAction(nativeAdLayout, actionView);
        // Without a config the whole layout is registered and no clickable list is built.
        if (nativeConfig == null) {
            fbAd.registerView(nativeAdLayout);
        } else {
            // Here media shares the single list, added after the description and before the
            // button, so iconEnable and imgEnable alone give [icon, media].
            ArrayList clickList = new ArrayList();
            if (nativeConfig.getIconEnable()) {
                clickList.add(appIconView);
            }
            if (nativeConfig.getTitleEnable()) {
                clickList.add(headlineView);
            }
            if (nativeConfig.getDescEnable()) {
                clickList.add(descView);
            }
            if (nativeConfig.getImgEnable()) {
                clickList.add(mediaView);
            }
            if (nativeConfig.getCallActionEnable()) {
                clickList.add(actionView);
            }
            fbAd.registerViewWithClickables(nativeAdLayout, clickList);
        }
    }

    /**
     * Same sequence for an AdMob UnifiedNativeAdView, with five views; no ad choices container is
     * looked up or bound on this path.
     */
    public final void bindAdmobContents(AdmobNativeAd admobAd,
                                        UnifiedNativeAdView nativeAdView,
                                        NativeAdConfig nativeConfig) {

        TextView headlineView = nativeAdView.findViewById(R.id.ad_headline);
        TextView descView = nativeAdView.findViewById(R.id.ad_body);
        ImageView appIconView = nativeAdView.findViewById(R.id.ad_app_icon);
        com.google.android.gms.ads.formats.MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        Button actionView = nativeAdView.findViewById(R.id.ad_call_to_action);
        Intrinsics.checkNotNullExpressionValue(headlineView, "headlineView");
        admobAd.bindHeadline(nativeAdView, headlineView);
        Intrinsics.checkNotNullExpressionValue(descView, "descView");
        admobAd.bindBody(nativeAdView, descView);
        Intrinsics.checkNotNullExpressionValue(appIconView, "appIconView");
        admobAd.bindIcon(nativeAdView, appIconView);
        Intrinsics.checkNotNullExpressionValue(mediaView, "mediaView");
        admobAd.bindMedia(nativeAdView, mediaView);
        Intrinsics.checkNotNullExpressionValue(actionView, "actionView");
        admobAd.bindCallToAction(nativeAdView, actionView);
        // Without a config the adapter's bindNativeAd handles the whole view.
        if (nativeConfig == null) {
            admobAd.bindNativeAd(nativeAdView);
        } else {
            ArrayList clickList = new ArrayList();
            if (!nativeConfig.getIconEnable()) {
                clickList.add(appIconView);
            }
            if (!nativeConfig.getTitleEnable()) {
                clickList.add(headlineView);
            }
            if (!nativeConfig.getDescEnable()) {
                clickList.add(descView);
            }
            if (!nativeConfig.getImgEnable()) {
                clickList.add(mediaView);
            }
            if (!nativeConfig.getCallActionEnable()) {
                clickList.add(actionView);
            }
            // The list goes to bindClickViews whether or not it is empty.
            admobAd.bindClickViews(nativeAdView, clickList);
        }
    }

    /**
     * Shared object that bindAdmobView and bindFacebookView forward to.
     */
    public static final AdViewBinder instance = new AdViewBinder();
}
