/*
 * Wraps an AdMob banner AdView for the app's banner ad model and its paid-event reporting. The
 * adListener built in the constructor turns AdMob load, open, click and close callbacks into the
 * base class's error, loaded, impression, click and dismiss hooks, and skips any hook that is
 * null. After loading, bindAdView stores the AdView, records the current getOverrideIpOrNone value
 * and connectivity, and registers this object for paid events. The AdInfo getters then feed those
 * values into AdReportHelper.reportPaidEvent. renderInto shows only an AdView that bindAdView has
 * already stored.
 */
package ads.provider.networks;

import android.view.ViewGroup;
import android.view.ViewParent;

import ad.config.AdSourceConfig;

import app.ads.base.AdInfo;
import app.ads.model.BannerAd;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

public final class AdmobBannerAd extends BannerAd implements AdInfo {
    /**
     * Holds the EventTracker.companion.getOverrideIpOrNone() value captured in bindAdView and
     * returned by getId. It stays empty until bindAdView runs.
     */
    public String adSource;
    public AdView adView;
    /**
     * Holds the connectivity at bind time. isAdFilled returns this value, not any check of the
     * loaded ad.
     */
    public boolean connectedWhenFilled;

    @NotNull
    public final com.google.android.gms.ads.AdListener adListener;

    public AdmobBannerAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position, "position");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        this.adSource = "";
        this.adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public final void onAdFailedToLoad(@Nullable LoadAdError p0) {
                Function1 errorListener = AdmobBannerAd.this.getErrorListener();
                if (errorListener != null) {
                    String message = "onAdFailedToLoad";
                    // The message falls back to "onAdFailedToLoad" when the error or its message
                    // is null, so the error listener never receives null.
                    if (p0 != null) {
                        message = p0.getMessage();
                        if (message == null) {
                            message = "onAdFailedToLoad";
                        }
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "p0?.message ?: \"onAdFailedToLoad\"");
                    errorListener.invoke(message);
                }
            }

            @Override
            public final void onAdLoaded() {
                Function2 loadedListener = AdmobBannerAd.this.getLoadedListener();
                if (loadedListener != null) {
                    // The loaded hook gets no payload and false as its second argument.
                    loadedListener.invoke(null, Boolean.FALSE);
                }
            }

            @Override
            public final void onAdOpened() {
                // For banners, opening counts as the impression, because no onAdImpression
                // override is present here.
                kotlin.jvm.functions.Function0 performImpression = AdmobBannerAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.invoke();
                }
            }

            @Override
            public final void onAdClicked() {
                kotlin.jvm.functions.Function0 performClick = AdmobBannerAd.this.performClick();
                if (performClick != null) {
                    performClick.invoke();
                }
            }

            @Override
            public final void onAdClosed() {
                kotlin.jvm.functions.Function0 dismissAction = AdmobBannerAd.this.getDismissAction();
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

    public final void bindAdView(@NotNull AdView ad) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "ad");
        this.adView = ad;
        this.adSource = EventTracker.companion.getOverrideIpOrNone();
        this.connectedWhenFilled = NetworkUtil.instance.isConnected();
        // Registering this object routes the AdView's paid events to onPaidEvent.
        ad.setOnPaidEventListener(this);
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
        // reportPaidEvent ignores a null value. Otherwise the report uses the source and
        // connectivity captured in bindAdView.
        AdInfo.AdReportHelper.reportPaidEvent(this, adValue);
    }

    @Override
    public void renderInto(@NotNull ViewGroup container) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "adContainer");
        // The container is cleared first, so it ends up empty when no AdView has been bound.
        container.removeAllViews();
        AdView adView = this.adView;
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup != null) {
                // An Android view can have only one parent, so the AdView is detached before being
                // added. This step removes every child of the old parent, not only the AdView.
                viewGroup.removeAllViews();
            }
            container.addView(adView);
        }
    }
}
