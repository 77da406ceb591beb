/*
 * Adapts an AdMob InterstitialAd to the app's full-screen ad model. The constructor's adListener
 * relays load-failure, load, open, click and close callbacks to the base class's hooks and skips
 * null ones; opening counts as the impression. bindInterstitialAd stores the loaded ad, captures
 * getOverrideIpOrNone and connectivity for the report fields, and attaches this object as the
 * paid-event listener. isReady, showAd and getAdType each read the stored ad and handle it being
 * null.
 */
package ads.provider.networks;

import android.app.Activity;

import ad.config.AdSourceConfig;

import app.ads.base.AdInfo;
import app.ads.model.FullScreenAd;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;

import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

/**
 * AdMob interstitial wrapper. It reports paid events through onPaidEvent with the source and connectivity
 * saved at bind time.
 */
public final class AdmobInterstitialAd extends FullScreenAd implements AdInfo {
    /**
     * Holds the getOverrideIpOrNone value captured at bind time and returned by getId. It is empty
     * before binding.
     */
    public String adSource;
    public boolean connectedWhenFilled;
    /**
     * Set by bindInterstitialAd. While it is null, isReady returns false and showAd shows nothing.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;

    @NotNull
    public com.google.android.gms.ads.AdListener adListener;

    public AdmobInterstitialAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        this.adSource = "";
        this.adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public final void onAdFailedToLoad(@Nullable final LoadAdError p0) {
                final Function1 errorListener = AdmobInterstitialAd.this.getErrorListener();
                if (errorListener != null) {
                    String message = "";
                    // Unlike the banner, a missing error or missing message here yields an empty
                    // string.
                    if (p0 != null) {
                        String errorMessage = p0.getMessage();
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        message = errorMessage;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "err?.message ?: \"\"");
                    errorListener.invoke(message);
                }
            }

            @Override
            public final void onAdLoaded() {
                final Function2 loadedListener = AdmobInterstitialAd.this.getLoadedListener();
                if (loadedListener != null) {
                    loadedListener.invoke(null, Boolean.FALSE);
                }
            }

            @Override
            public final void onAdOpened() {
                final kotlin.jvm.functions.Function0 performImpression = AdmobInterstitialAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.invoke();
                }
            }

            @Override
            public final void onAdClicked() {
                final kotlin.jvm.functions.Function0 performClick = AdmobInterstitialAd.this.performClick();
                if (performClick != null) {
                    performClick.invoke();
                }
            }

            @Override
            public final void onAdClosed() {
                final kotlin.jvm.functions.Function0 dismissAction = AdmobInterstitialAd.this.getDismissAction();
                if (dismissAction != null) {
                    dismissAction.invoke();
                }
            }
        };
    }

    @NotNull
    public final com.google.android.gms.ads.AdListener getAdListener() {
        return this.adListener;
    }

    /**
     * Accepts null: the source and connectivity are still recorded, but no paid listener is
     * attached.
     */
    public final void bindInterstitialAd(@Nullable com.google.android.gms.ads.InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.adSource = EventTracker.companion.getOverrideIpOrNone();
        this.connectedWhenFilled = NetworkUtil.instance.isConnected();
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(this);
        }
    }

    @Override
    @NotNull
    public AdSourceConfig getSourceConfig() {
        return getConfig();
    }

    @Override
    @NotNull
    public String getAdPosition() {
        return getPosition();
    }

    @Override
    @NotNull
    public String getId() {
        return this.adSource;
    }

    @Override
    public boolean isAdFilled() {
        return this.connectedWhenFilled;
    }

    @Override
    public void onPaidEvent(@Nullable AdValue adValue) {
        AdInfo.AdReportHelper.reportPaidEvent(this, adValue);
    }

    @Override
    @NotNull
    public String getAdType() {
        String adapterName;
        com.google.android.gms.ads.InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            com.google.android.gms.ads.ResponseInfo responseInfo = ad.getResponseInfo();
            if (responseInfo != null) {
                // When mediation served the ad, its adapter class name is reported as the ad type.
                // With no ad, no response info or no adapter name, the base class's type is used
                // instead.
                adapterName = responseInfo.getMediationAdapterClassName();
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
        Boolean bool;
        com.google.android.gms.ads.InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            bool = Boolean.valueOf(ad.isLoaded());
        } else {
            bool = null;
        }
        // A missing ad counts as not ready, for example before bindInterstitialAd or after binding
        // null.
        return Boolean.valueOf(bool != null ? bool.booleanValue() : false).booleanValue();
    }

    @Override
    public boolean showAd(@Nullable Activity activityContext) {
        com.google.android.gms.ads.InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show();
        }
        // Returns true whether or not an ad was held. The activity argument is unused, because
        // InterstitialAd.show takes none.
        return true;
    }
}
