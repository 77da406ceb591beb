package ads.provider.networks;

import android.app.Activity;

import ad.config.AdSourceConfig;

import app.ads.base.AdInfo;
import app.ads.model.InterstitialAd2;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;

import d.i.b.d.a.j_2;

import f.f0.b.l;
import f.f0.b.p;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

/**
 * AdMob interstitial wrapper. It reports paid events through e with the source and connectivity
 * saved at bind time.
 */
public final class AdmobInterstitialAd extends InterstitialAd2 implements AdInfo {
    public String adSource;
    public boolean consentFlag;
    public d.i.b.d.a.i_2 interstitialAd;

    @NotNull
    public d.i.b.d.a.c_2 adListener;

    public AdmobInterstitialAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        f.f0.c.l.e(position, "position");
        f.f0.c.l.e(config, "config");
        this.adSource = "";
        this.adListener = new d.i.b.d.a.c_2() {
            @Override
            public final void C(@Nullable final j_2 p0) {
                final l errorListener = AdmobInterstitialAd.this.getErrorListener();
                if (errorListener != null) {
                    // A missing error or message is forwarded as "", unlike the banner's fallback
                    // text.
                    String message = "";
                    if (p0 != null) {
                        String errorMessage = p0.c();
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        message = errorMessage;
                    }
                    f.f0.c.l.d(message, "err?.message ?: \"\"");
                    errorListener.h(message);
                }
            }

            @Override
            public final void M() {
                final p visibilityListener = AdmobInterstitialAd.this.getVisibilityListener();
                if (visibilityListener != null) {
                    visibilityListener.k(null, Boolean.FALSE);
                }
            }

            @Override
            public final void N() {
                final f.f0.b.a_2 performImpression = AdmobInterstitialAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.a();
                }
            }

            @Override
            public final void onAdClicked() {
                final f.f0.b.a_2 performClick = AdmobInterstitialAd.this.performClick();
                if (performClick != null) {
                    performClick.a();
                }
            }

            @Override
            public final void x() {
                final f.f0.b.a_2 dismissAction = AdmobInterstitialAd.this.getDismissAction();
                if (dismissAction != null) {
                    dismissAction.a();
                }
            }
        };
    }

    @NotNull
    public final d.i.b.d.a.c_2 getAdListener() {
        return this.adListener;
    }

    /**
     * Accepts null. Source and connectivity are still captured, and isReady then reports false.
     */
    public final void bindInterstitialAd(@Nullable d.i.b.d.a.i_2 interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.adSource = EventTracker.sourceInfo.getSource();
        this.consentFlag = NetworkUtil.instance.isConnected();
        if (interstitialAd != null) {
            interstitialAd.i(this);
        }
    }

    @Override
    @NotNull
    public AdSourceConfig getConfig2() {
        return getConfig();
    }

    @Override
    @NotNull
    public String getPosition2() {
        return getPosition();
    }

    @Override
    @NotNull
    public String getId() {
        return this.adSource;
    }

    @Override
    public boolean isAdFilled() {
        return this.consentFlag;
    }

    @Override
    public void e(@Nullable AdValue adValue) {
        AdInfo.AdReportHelper.reportPaidEvent(this, adValue);
    }

    @Override
    @NotNull
    public String getAdType() {
        // Prefers the adapter name from the ad's response info. It falls back to the parent's type
        // when the ad, the response info or the name is missing.
        String adapterName;
        d.i.b.d.a.i_2 ad = this.interstitialAd;
        if (ad != null) {
            d.i.b.d.a.p responseInfo = ad.b();
            if (responseInfo != null) {
                adapterName = responseInfo.a();
                if (adapterName != null) {
                    return adapterName;
                }
            }
        }
        adapterName = super.getAdType();
        return adapterName;
    }

    @Override
    public boolean isReady() {
        // No bound ad counts as not ready.
        Boolean bool;
        d.i.b.d.a.i_2 ad = this.interstitialAd;
        if (ad != null) {
            bool = Boolean.valueOf(ad.c());
        } else {
            bool = null;
        }
        return Boolean.valueOf(bool != null ? bool.booleanValue() : false).booleanValue();
    }

    /**
     * The return value is true in every case, including when no ad is bound.
     */
    @Override
    public boolean showAd(@Nullable Activity activityContext) {
        d.i.b.d.a.i_2 ad = this.interstitialAd;
        if (ad != null) {
            ad.k();
        }
        return true;
    }
}
