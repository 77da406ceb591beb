/*
 * Adapts a Facebook SDK InterstitialAd to ActivityAd. adListener turns SDK events into the
 * inherited click, result, error, close and show callbacks. setAd stores an interstitial created
 * elsewhere, and isReady and show act on that stored instance. load() runs the base load and then
 * destroys the current interstitial. The field stays set until setAd replaces it.
 */
package ads.adapters;

import android.app.Activity;

import ads.base.model.ActivityAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FacebookInterstitialAd extends ActivityAd {
    @NotNull
    public final InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@Nullable Ad ad) {
            kotlin.jvm.functions.Function0 callback = FacebookInterstitialAd.this.getClickCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdLoaded(@Nullable Ad ad) {
            // A null ad on load is reported as an error rather than as success.
            if (ad == null) {
                Function1 callback = FacebookInterstitialAd.this.getErrorCallback();
                if (callback != null) {
                    callback.invoke("onAdLoaded but null");
                }
            } else {
                Function2 callback = FacebookInterstitialAd.this.getResultCallback();
                if (callback != null) {
                    // Success uses the same null and false result shape as the AdMob adapters.
                    callback.invoke(null, Boolean.FALSE);
                }
            }
        }

        @Override
        public void onError(@Nullable Ad ad, @Nullable AdError error) {
            String message = "Interstitial ad failed to load: " + (error != null ? error.getErrorMessage() : null);
            Function1 callback = FacebookInterstitialAd.this.getErrorCallback();
            if (callback != null) {
                String errorMessage;
                // Only the raw SDK message reaches the callback; a null error or a null message
                // becomes an empty string.
                if (error == null || (errorMessage = error.getErrorMessage()) == null) {
                    errorMessage = "";
                }
                callback.invoke(errorMessage);
            }
        }

        @Override
        public void onInterstitialDismissed(@Nullable Ad ad) {
            // Dismissal maps to the close callback, and display maps to the show callback.
            kotlin.jvm.functions.Function0 callback = FacebookInterstitialAd.this.getCloseCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onInterstitialDisplayed(@Nullable Ad ad) {
            kotlin.jvm.functions.Function0 callback = FacebookInterstitialAd.this.getShowCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        // Impression logging reaches no callback.
        @Override
        public void onLoggingImpression(@Nullable Ad ad) {
        }
    };
    public InterstitialAd interstitial;
    public final String logTag = "FbAdInterstitial";

    public FacebookInterstitialAd(@NotNull String position, int i) {
        super(position, i);
    }

    @NotNull
    public final InterstitialAdListener getAdListener() {
        return this.adListener;
    }

    @Override
    public void load() {
        // The base-class load runs first, and then the previous interstitial is destroyed.
        super.load();
        InterstitialAd interstitialAd = this.interstitial;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean isReady() {
        InterstitialAd interstitialAd = this.interstitial;
        // Ready only when an interstitial is set and the SDK reports it as loaded.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean show(@Nullable Activity activity) {
        InterstitialAd interstitialAd = this.interstitial;
        // The activity argument is not used, and true is returned even when no interstitial is
        // set.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        return true;
    }

    /**
     * Unlike the AdMob setter, this one takes a non-null ad, so it cannot be used to clear the
     * field.
     */
    public final void setAd(@NotNull InterstitialAd ad) {
        this.interstitial = ad;
    }
}
