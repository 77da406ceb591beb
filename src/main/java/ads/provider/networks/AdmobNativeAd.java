/*
 * Adapts an AdMob UnifiedNativeAd to the app's view-based ad model by filling a
 * UnifiedNativeAdView's asset views. setNativeAd stores the ad and NativeAdConfig, captures
 * getOverrideIpOrNone and connectivity, and attaches this object for paid events. The bind methods
 * then read the stored ad, put headline, body, icon, media and call-to-action content into views
 * the caller supplies, and register those views with the UnifiedNativeAdView. The constructor's
 * adListener relays impression, click, close and load-failure callbacks to the base hooks, and
 * release destroys the ad.
 */
package ads.provider.networks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ad.config.AdSourceConfig;
import ad.config.NativeAdConfig;

import app.ads.base.AdInfo;
import app.ads.model.ViewAd;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

import kotlin.jvm.functions.Function1;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

public final class AdmobNativeAd extends ViewAd<UnifiedNativeAdView> implements AdInfo {
    public String adSource;
    /**
     * Holds the config passed to setNativeAd and returned by getNativeConfig. It may be null.
     */
    public NativeAdConfig adConfig;
    public boolean connectedWhenFilled;
    /**
     * Set by setNativeAd. Every bind method reads it, so views bound before it is set get no ad
     * content.
     */
    public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

    @NotNull
    public final com.google.android.gms.ads.AdListener adListener;

    public AdmobNativeAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        this.adSource = "";
        this.adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public final void onAdFailedToLoad(@Nullable final LoadAdError p0) {
                Function1 errorListener = AdmobNativeAd.this.getErrorListener();
                if (errorListener != null) {
                    String message = "";
                    if (p0 != null) {
                        String errorMessage = p0.getMessage();
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        message = errorMessage;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "err?.message ?: \"\"");
                    errorListener.invoke(message);
                }
            }

            @Override
            public final void onAdImpression() {
                // For native ads, the impression comes from onAdImpression. The open and
                // left-application callbacks below do nothing.
                final kotlin.jvm.functions.Function0 performImpression = AdmobNativeAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.invoke();
                }
            }

            @Override
            public final void onAdLeftApplication() {
            }

            @Override
            public final void onAdOpened() {
            }

            @Override
            public final void onAdClicked() {
                final kotlin.jvm.functions.Function0 performClick = AdmobNativeAd.this.performClick();
                if (performClick != null) {
                    performClick.invoke();
                }
            }

            @Override
            public final void onAdClosed() {
                final kotlin.jvm.functions.Function0 dismissAction = AdmobNativeAd.this.getDismissAction();
                if (dismissAction != null) {
                    dismissAction.invoke();
                }
            }
        };
    }

    @NotNull
    public final com.google.android.gms.ads.AdListener getAdListener() {
        return this.adListener;
    }

    public void bindNativeAd(@NotNull UnifiedNativeAdView fillParent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            fillParent.setNativeAd(ad);
        }
        // Any click listener on the ad view itself is cleared, even when no ad is stored.
        fillParent.setOnClickListener(null);
    }

    public void bindClickViews(@NotNull UnifiedNativeAdView fillParent, @NotNull List<? extends View> forClickViewList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(forClickViewList, "forClickViewList");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            fillParent.setNativeAd(ad);
        }
        fillParent.setOnClickListener(null);
        // An empty list skips the tree walk, but the ad is still attached and the listener still
        // cleared.
        if (!forClickViewList.isEmpty()) {
            registerClickViews(fillParent, forClickViewList);
        }
    }

    // Walks the view tree and clears the click listener of every view found in the list
    public final void registerClickViews(View view, List<? extends View> forClickViewList) {
        // When a view matches, its children are not searched. A non-matching ViewGroup is searched
        // child by child, depth first. Matching uses List.contains, so it relies on the views'
        // equals.
        if (forClickViewList.contains(view)) {
            view.setOnClickListener(null);
        } else if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) view).getChildAt(i);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childAt, "view.getChildAt(i)");
                registerClickViews(childAt, forClickViewList);
            }
        }
    }

    public final void setNativeAd(@Nullable com.google.android.gms.ads.formats.UnifiedNativeAd adObject, @Nullable NativeAdConfig config) {
        this.nativeAd = adObject;
        this.adConfig = config;
        this.adSource = EventTracker.companion.getOverrideIpOrNone();
        this.connectedWhenFilled = NetworkUtil.instance.isConnected();
        if (adObject != null) {
            // Registering this object routes the ad's paid events to onPaidEvent. With a null ad,
            // only the fields are updated.
            adObject.setOnPaidEventListener(this);
        }
    }

    @Override
    @NotNull
    public AdSourceConfig getSourceConfig() {
        return getConfig();
    }

    @Override
    @NotNull
    public String getAdPosition() {
        return getPosition();
    }

    @Override
    @NotNull
    public String getId() {
        return this.adSource;
    }

    @Override
    public boolean isAdFilled() {
        return this.connectedWhenFilled;
    }

    @Override
    public void onPaidEvent(@Nullable AdValue adValue) {
        AdInfo.AdReportHelper.reportPaidEvent(this, adValue);
    }

    @Override
    @NotNull
    public String getAdType() {
        String adapterName;
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            ResponseInfo responseInfo = ad.getResponseInfo();
            if (responseInfo != null) {
                // When mediation served the ad, its adapter class name is reported. Otherwise the
                // base class's type is used.
                adapterName = responseInfo.getMediationAdapterClassName();
                if (adapterName != null) {
                    return adapterName;
                }
            }
        }
        adapterName = super.getAdType();
        return adapterName;
    }

    @Override
    public void release() {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            // Destroys the SDK ad but leaves the nativeAd field set, so later bind calls still see
            // a non-null reference.
            ad.destroy();
        }
    }

    @Override
    @Nullable
    public NativeAdConfig getNativeConfig() {
        return this.adConfig;
    }

    public void bindCallToAction(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        String callToAction;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            callToAction = ad.getCallToAction();
        } else {
            callToAction = null;
        }
        // With no call-to-action text, the view is set to INVISIBLE, which keeps its space, and it
        // is not registered. Otherwise it is set to VISIBLE, and text is set only on a Button.
        if (callToAction == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (view instanceof Button) {
                ((Button) view).setText(callToAction);
            }
            fillParent.setCallToActionView(view);
        }
    }

    public void bindBody(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        String body;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        // With no ad or no body text, the view is left untouched and not registered. A view that
        // is not a TextView is registered without text.
        if (ad != null && (body = ad.getBody()) != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(body);
            }
            fillParent.setBodyView(view);
        }
    }

    public void bindIcon(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        com.google.android.gms.ads.formats.NativeAd.Image icon;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            icon = ad.getIcon();
        } else {
            icon = null;
        }
        // Only an ImageView is used. It is registered as the icon view even when there is no ad or
        // no icon, and in that case its current drawable stays.
        if (view instanceof ImageView) {
            if (icon != null) {
                ((ImageView) view).setImageDrawable(icon.getDrawable());
            }
            fillParent.setIconView(view);
        }
    }

    public void bindMedia(@NotNull UnifiedNativeAdView fillParent, @NotNull View mediaView) {
        MediaContent mediaContent;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaView, "mediaView");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            mediaContent = ad.getMediaContent();
        } else {
            mediaContent = null;
        }
        // Only a MediaView is registered, whether or not media content exists. The content and
        // CENTER_CROP scaling are applied only when the ad has media content.
        if (mediaView instanceof MediaView) {
            if (mediaContent != null) {
                MediaView adMediaView = (MediaView) mediaView;
                adMediaView.setMediaContent(mediaContent);
                adMediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            fillParent.setMediaView((MediaView) mediaView);
        }
    }

    public void bindHeadline(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fillParent, "fillParent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        // The view is registered as the headline only when the ad has a headline. A view that is
        // not a TextView is registered without text.
        if (ad != null) {
            String headline = ad.getHeadline();
            if (headline != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(headline);
                }
                fillParent.setHeadlineView(view);
            }
        }
    }
}
