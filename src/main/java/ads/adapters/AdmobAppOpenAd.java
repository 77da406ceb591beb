package ads.adapters;

import android.app.Activity;

import ads.base.model.BaseAd;

import com.google.android.gms.ads.appopen.AppOpenAd;

import d.h.b.b.a.h_2;
import d.h.b.b.a.j_2;

import g.e0.b.l;
import g.e0.b.p;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobAppOpenAd extends BaseAd {
    public AppOpenAd appOpenAd;
    @NotNull
    public final AppOpenAd.a loadCallback = new AppOpenAd.a() {
        @Override
        public void c(@Nullable AppOpenAd ad) {
            // The base handling runs before the ad is checked.
            super.c(ad);
            // A null ad is reported as an error, and any ad stored before is kept.
            if (ad == null) {
                l callback = AdmobAppOpenAd.this.getErrorCallback();
                if (callback != null) {
                    callback.i("AdmobOpenAd onAppOpenAdLoaded but Ad == null");
                    return;
                }
                return;
            }
            // The ad is stored before the result callback, so show() already works if it is called
            // from inside that callback.
            AdmobAppOpenAd.this.appOpenAd = ad;
            p resultCallback = AdmobAppOpenAd.this.getResultCallback();
            if (resultCallback != null) {
                resultCallback.k(null, Boolean.FALSE);
            }
        }

        @Override
        public void b(@Nullable j_2 error) {
            l callback = AdmobAppOpenAd.this.getErrorCallback();
            if (callback != null) {
                String message;
                if (error == null || (message = error.c()) == null) {
                    message = "";
                }
                callback.i(message);
            }
        }
    };

    public AdmobAppOpenAd(@NotNull String position, int i) {
        super(position, i);
    }

    @Override
    public void load() {
        // This only drops the previous ad. A later load callback stores the new one.
        this.appOpenAd = null;
    }

    @NotNull
    public final AppOpenAd.a getLoadCallback() {
        return this.loadCallback;
    }

    public final boolean show(@NotNull Activity activityCt, @NotNull h_2 callback) {
        // Returns false only when no ad is stored. Otherwise it shows the ad with the given
        // callback.
        if (this.appOpenAd == null) {
            return false;
        }
        AppOpenAd openAd = this.appOpenAd;
        if (openAd != null) {
            openAd.b(activityCt, callback);
        }
        return true;
    }
}
