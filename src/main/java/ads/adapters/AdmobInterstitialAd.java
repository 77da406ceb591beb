package ads.adapters;

import android.app.Activity;

import ads.base.model.ActivityAd;

import d.h.b.b.a.i_2;
import d.h.b.b.a.j_2;

import g.e0.b.l;
import g.e0.b.p;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobInterstitialAd extends ActivityAd {
    public i_2 ad;
    @NotNull
    public d.h.b.b.a.c_2 listener = new d.h.b.b.a.c_2() {
        @Override
        public void y() {
            g.e0.b.a callback = AdmobInterstitialAd.this.getCloseCallback();
            if (callback != null) {
                callback.b();
            }
        }

        @Override
        public void R() {
            g.e0.b.a callback = AdmobInterstitialAd.this.getShowCallback();
            if (callback != null) {
                callback.b();
            }
        }

        @Override
        public void onAdClicked() {
            g.e0.b.a callback = AdmobInterstitialAd.this.getClickCallback();
            if (callback != null) {
                callback.b();
            }
        }

        @Override
        public void J() {
            p callback = AdmobInterstitialAd.this.getResultCallback();
            if (callback != null) {
                // A finished load is reported with a null ad and a false flag.
                callback.k(null, Boolean.FALSE);
            }
        }

        @Override
        public void G(@Nullable j_2 error) {
            l callback = AdmobInterstitialAd.this.getErrorCallback();
            if (callback != null) {
                String message;
                // A null error or a null message becomes an empty string, so the error callback
                // never gets null.
                if (error == null || (message = error.c()) == null) {
                    message = "";
                }
                callback.i(message);
            }
        }
    };

    public AdmobInterstitialAd(@NotNull String position, int i) {
        super(position, i);
    }

    public final void setAd(@Nullable i_2 ad) {
        this.ad = ad;
    }

    @NotNull
    public final d.h.b.b.a.c_2 getListener() {
        return this.listener;
    }

    @Override
    @NotNull
    public String getAdSource() {
        d.h.b.b.a.p responseInfo;
        String source;
        i_2 interstitial = this.ad;
        // Uses the base class source when there is no ad, no response info or no source string.
        return (interstitial == null || (responseInfo = interstitial.b()) == null || (source = responseInfo.a()) == null) ? super.getAdSource() : source;
    }

    @Override
    public boolean isReady() {
        i_2 interstitial = this.ad;
        // Stays false until setAd gives an ad.
        return interstitial != null && interstitial.c();
    }

    @Override
    public boolean show(@Nullable Activity activity) {
        i_2 interstitial = this.ad;
        if (interstitial != null) {
            interstitial.j();
        }
        // Returns true even when no ad is set, and the activity argument is not used.
        return true;
    }
}
