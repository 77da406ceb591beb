/*
 * Wraps an AdView as a BannerAd. The caller creates the AdView, installs it with setAdView and
 * attaches adListener, which maps errors, loads, clicks and impressions onto the inherited
 * callbacks. renderInto moves the view into a container, and release destroys it after the base
 * class cleanup. Here onShown is tied to impression logging, not to loading or rendering.
 */
package ads.provider.networks;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import ad.config.AdSourceConfig;

import app.ads.model.BannerAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class FacebookBannerProvider extends BannerAd {
    public AdView adView;

    @NotNull
    public final AdListener adListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            Function1<String, Unit> callback = getOnLoadFailed();
            if (callback != null) {
                String errorMessage;
                if (adError == null || (errorMessage = adError.getErrorMessage()) == null) {
                    errorMessage = "onError";
                }
                callback.invoke(errorMessage);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Function2<String, Boolean, Unit> callback = getOnLoaded();
            if (callback != null) {
                callback.invoke(null, false);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Function0<Unit> callback = getOnClicked();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            Function0<Unit> callback = getOnShown();
            if (callback != null) {
                callback.invoke();
            }
        }
    };

    @NotNull
    public final AdListener getAdListener() {
        return adListener;
    }

    public final void setAdView(@NotNull AdView ad) {
        adView = ad;
    }

    @Override
    public void renderInto(@NotNull ViewGroup adContainer) {
        // The container is emptied first, so only this banner remains in it; when adView is null
        // the container is simply left empty.
        adContainer.removeAllViews();
        if (adView != null) {
            RelativeLayout view = adView;
            // An Android View can have only one parent and addView throws if it is still attached,
            // so the previous parent is emptied before the move; any siblings in that parent are
            // removed as well.
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            adContainer.addView(view);
        }
    }

    public FacebookBannerProvider(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @Override
    public void release() {
        // Base cleanup runs first, then the AdView is destroyed; the adView field keeps its
        // reference afterwards.
        super.release();
        if (adView != null) {
            adView.destroy();
        }
    }
}
