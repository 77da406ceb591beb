/*
 * Adapts a loaded feed ad to app-supplied views and reports its events to the ViewAd callbacks.
 * Pass feedAdListener to the feed load request: on success it keeps the first ad in feedAd and
 * signals the loaded listener, and on failure it hands a message to the error listener. The bind
 * methods then copy the ad's media, icon, texts and logo into views of the expected kinds. A
 * register method attaches adInteractionListener so clicks and shows reach performClick and
 * performImpression. Every bind and register step checks feedAd, so calling them before a load
 * leaves views empty or untouched.
 */
package ads.provider.networks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import app.ads.model.ViewAd;
import ad.config.AdSourceConfig;
import ad.config.NativeAdConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Feed native adapter. It keeps the first ad of a load and fills views from it. Click and show
 * events arrive through adInteractionListener only after one of the register methods has been
 * called.
 */
public final class FeedAdRenderer extends ViewAd<View> {

    public FeedAdRenderer(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    /**
     * Set by onFeedAdLoad and read by every bind and register method; null until a non-empty load
     * arrives.
     */
    public TTFeedAd feedAd;
    /**
     * Stored only through setNativeConfig and returned by getNativeConfig; nothing in this class
     * reads its flags.
     */
    public NativeAdConfig nativeConfig;

    @NotNull
    public final TTAdNative.FeedAdListener feedAdListener = new  TTAdNative.FeedAdListener() {
        @Override
        public void onError(int code, @Nullable String message) {
            // With no error listener set, the failure is dropped silently.
            Function1<? super String, ?> errorCallback = getErrorListener();
            if (errorCallback != null) {
                if (message == null) {
                    // The fallback message includes the code; for example, code 123 gives
                    // "TTAdNative load onError: 123".
                    message = "TTAdNative load onError: " + code;
                }
                errorCallback.invoke(message);
            }
        }

        @Override
        public void onFeedAdLoad(@Nullable List<TTFeedAd> list) {
            // A null list and an empty list are both reported as load errors.
            boolean isEmpty = list == null || list.isEmpty();
            if (isEmpty) {
                Function1<? super String, ?> errorCallback = getErrorListener();
                if (errorCallback != null) {
                    errorCallback.invoke("TTAdNative onFeedAdLoad but is Empty");
                }
                return;
            }
            // Only the first ad is kept; any others in the list are dropped.
            feedAd = list.get(0);

            Function2<?, ? super Boolean, ?> loaded = getLoadedListener();
            if (loaded != null) {
                // The loaded listener gets no ad object; callers read the ad from feedAd on this
                // renderer instead.
                loaded.invoke(null, false);
            }
        }
    };

    @NotNull
    public final TTAdNative.FeedAdListener getFeedAdListener() {
        // Always the same listener instance, so repeated loads on one renderer overwrite feedAd in
        // turn.
        return feedAdListener;
    }

    public final void setNativeConfig(@Nullable NativeAdConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    // ---------------------------- bind ---------------------------------------------

    public void bindMediaView(@NotNull View fillParent, @NotNull View mediaView) {
        // Only a ViewGroup can hold the media, so any other view is left untouched.
        if (!(mediaView instanceof ViewGroup)) {
            return;
        }
        // Nothing is added to the container when no ad has loaded; a bound ad replaces what it held.
        if (feedAd != null) {
            ((ViewGroup) mediaView).removeAllViews();
            // video image modes
            if (feedAd.getImageMode() == 5
                    || feedAd.getImageMode() == 50
                    || feedAd.getImageMode() == 15 ) {
                // 开发者需要通过此方式自行获取到ImageMode广告的视频view添加到自己的容器中
                View adView = feedAd.getAdView();
                // When these modes yield no video view, control falls through and the first image
                // is shown instead.
                if (adView != null) {
                    // An Android view can have only one parent, so the SDK's video view is
                    // detached from any earlier container before it is added here.
                    if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
                     ((ViewGroup) mediaView).addView(adView);
                    return;
                }
            }
            // 添加一张默认图至容器
            ViewGroup container = (ViewGroup) mediaView;
            // With no images either, the container stays empty after being cleared above.
            if (feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) return;
            ImageView image = new ImageView(container.getContext());
            // Glide loads the image asynchronously into the new ImageView, which is added at once
            // and shows the bitmap when it arrives.
            Glide.with(container.getContext()).asBitmap().load(feedAd.getImageList().get(0).getImageUrl()).into(image);
            container.addView(image);
        }
    }

    public void bindIcon(@NotNull View fillParent, @NotNull View view) {
        // Only an ImageView can take the icon; other views are skipped.
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView image = (ImageView) view;
        if (feedAd != null) {
            TTImage icon = feedAd.getIcon();
            // A missing icon passes a null URL to Glide rather than skipping the load.
            Glide.with(image.getContext()).asBitmap().load(icon == null ? null : icon.getImageUrl()).into(image);
        }
    }

    public void bindTitle(@NotNull View fillParent, @NotNull View view) {
        // Non-text views are skipped; with no ad, the text is set to null.
        if (!(view instanceof TextView)) {
            return;
        }
        ((TextView)view).setText(feedAd == null ? null : feedAd.getTitle());
    }

    public void bindBody(@NotNull View fillParent, @NotNull View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(feedAd == null ? null : feedAd.getDescription());
    }

    /**
     * Shows the SDK's button text, with the same view-type and no-ad handling as bindTitle.
     */
    public void bindCallToAction(@NotNull View fillParent, @NotNull View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(feedAd == null ? null : feedAd.getButtonText());
    }

    /**
     * Only a ViewGroup can host the logo, since the SDK hands over a view to be added as a child.
     */
    public void bindAdLogo(@NotNull View fillParent, @NotNull View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        // The container is cleared even when no ad is loaded, so a logo from an earlier bind does
        // not remain.
        group.removeAllViews();
        if (feedAd != null) {
            View adLogoView = feedAd.getAdLogoView();
            group.addView(adLogoView);
            // Raising the logo container keeps later siblings in the parent from drawing over it.
            view.bringToFront();
        }
    }

    // ------------------------------ callback ---------------------------
    public final TTNativeAd.AdInteractionListener adInteractionListener = new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(@Nullable View view, @Nullable TTNativeAd ad) {
            // performClick can return null, in which case the click is not forwarded.
            Function0<?> click = performClick();
            if (click != null) {
                click.invoke();
            }
        }

        // Clicks on creative views and on ordinary click views both map to onClick.
        @Override
        public void onAdCreativeClick(@Nullable View view, @Nullable TTNativeAd ad) {
            Function0<?> click = performClick();
            if (click != null) {
                click.invoke();
            }
        }

        @Override
        public void onAdShow(@Nullable TTNativeAd ad) {
            // Each show the SDK reports invokes the impression action once, if one is set.
            Function0<?> show = performImpression();
            if (show != null) {
                show.invoke();
            }
        }

    };

    // -----------------------------------------------------------
    public final void registerActionButton(@NotNull ViewGroup container, @NotNull TextView actionButton) {
        // With no loaded ad this does nothing, and no click or show events will follow.
        if (feedAd != null) {
            // The single action button becomes the clickable view for this container.
            feedAd.registerViewForInteraction(container, actionButton, adInteractionListener);
        }
    }

    /**
     * creativeViews may be null. Both lists are passed on through unchecked casts to List<View>.
     */
    public final void registerClickViews(@NotNull ViewGroup container, @NotNull List<? extends View> clickViews, @Nullable List<? extends View> creativeViews) {
        if (feedAd != null) {
            // Clicks reported through either list reach the same click action, since both
            // interaction callbacks call performClick.
            feedAd.registerViewForInteraction(container, (List<View>) clickViews, (List<View>) creativeViews, adInteractionListener);
        }
    }

    /**
     * Returns the config set by setNativeConfig, not a view.
     */
    @Override
    @Nullable
    public NativeAdConfig getNativeConfig() {
        return nativeConfig;
    }

}
