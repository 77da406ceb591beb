/*
 * Adapts an AppOpenAd to the FullScreenAd contract. loadCallback is handed to the loader through
 * getLoadCallback; it stores a loaded ad in appOpenAd and reports success or a message to the
 * inherited onLoaded and onLoadFailed callbacks. isReady depends only on whether appOpenAd is set.
 * showAd displays the ad with fullScreenCallback, which relays show and close events, and release
 * drops the reference. A load must therefore succeed through loadCallback before showAd can return
 * true.
 */
package ads.provider.networks;

import android.app.Activity;

import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.config.AdSourceConfig;

import app.ads.model.FullScreenAd;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobAppOpenProvider extends FullScreenAd {
    /**
     * Written only by loadCallback on a successful load and cleared only by release; showAd leaves
     * it set, so isReady stays true after a show until release is called.
     */
    public AppOpenAd appOpenAd;

    /**
     * The shown code forwards onAdDismissedFullScreenContent() and onAdFailedToShowFullScreenContent() to
     * onClosed and onAdShowedFullScreenContent() to onShown. Nothing here reports
     * clicks.
     */
    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Function0<Unit> callback = getOnClosed();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@Nullable AdError p0) {
            Function0<Unit> callback = getOnClosed();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Function0<Unit> callback = getOnShown();
            if (callback != null) {
                callback.invoke();
            }
        }
    };

    @NotNull
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(@Nullable AppOpenAd p0) {
            super.onAppOpenAdLoaded(p0);
            if (p0 != null) {
                appOpenAd = p0;
                Function2<String, Boolean, Unit> callback = getOnLoaded();
                if (callback != null) {
                    // Success is reported with a null string and false as the two onLoaded
                    // arguments.
                    callback.invoke(null, false);
                }
            } else {
                Function1<String, Unit> callback = getOnLoadFailed();
                if (callback != null) {
                    callback.invoke("AdmobOpenAd onAppOpenAdLoaded but Ad == null");
                }
            }
        }

        @Override
        public void onAppOpenAdFailedToLoad(@Nullable LoadAdError p0) {
            Function1<String, Unit> callback = getOnLoadFailed();
            if (callback != null) {
                String message;
                // Falls back to an empty string when p0 or p0.getMessage() is null, so the failure callback
                // never gets null.
                if (p0 == null || (message = p0.getMessage()) == null) {
                    message = "";
                }
                callback.invoke(message);
            }

        }
    };

    public AdmobAppOpenProvider(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @NotNull
    public final AppOpenAd.AppOpenAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    @Override
    public boolean isReady() {
        boolean result = appOpenAd != null;
        return result;
    }

    @Override
    public boolean showAd(@Nullable Activity activity) {
        // Returns false without showing when there is no loaded ad or no activity. Otherwise it
        // requests the show and returns true; a show that then fails arrives later through
        // onClosed, not through this return value.
        if (appOpenAd != null && activity != null) {
            if (appOpenAd != null) {
                appOpenAd.show(activity, fullScreenCallback);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void release() {
        // Only the reference is dropped, so isReady turns false and another load is needed before
        // showAd can succeed.
        appOpenAd = null;
    }
}
