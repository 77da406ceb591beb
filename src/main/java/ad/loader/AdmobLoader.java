/*
 * Loads Google Mobile Ads units for one ad space and reports the outcome through BaseAdProvider's
 * deliverResult. Each load method first runs the superclass version, then wraps the request in an
 * adapter that carries the space name and source priority. It then registers Kotlin function
 * callbacks on that adapter and starts the SDK request with an AdRequest built with default
 * settings. When the SDK reports a result, the adapter gets its expiry from AdSourceConfig and is
 * delivered. An error string makes the callbacks deliver null instead. The callbacks capture the
 * method's final parameters, so each load keeps its own space, config, listener and resultAction.
 */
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action:Amob广告加载接口实现
 **/

public final class AdmobLoader extends BaseAdProvider {

    /**
     * Single instance, created eagerly. The anonymous callbacks below call deliverResult on it
     * because inside them `this` refers to the function object, not the loader.
     */
    public static final AdmobLoader instance = new AdmobLoader();

    /**
     * Builds a Google InterstitialAd for sourceConfig's ad id. resultAction is reached through
     * deliverResult, with the wrapped ad when the result callback fires or with null when the
     * error callback fires.
     */
    @Override
    public void loadFullScreen(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final Function1<? super BaseAd, Unit> resultAction) {
        // Each parameter is checked up front, so a null argument fails here with an exception
        // before any adapter or SDK object is created.
        Intrinsics.checkParameterIsNotNull((Object)context, "context");
        Intrinsics.checkParameterIsNotNull((Object)space, "space");
        Intrinsics.checkParameterIsNotNull((Object)sourceConfig, "sourceConfig");
        Intrinsics.checkParameterIsNotNull((Object)adListener, "adListener");
        Intrinsics.checkParameterIsNotNull((Object)resultAction, "resultAction");
        // Runs the base provider's version with the same arguments first, then builds the
        // Admob-specific request.
        super.loadFullScreen(context, space, sourceConfig, adListener, resultAction);
        // The adapter outlives this call because every callback below captures it, and it is the
        // object later handed to resultAction.
        final AdmobInterstitialAd interstitialAd = new AdmobInterstitialAd(space, sourceConfig.getPriority());
        // Each setter stores a Kotlin function. The anonymous class forwards invoke to a named
        // method and returns Unit.INSTANCE, as a Kotlin Function0 must return a value.
        interstitialAd.setClickCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdStarted();
            }
        }));
        interstitialAd.setCloseCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdCompleted();
            }
        }));
        interstitialAd.setShowCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdClosed();
            }
        }));
        // Errors arrive as a message string. The result for this space is reported as null, so
        // resultAction still runs when no ad loads.
        interstitialAd.setErrorCallback((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.reportError((String)value);
                return Unit.INSTANCE;
            }

            public final void reportError(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull((Object)it, "it");
                String message = "AdmobLoader loadInterstitialAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        // The SDK object is created here but handed to the adapter only inside the result
        // callback, so before that callback the adapter holds no Google ad.
        final InterstitialAd googleInterstitial = new InterstitialAd(context);
        googleInterstitial.setAdUnitId(sourceConfig.getAdId());
        interstitialAd.setResultCallback((Function2)(new Function2() {
            @Override
            public Object invoke(Object ad, Object loaded) {
                // The arguments arrive untyped, so they are cast back to BaseAd and unboxed from
                // Boolean before the named method runs.
                this.onResult((BaseAd)ad, ((Boolean)loaded).booleanValue());
                return Unit.INSTANCE;
            }

            public final void onResult(@Nullable BaseAd result, boolean success) {
                interstitialAd.setAd(googleInterstitial);
                // The expiry from getExpiredTms is set before delivery, so whoever receives the
                // adapter sees the timeout already in place.
                interstitialAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, interstitialAd, resultAction);
            }
        }));
        googleInterstitial.loadAd((new AdRequest.Builder()).build());
        googleInterstitial.setAdListener(interstitialAd.getListener());
    }


    /**
     * Requests one unified native ad through AdLoader. Unlike loadFullScreen, delivery here is
     * driven by the SDK's loaded listener rather than an adapter result callback.
     */
    @Override
    public void loadFeed(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final Function1<? super BaseAd, Unit> resultAction) {
        Intrinsics.checkParameterIsNotNull((Object)context, "context");
        Intrinsics.checkParameterIsNotNull((Object)space, "space");
        Intrinsics.checkParameterIsNotNull((Object)sourceConfig, "sourceConfig");
        Intrinsics.checkParameterIsNotNull((Object)adListener, "adListener");
        Intrinsics.checkParameterIsNotNull((Object)resultAction, "resultAction");
        super.loadFeed(context, space, sourceConfig, adListener, resultAction);
        // The renderer is captured by the loaded listener below, which fills it with the native ad
        // and the native layout settings from sourceConfig.
        final AdmobNativeAdRenderer nativeRenderer = new AdmobNativeAdRenderer(space, sourceConfig.getPriority());
        nativeRenderer.setClickCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdStarted();
            }
        }));
        nativeRenderer.setCloseCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdCompleted();
            }
        }));
        nativeRenderer.setShowCallback((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.notifyListener();
                return Unit.INSTANCE;
            }

            public final void notifyListener() {
                adListener.onAdClosed();
            }
        }));
        // Same error path as the interstitial: any reported message ends in deliverResult with
        // null for this space.
        nativeRenderer.setErrorCallback((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.reportError((String)value);
                return Unit.INSTANCE;
            }

            public final void reportError(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull((Object)it, "it");
                String message = "AdmobLoader loadNativeAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        // The AdChoices placement is fixed to the SDK constant with value 0 rather than read from
        // sourceConfig.
        NativeAdOptions.Builder optionsBuilder = (new NativeAdOptions.Builder()).setAdChoicesPlacement(0);
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, sourceConfig.getAdId());
        // The SDK calls this when a native ad arrives. This is the only place in the method that
        // delivers the renderer itself, after giving it the ad and its timeout.
        loaderBuilder.forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener)(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeRenderer.setAd(unifiedNativeAd, sourceConfig.getNativeConfig());
                nativeRenderer.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, nativeRenderer, resultAction);
            }
        }));
        // Other load events, including failures, go to the renderer's own listener object.
        loaderBuilder.withAdListener(nativeRenderer.getListener());
        loaderBuilder.withNativeAdOptions(optionsBuilder.build());
        AdRequest request = (new AdRequest.Builder()).build();
        // The listeners and options must be registered on the builder before build(), because the
        // built AdLoader is used straight away to start loading.
        loaderBuilder.build().loadAd(request);
    }


    /**
     * Loads an app-open ad through AppOpenAd.load and gives the SDK the adapter's load callback.
     * Only the error and result callbacks set here reach resultAction.
     */
    @Override
    public void loadInterstitial(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final Function1<? super BaseAd, Unit> resultAction) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(space, "space");
        Intrinsics.checkParameterIsNotNull(sourceConfig, "sourceConfig");
        Intrinsics.checkParameterIsNotNull(adListener, "adListener");
        Intrinsics.checkParameterIsNotNull(resultAction, "resultAction");
        super.loadInterstitial(context, space, sourceConfig, adListener, resultAction);
        // No click, show or close callbacks are registered in this method, so adListener is never
        // used here beyond the null check.
        final AdmobAppOpenAd appOpenAd = new AdmobAppOpenAd(space, sourceConfig.getPriority());
        appOpenAd.setErrorCallback((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.reportError((String)value);
                return Unit.INSTANCE;
            }

            public final void reportError(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull((Object)it, "it");
                String message = "AdmobLoader loadOpenAD error:" + it;
                instance.deliverResult(space, null, resultAction);
            }
        }));
        appOpenAd.setResultCallback((Function2)(new Function2() {
            @Override
            public Object invoke(Object ad, Object loaded) {
                this.onResult((BaseAd)ad, ((Boolean)loaded).booleanValue());
                return Unit.INSTANCE;
            }

            public final void onResult(@Nullable BaseAd result, boolean success) {
                // No setAd call happens here: the adapter is delivered with only its expiry set
                // from sourceConfig.
                appOpenAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space, appOpenAd, resultAction);
            }
        }));
        AdRequest request = (new AdRequest.Builder()).build();
        // The application context is passed instead of the caller's context. The adapter's load
        // callback receives the SDK's outcome.
        AppOpenAd.load(context.getApplicationContext(), sourceConfig.getAdId(), request, 1, appOpenAd.getLoadCallback());
    }


}
