/*
 * Adapts an InterstitialAd to FullScreenAd. The caller supplies the ad through setInterstitialAd
 * and registers adListener, which relays display, dismissal, clicks, errors and loads to the
 * inherited callbacks. Readiness asks the ad itself whether it has loaded, so this class keeps no
 * load flag of its own. showAd and release act on whichever ad was set most recently.
 */
package ads.provider.networks;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ad.config.AdSourceConfig;

import app.ads.model.FullScreenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FacebookInterstitialProvider extends FullScreenAd {
    public InterstitialAd interstitialAd;
    public final String logTag = "FbAdInterstitial";
    @NotNull
    public final InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
            Function0<Unit> callback = getOnShown();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            Function0<Unit> callback = getOnClosed();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Every error goes to onLoadFailed; missing error text becomes an empty string rather
            // than null.
            Function1<String, Unit> callback = getOnLoadFailed();
            if (callback != null) {
                String errorMessage;
                if (adError == null || (errorMessage = adError.getErrorMessage()) == null) {
                    errorMessage = "";
                }
                callback.invoke(errorMessage);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if (ad == null) {
                Function1<String, Unit> callback = getOnLoadFailed();
                if (callback != null) {
                    callback.invoke("onAdLoaded but null");
                }
            } else {
                Function2<String, Boolean, Unit> callback = getOnLoaded();
                if (callback != null) {
                    callback.invoke(null, false);
                }
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            Function0<Unit> callback = getOnClicked();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }

    };

    public FacebookInterstitialProvider(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @NotNull
    public final InterstitialAdListener getAdListener() {
        return adListener;
    }

    public final void setInterstitialAd(@NotNull InterstitialAd ad) {
        interstitialAd = ad;
    }

    @Override
    public boolean isReady() {
        InterstitialAd ad = interstitialAd;
        // Both checks are needed: an ad that has been set but has not finished loading reports
        // false through isAdLoaded.
        return ad != null && ad.isAdLoaded();
    }

    @Override
    public boolean showAd(@Nullable Activity activity) {
        // The field is copied to a local so that the null check and show() use the same reference.
        // The activity argument is not used, and the result is true whenever an ad object is set,
        // without consulting isReady.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show();
        }
        return ad != null;
    }

    @Override
    public void release() {
        super.release();
        // Base cleanup runs first, then the ad is destroyed; the field keeps its reference.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.destroy();
        }
    }
}
