/*
 * Loads Facebook ads SDK interstitial and native ads for one ad space and reports each outcome
 * through BaseAdProvider's deliverResult. Both load methods follow the same sequence: run the base
 * version, create the SDK ad and an adapter tagged with the space and source priority, register
 * callbacks, then start loading. Loading begins with the adapter's listener placed inside the SDK
 * load config. The result callback attaches the SDK ad and expiry to the adapter before delivering
 * it, and the error callback delivers null. Click, show and close events from the adapter are
 * forwarded to the caller's AdListenerBase.
 */
package ad.loader;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import ads.core.AdListenerBase;
import ads.adapters.FacebookInterstitialAd;
import ads.adapters.FbNativeAd;
import ad.config.AdSourceConfig;
import ads.base.model.BaseAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action:Fb广告加载接口实现
 **/

public final class FacebookLoader extends BaseAdProvider {

   /**
    * Shared instance, created eagerly. The callbacks use it for deliverResult because `this`
    * inside them is the anonymous function, not the loader.
    */
   public static final FacebookLoader instance = new FacebookLoader();

    @Override
    public void loadFullScreen(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final Function1<? super BaseAd, Unit> resultAction) {
        // A null argument fails here with an exception, before the base version runs or any SDK ad
        // is created.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(space, "space");
        Intrinsics.checkParameterIsNotNull(sourceConfig, "sourceConfig");
        Intrinsics.checkParameterIsNotNull(adListener, "adListener");
        Intrinsics.checkParameterIsNotNull(resultAction, "resultAction");
        super.loadFullScreen(context, space, sourceConfig, adListener, resultAction);
        // The SDK interstitial is created with sourceConfig's ad id and captured by the result
        // callback, which attaches it to the adapter.
        final InterstitialAd ad = new InterstitialAd(context, sourceConfig.getAdId());
        final FacebookInterstitialAd interstitialAd = new FacebookInterstitialAd(space, sourceConfig.getPriority());
        // Every callback is registered before the loadAd call at the end of the method, since
        // loading only starts there.
        interstitialAd.setResultCallback((Function2)(new Function2() {
            @Override
            public Object invoke(Object loadedAd, Object loaded) {
                this.onResult((BaseAd)loadedAd, ((Boolean)loaded).booleanValue());
                return Unit.INSTANCE;
            }

            // Attaches the SDK interstitial and its expiry from getExpiredTms to the adapter, then
            // delivers the adapter for this space.
            public final void onResult(@Nullable BaseAd result, boolean success) {
                interstitialAd.setAd(ad);
                interstitialAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space,  interstitialAd, resultAction);
            }
        }));
        interstitialAd.setErrorCallback((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.reportError((String)value);
                return Unit.INSTANCE;
            }

            // Any error message leads to deliverResult with null for this space, so resultAction
            // still runs without an ad.
            public final void reportError(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                String message = "FbLoader loadInterstitialAD error:" + it;
                instance.deliverResult(space,  null, resultAction);
            }
        }));
        // The adapter decides when click, show and close fire. These callbacks only relay them to
        // adListener.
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
        // The adapter's listener is bound through the SDK's load-config builder, so events from
        // this load reach the callbacks registered above.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(interstitialAd.getAdListener()).build());
    }


    /**
     * Same flow as loadFullScreen but for a native ad, with the native layout settings from
     * sourceConfig passed to the adapter on success.
     */
    @Override
    public void loadFeed(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final Function1<? super BaseAd, Unit> resultAction) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(space, "space");
        Intrinsics.checkParameterIsNotNull(sourceConfig, "sourceConfig");
        Intrinsics.checkParameterIsNotNull(adListener, "adListener");
        Intrinsics.checkParameterIsNotNull(resultAction, "resultAction");
        super.loadFeed(context, space, sourceConfig, adListener, resultAction);
            // The SDK native ad and its adapter are both final, so the result callback can attach
            // one to the other after loading.
            final NativeAd ad = new NativeAd(context, sourceConfig.getAdId());
            final FbNativeAd fbNativeAd = new FbNativeAd(space, sourceConfig.getPriority());
            fbNativeAd.setResultCallback((Function2)(new Function2() {
                @Override
                public Object invoke(Object loadedAd, Object loaded) {
                    this.onResult((BaseAd)loadedAd, ((Boolean)loaded).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void onResult(@Nullable BaseAd result, boolean success) {
                    // Unlike the interstitial, setAd also receives sourceConfig's native config
                    // along with the SDK ad.
                    fbNativeAd.setAd(ad, sourceConfig.getNativeConfig());
                    fbNativeAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                    instance.deliverResult(space,  fbNativeAd, resultAction);
                }
            }));
            fbNativeAd.setErrorCallback((  Function1)(new Function1() {
                @Override
                public Object invoke(Object value) {
                    this.reportError((String)value);
                    return Unit.INSTANCE;
                }

                public final void reportError(@NotNull String it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Errors from the native load follow the interstitial path: null is delivered
                    // for this space.
                    String message = "FbLoader loadNativeAD error:" + it;
                    instance.deliverResult(space,   null, resultAction);
                }
            }));
            // Relays the adapter's click, show and close events to adListener, as in
            // loadFullScreen.
            fbNativeAd.setClickCallback((  Function0)(new Function0() {
                @Override
                public Object invoke() {
                    this.notifyListener();
                    return Unit.INSTANCE;
                }

                public final void notifyListener() {
                    adListener.onAdStarted();
                }
            }));
            fbNativeAd.setShowCallback((  Function0)(new Function0() {
                @Override
                public Object invoke() {
                    this.notifyListener();
                    return Unit.INSTANCE;
                }

                public final void notifyListener() {
                    adListener.onAdClosed();
                }
            }));
            fbNativeAd.setCloseCallback((  Function0)(new Function0() {
                @Override
                public Object invoke() {
                    this.notifyListener();
                    return Unit.INSTANCE;
                }

                public final void notifyListener() {
                    adListener.onAdCompleted();
                }
            }));
            // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of this load.
            // The adapter's listener is attached in the same config.
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(fbNativeAd.getListener()).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());
    }


}
