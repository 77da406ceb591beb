/*
 * Adapts an AdMob InterstitialAd to ActivityAd by turning AdListener events into the close, show,
 * click, result and error callbacks inherited from the base class. The interstitial is created
 * outside this class and handed in through setAd, and listener is exposed so it can be attached to
 * that ad. isReady, show and getAdSource all read the stored ad, and each of them tolerates it
 * being null.
 */
package ads.adapters;

import android.app.Activity;

import ads.base.model.ActivityAd;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobInterstitialAd extends ActivityAd {
    public InterstitialAd ad;
    @NotNull
    public com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            // Closing maps to the close callback; like every event here, it is skipped when no
            // callback is registered.
            kotlin.jvm.functions.Function0 callback = AdmobInterstitialAd.this.getCloseCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdOpened() {
            // For interstitials the open event, not an impression, is what triggers the show
            // callback.
            kotlin.jvm.functions.Function0 callback = AdmobInterstitialAd.this.getShowCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            kotlin.jvm.functions.Function0 callback = AdmobInterstitialAd.this.getClickCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdLoaded() {
            Function2 callback = AdmobInterstitialAd.this.getResultCallback();
            if (callback != null) {
                // Success carries no ad object; the loaded ad is whatever was passed to setAd.
                callback.invoke(null, Boolean.FALSE);
            }
        }

        @Override
        public void onAdFailedToLoad(@Nullable LoadAdError error) {
            Function1 callback = AdmobInterstitialAd.this.getErrorCallback();
            if (callback != null) {
                String message;
                if (error == null || (message = error.getMessage()) == null) {
                    // A null error or a null message becomes an empty string, so the error
                    // callback never gets null.
                    message = "";
                }
                callback.invoke(message);
            }
        }
    };

    public AdmobInterstitialAd(@NotNull String position, int i) {
        super(position, i);
    }

    public final void setAd(@Nullable InterstitialAd ad) {
        this.ad = ad;
    }

    @NotNull
    public final com.google.android.gms.ads.AdListener getListener() {
        return this.listener;
    }

    @Override
    @NotNull
    public String getAdSource() {
        com.google.android.gms.ads.ResponseInfo responseInfo;
        String source;
        InterstitialAd interstitial = this.ad;
        // Falls back to the base-class source when there is no ad, no response info or no
        // mediation adapter name; otherwise the mediation adapter class name names the serving
        // source.
        return (interstitial == null || (responseInfo = interstitial.getResponseInfo()) == null || (source = responseInfo.getMediationAdapterClassName()) == null) ? super.getAdSource() : source;
    }

    @Override
    public boolean isReady() {
        InterstitialAd interstitial = this.ad;
        // Ready only when an ad has been set and the SDK reports it as loaded.
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public boolean show(@Nullable Activity activity) {
        InterstitialAd interstitial = this.ad;
        // The activity argument is not used, and true is returned whether or not an ad was set.
        if (interstitial != null) {
            interstitial.show();
        }
        return true;
    }
}
