/*
 * Holds one AdMob app-open ad and sends its load result to the callbacks kept by BaseAd. The SDK
 * calls loadCallback with the load result. A non-null ad is stored in appOpenAd and reported
 * through the result callback. A failure is reported as a message through the error callback.
 * load() only clears the stored ad, so whoever starts the SDK request must pass loadCallback to
 * it. show() then displays whatever ad is stored at that moment.
 */
package ads.adapters;

import android.app.Activity;

import ads.base.model.BaseAd;

import com.google.android.gms.ads.appopen.AppOpenAd;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobAppOpenAd extends BaseAd {
    public AppOpenAd appOpenAd;
    @NotNull
    public final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(@Nullable AppOpenAd ad) {
            super.onAppOpenAdLoaded(ad);
            // A null ad counts as a failure, so appOpenAd keeps its old value (null after load())
            // and show() goes on returning false.
            if (ad == null) {
                Function1 callback = AdmobAppOpenAd.this.getErrorCallback();
                if (callback != null) {
                    callback.invoke("AdmobOpenAd onAppOpenAdLoaded but Ad == null");
                    return;
                }
                return;
            }
            AdmobAppOpenAd.this.appOpenAd = ad;
            Function2 resultCallback = AdmobAppOpenAd.this.getResultCallback();
            if (resultCallback != null) {
                // Success passes null and false as the two result arguments, the same shape every
                // adapter here uses.
                resultCallback.invoke(null, Boolean.FALSE);
            }
        }

        @Override
        public void onAppOpenAdFailedToLoad(@Nullable LoadAdError error) {
            Function1 callback = AdmobAppOpenAd.this.getErrorCallback();
            if (callback != null) {
                String message;
                // A missing error or a missing message both become an empty string, so the error
                // callback always receives a string.
                if (error == null || (message = error.getMessage()) == null) {
                    message = "";
                }
                callback.invoke(message);
            }
        }
    };

    public AdmobAppOpenAd(@NotNull String position, int i) {
        super(position, i);
    }

    @Override
    public void load() {
        // Clearing the previous ad makes show() return false until loadCallback stores a new one.
        this.appOpenAd = null;
    }

    @NotNull
    public final AppOpenAd.AppOpenAdLoadCallback getLoadCallback() {
        return this.loadCallback;
    }

    public final boolean show(@NotNull Activity activityCt, @NotNull FullScreenContentCallback callback) {
        // False is returned only when no ad is stored; otherwise the ad is shown with the given
        // callback and true is returned.
        if (this.appOpenAd == null) {
            return false;
        }
        AppOpenAd openAd = this.appOpenAd;
        if (openAd != null) {
            openAd.show(activityCt, callback);
        }
        return true;
    }
}
