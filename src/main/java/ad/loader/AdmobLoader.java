package ad.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;

import ads.core.AdListenerBase;
import ads.adapters.AdmobAppOpenAd;
import ads.adapters.AdmobInterstitialAd;
import ads.adapters.AdmobNativeAdRenderer;
import ad.config.AdSourceConfig;
import ads.base.model.BaseAd;

import d.h.b.b.a.d_2;
import d.h.b.b.a.i_2;
import d.h.b.b.a.u.f_2;

import g.e0.b.a;
import g.e0.b.l;
import g.e0.b.p;
import g.e0.c.k_2;
import g.v;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action:Amob广告加载接口实现
 **/

public final class AdmobLoader extends BaseAdProvider {

    /**
     * Shared instance. The callbacks below reach deliverResult through this field because inside
     * an anonymous class "this" is the callback object.
     */
    public static final AdmobLoader instance = new AdmobLoader();

    @Override
    public void loadFullScreen(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final l<? super BaseAd, v> resultAction) {
        k_2.c((Object)context, "context");
        k_2.c((Object)space, "space");
        k_2.c((Object)sourceConfig, "sourceConfig");
        k_2.c((Object)adListener, "adListener");
        k_2.c((Object)resultAction, "resultAction");
        super.loadFullScreen(context, space, sourceConfig, adListener, resultAction);
        // The wrapper carries the space and the config priority. This same object is handed to
        // resultAction on success.
        final AdmobInterstitialAd interstitialAd = new AdmobInterstitialAd(space, sourceConfig.getPriority());
        // Every wrapper callback is set before any listener is handed to the SDK objects or the
        // request is built, so each event from the load has a handler.
        interstitialAd.setClickCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdStarted();
            }
        }));
        interstitialAd.setCloseCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdCompleted();
            }
        }));
        interstitialAd.setShowCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdClosed();
            }
        }));
        // Any load error makes resultAction receive null for this space instead of an ad.
        interstitialAd.setErrorCallback((l)(new l() {
            @Override
            public Object i(Object value) {
                this.reportError((String)value);
                return v.a;
            }

            public final void reportError(@NotNull String it) {
                k_2.c((Object)it, "it");
                String message = "AdmobLoader loadInterstitialAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        final i_2 googleInterstitial = new i_2(context);
        googleInterstitial.g(sourceConfig.getAdId());
        interstitialAd.setResultCallback((p)(new p() {
            @Override
            public Object k(Object ad, Object loaded) {
                this.onResult((BaseAd)ad, ((Boolean)loaded).booleanValue());
                return v.a;
            }

            // Delivers the wrapper rather than the arguments. The SDK object and the expiry are
            // bound only here, so a wrapper that failed to load never gets either.
            public final void onResult(@Nullable BaseAd result, boolean success) {
                interstitialAd.setAd(googleInterstitial);
                // The expiry comes from the source config, not from the SDK.
                interstitialAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, interstitialAd, resultAction);
            }
        }));
        googleInterstitial.d((new AdRequest.a()).d());
        googleInterstitial.e(interstitialAd.getListener());
    }


    @Override
    public void loadFeed(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final l<? super BaseAd, v> resultAction) {
        k_2.c((Object)context, "context");
        k_2.c((Object)space, "space");
        k_2.c((Object)sourceConfig, "sourceConfig");
        k_2.c((Object)adListener, "adListener");
        k_2.c((Object)resultAction, "resultAction");
        super.loadFeed(context, space, sourceConfig, adListener, resultAction);
        // Same wiring as the full-screen path, applied to a native ad.
        final AdmobNativeAdRenderer nativeRenderer = new AdmobNativeAdRenderer(space, sourceConfig.getPriority());
        nativeRenderer.setClickCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdStarted();
            }
        }));
        nativeRenderer.setCloseCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdCompleted();
            }
        }));
        nativeRenderer.setShowCallback((a)(new a() {
            @Override
            public Object b() {
                this.notifyListener();
                return v.a;
            }

            public final void notifyListener() {
                adListener.onAdClosed();
            }
        }));
        // As with full-screen, a native load error yields null for the space.
        nativeRenderer.setErrorCallback((l)(new l() {
            @Override
            public Object i(Object value) {
                this.reportError((String)value);
                return v.a;
            }

            public final void reportError(@NotNull String it) {
                k_2.c((Object)it, "it");
                String message = "AdmobLoader loadNativeAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        NativeAdOptions.a optionsBuilder = (new NativeAdOptions.a()).b(0);
        d_2.a loaderBuilder = new d_2.a(context, sourceConfig.getAdId());
        // Success for native ads arrives through this callback instead of a result callback. The
        // loaded ad is bound with the config's native settings before delivery.
        loaderBuilder.e((f_2.a)(new f_2.a() {
            @Override
            public final void q(f_2 unifiedNativeAd) {
                nativeRenderer.setAd(unifiedNativeAd, sourceConfig.getNativeConfig());
                // The expiry is set only after a successful load, the same as the other formats.
                nativeRenderer.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, nativeRenderer, resultAction);
            }
        }));
        loaderBuilder.f(nativeRenderer.getListener());
        loaderBuilder.g(optionsBuilder.a());
        AdRequest request = (new AdRequest.a()).d();
        loaderBuilder.a().a(request);
    }


    @Override
    public void loadInterstitial(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final l<? super BaseAd, v> resultAction) {
        k_2.c(context, "context");
        k_2.c(space, "space");
        k_2.c(sourceConfig, "sourceConfig");
        k_2.c(adListener, "adListener");
        k_2.c(resultAction, "resultAction");
        super.loadInterstitial(context, space, sourceConfig, adListener, resultAction);
        // This path loads an app-open ad. Only error and result callbacks are wired, so click,
        // show and close events reach no listener.
        final AdmobAppOpenAd appOpenAd = new AdmobAppOpenAd(space, sourceConfig.getPriority());
        appOpenAd.setErrorCallback((l)(new l() {
            @Override
            public Object i(Object value) {
                this.reportError((String)value);
                return v.a;
            }

            public final void reportError(@NotNull String it) {
                k_2.c((Object)it, "it");
                String message = "AdmobLoader loadOpenAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        // The wrapper is delivered only after its expiry is set from the config.
        appOpenAd.setResultCallback((p)(new p() {
            @Override
            public Object k(Object ad, Object loaded) {
                this.onResult((BaseAd)ad, ((Boolean)loaded).booleanValue());
                return v.a;
            }

            public final void onResult(@Nullable BaseAd result, boolean success) {
                appOpenAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, appOpenAd, resultAction);
            }
        }));
        AdRequest request = (new AdRequest.a()).d();
        // The application context keeps the load from holding a reference to the caller's context,
        // such as an Activity.
        AppOpenAd.a(context.getApplicationContext(), sourceConfig.getAdId(), request, 1, appOpenAd.getLoadCallback());
    }


}
