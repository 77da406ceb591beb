/*
 * Adapts a full-screen video ad from the openadsdk library to the ActivityAd base class.
 * loadListener receives the load result. On success it attaches interactionListener to the ad,
 * stores the ad in fullScreenAd and fires the result callback. Failures go to the error callback.
 * isReady reports whether an ad is stored, and show starts it on the given Activity.
 * interactionListener forwards show, click and close events to the base class callbacks and
 * ignores completion and skip events.
 */
package ads.adapters;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ads.base.model.ActivityAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TtFullScreenVideoAd extends ActivityAd {

    public TtFullScreenVideoAd(@NotNull String position, int adSource) {
        super(position, adSource);
    }

    @NotNull
    public final TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, @Nullable String message) {
            Function1<? super String, ?> error = getErrorCallback();
            if (error != null) {
                // With no message the numeric code becomes the error text, so code 5 gives "5".
                if (message == null) {
                    message = String.valueOf(code);
                }
                error.invoke(message);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable TTFullScreenVideoAd ad) {
            // A null ad is reported as an error, and nothing is stored.
            if (ad == null) {
                Function1<? super String, ?> error = getErrorCallback();
                if (error != null) {
                    error.invoke("onFullScreenVideoAdLoad but is null.");
                }
                return;
            }
            // The interaction listener is attached before the ad is stored or reported as loaded,
            // so show, click and close events from the first showing are forwarded.
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            TtFullScreenVideoAd.this.fullScreenAd = ad;

            Function2<?, ? super Boolean, ?> loaded = getResultCallback();
            if (loaded != null) {
                loaded.invoke(null, false);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
        }
    };

    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Function0<?> show = getShowCallback();
            if (show != null) {
                show.invoke();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Function0<?> click = getClickCallback();
            if (click != null) {
                click.invoke();
            }
        }

        @Override
        public void onAdClose() {
            Function0<?> close = getCloseCallback();
            if (close != null) {
                close.invoke();
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    };

    /**
     * Set only by a successful load and not cleared here, so isReady stays true after the ad has
     * been shown or closed.
     */
    @Nullable
    public TTFullScreenVideoAd fullScreenAd;

    @NotNull
    public final TTAdNative.FullScreenVideoAdListener getLoadListener() {
        return loadListener;
    }

    @Override
    public boolean isReady() {
        return fullScreenAd != null;
    }

    @Override
    public boolean show(@Nullable Activity activity) {
        // Returns false only for a null activity; otherwise it returns true, and the ad is shown
        // only if one has been loaded.
        if (activity == null) {
            return false;
        }
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
        return true;
    }

}
