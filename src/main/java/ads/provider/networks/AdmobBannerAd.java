package ads.provider.networks;

import android.view.ViewGroup;
import android.view.ViewParent;

import ad.config.AdSourceConfig;

import app.ads.base.AdInfo;
import app.ads.model.BannerAd;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;

import d.i.b.d.a.j_2;

import f.f0.b.l;
import f.f0.b.p;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

/**
 * AdMob banner wrapper. It is the paid-event listener of the view it binds, so it reports its own
 * revenue.
 */
public final class AdmobBannerAd extends BannerAd implements AdInfo {
    public String adSource;
    public AdView adView;
    public boolean consentFlag;

    @NotNull
    public final d.i.b.d.a.c_2 adListener;

    public AdmobBannerAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        f.f0.c.l.e(position, "position");
        f.f0.c.l.e(config, "config");
        this.adSource = "";
        this.adListener = new d.i.b.d.a.c_2() {
            @Override
            public final void C(@Nullable j_2 p0) {
                l errorListener = AdmobBannerAd.this.getErrorListener();
                if (errorListener != null) {
                    // A null error or a null message both fall back to "onAdFailedToLoad". The
                    // interstitial and native wrappers fall back to "" instead.
                    String message = "onAdFailedToLoad";
                    if (p0 != null) {
                        message = p0.c();
                        if (message == null) {
                            message = "onAdFailedToLoad";
                        }
                    }
                    f.f0.c.l.d(message, "p0?.message ?: \"onAdFailedToLoad\"");
                    errorListener.h(message);
                }
            }

            @Override
            public final void M() {
                p visibilityListener = AdmobBannerAd.this.getVisibilityListener();
                if (visibilityListener != null) {
                    // The visibility listener always gets null and false here.
                    visibilityListener.k(null, Boolean.FALSE);
                }
            }

            @Override
            public final void N() {
                f.f0.b.a_2 performImpression = AdmobBannerAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.a();
                }
            }

            @Override
            public final void onAdClicked() {
                f.f0.b.a_2 performClick = AdmobBannerAd.this.performClick();
                if (performClick != null) {
                    performClick.a();
                }
            }

            @Override
            public final void x() {
                f.f0.b.a_2 dismissAction = AdmobBannerAd.this.getDismissAction();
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
     * Source id and connectivity are captured at bind time, and later paid events report these
     * saved values, not current ones.
     */
    public final void bindAdView(@NotNull AdView ad) {
        f.f0.c.l.e(ad, "ad");
        this.adView = ad;
        this.adSource = EventTracker.sourceInfo.getSource();
        this.consentFlag = NetworkUtil.instance.isConnected();
        ad.setOnPaidEventListener(this);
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
    public void renderInto(@NotNull ViewGroup container) {
        f.f0.c.l.e(container, "adContainer");
        // The container is emptied first. The ad view's old parent is also emptied, because a view
        // can have only one parent and addView would throw otherwise. Note that this removes every
        // child of that old parent.
        container.removeAllViews();
        AdView adView = this.adView;
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            container.addView(adView);
        }
    }
}
