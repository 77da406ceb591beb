/*
 * Adapts a TTFullScreenVideoAd to FullScreenAd. loadListener, obtained through getLoadListener and
 * handed to the loader, attaches interactionListener to each loaded ad, stores the ad and reports
 * the result. interactionListener then relays show, click and close events. Each stored ad is
 * shown at most once: showAd clears it after showing, so isReady turns false and a new load is
 * needed.
 */
package ads.provider.networks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.config.AdSourceConfig;

import app.ads.model.FullScreenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TikTokFullScreenProvider extends FullScreenAd {
    public TikTokFullScreenProvider(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    /**
     * Video completion and skipping are ignored; closing is the only end-of-ad event reported,
     * through onClosed.
     */
    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdShow() {
            Function0<Unit> callback = getOnShown();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Function0<Unit> callback = getOnClicked();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdClose() {
            Function0<Unit> callback = getOnClosed();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }
    };

    @NotNull
    public final TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int i, @Nullable String s) {
            Function1<String, Unit> callback = getOnLoadFailed();
            if (callback != null) {
                // When no message is given, the numeric code is used as the text; for example,
                // code 40001 with a null message is reported as "40001".
                callback.invoke(s != null ? s : String.valueOf(i));
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable TTFullScreenVideoAd ttFullScreenVideoAd) {
            if(ttFullScreenVideoAd == null) {
                Function1<String, Unit> callback = getOnLoadFailed();
                if (callback != null) {
                    callback.invoke("onFullScreenVideoAdLoad but is null.");
                }
                return;
            }
            // The interaction listener is attached before the ad is stored and onLoaded fires, so
            // show, click and close events are wired before anyone can call showAd.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd = ttFullScreenVideoAd;
            Function2<String, Boolean, Unit> callback = getOnLoaded();
            if (callback != null) {
                callback.invoke(null, false);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
        }
    };

    @NotNull
    public final TTAdNative.FullScreenVideoAdListener getLoadListener() {
        return loadListener;
    }

    /**
     * Declared after the listeners but written by onFullScreenVideoAdLoad; it stays null until a
     * successful load and is cleared by showAd.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public boolean isReady() {
        return fullScreenVideoAd != null;
    }

    @Override
    public boolean showAd(@Nullable Activity activity) {
        // A missing activity returns false and keeps any stored ad for a later attempt.
        if (activity == null) {
            return false;
        }
        // A null activity is the only case that returns false; when no ad is stored, nothing is
        // shown and true is still returned.
        if(fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            // The ad shows once; it is no longer ready after that.
            fullScreenVideoAd = null;
        }
        return true;
    }
}
