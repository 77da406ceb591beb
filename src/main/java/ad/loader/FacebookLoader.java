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

import g.e0.b.a;
import g.e0.b.l;
import g.e0.b.p;
import g.e0.c.k_2;
import g.v;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action:Fb广告加载接口实现
 **/

public final class FacebookLoader extends BaseAdProvider {

   /**
    * Shared instance. The callbacks reach deliverResult through this field because "this" inside
    * them is the anonymous callback.
    */
   public static final FacebookLoader instance = new FacebookLoader();

    @Override
    public void loadFullScreen(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final l<? super BaseAd, v> resultAction) {
        k_2.c(context, "context");
        k_2.c(space, "space");
        k_2.c(sourceConfig, "sourceConfig");
        k_2.c(adListener, "adListener");
        k_2.c(resultAction, "resultAction");
        super.loadFullScreen(context, space, sourceConfig, adListener, resultAction);
        // The SDK ad object is created up front but bound to the wrapper only inside the result
        // callback.
        final InterstitialAd ad = new InterstitialAd(context, sourceConfig.getAdId());
        final FacebookInterstitialAd interstitialAd = new FacebookInterstitialAd(space, sourceConfig.getPriority());
        // All callbacks are registered before loadAd below, so no load event arrives without a
        // handler.
        interstitialAd.setResultCallback((p)(new p() {
            @Override
            public Object k(Object loadedAd, Object loaded) {
                this.onResult((BaseAd)loadedAd, ((Boolean)loaded).booleanValue());
                return v.a;
            }

            // Delivers the wrapper, now holding the SDK ad and the config expiry, not the
            // arguments passed in.
            public final void onResult(@Nullable BaseAd result, boolean success) {
                interstitialAd.setAd(ad);
                interstitialAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                instance.deliverResult(space,  interstitialAd, resultAction);
            }
        }));
        interstitialAd.setErrorCallback((l)(new l() {
            @Override
            public Object i(Object value) {
                this.reportError((String)value);
                return v.a;
            }

            // On failure resultAction gets null for this space.
            public final void reportError(@NotNull String it) {
                k_2.c(it, "it");
                String message = "FbLoader loadInterstitialAD error:" + it;
                instance.deliverResult(space,  null, resultAction);
            }
        }));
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
        // The wrapper's listener goes in through the load config, so every SDK event for this ad
        // passes through the wrapper.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(interstitialAd.getAdListener()).build());
    }


    @Override
    public void loadFeed(@NotNull final Context context, @NotNull final String space, @NotNull final AdSourceConfig sourceConfig, @NotNull final AdListenerBase adListener, @NotNull final l<? super BaseAd, v> resultAction) {
        k_2.c(context, "context");
        k_2.c(space, "space");
        k_2.c(sourceConfig, "sourceConfig");
        k_2.c(adListener, "adListener");
        k_2.c(resultAction, "resultAction");
        super.loadFeed(context, space, sourceConfig, adListener, resultAction);
            // Same order as the interstitial path: create the SDK object, wire the wrapper, then
            // load.
            final NativeAd ad = new NativeAd(context, sourceConfig.getAdId());
            final FbNativeAd fbNativeAd = new FbNativeAd(space, sourceConfig.getPriority());
            fbNativeAd.setResultCallback((p)(new p() {
                @Override
                public Object k(Object loadedAd, Object loaded) {
                    this.onResult((BaseAd)loadedAd, ((Boolean)loaded).booleanValue());
                    return v.a;
                }

                public final void onResult(@Nullable BaseAd result, boolean success) {
                    // Binding also applies the config's native settings before the expiry is set.
                    fbNativeAd.setAd(ad, sourceConfig.getNativeConfig());
                    fbNativeAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                    instance.deliverResult(space,  fbNativeAd, resultAction);
                }
            }));
            fbNativeAd.setErrorCallback((  l)(new l() {
                @Override
                public Object i(Object value) {
                    this.reportError((String)value);
                    return v.a;
                }

                // A native load error delivers null for the space.
                public final void reportError(@NotNull String it) {
                    k_2.c(it, "it");
                    String message = "FbLoader loadNativeAD error:" + it;
                    instance.deliverResult(space,   null, resultAction);
                }
            }));
            fbNativeAd.setClickCallback((  a)(new a() {
                @Override
                public Object b() {
                    this.notifyListener();
                    return v.a;
                }

                public final void notifyListener() {
                    adListener.onAdStarted();
                }
            }));
            fbNativeAd.setShowCallback((  a)(new a() {
                @Override
                public Object b() {
                    this.notifyListener();
                    return v.a;
                }

                public final void notifyListener() {
                    adListener.onAdClosed();
                }
            }));
            fbNativeAd.setCloseCallback((  a)(new a() {
                @Override
                public Object b() {
                    this.notifyListener();
                    return v.a;
                }

                public final void notifyListener() {
                    adListener.onAdCompleted();
                }
            }));
            // MediaCacheFlag.ALL asks the SDK to cache all media during the load, so the ad is
            // delivered with its assets already fetched.
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(fbNativeAd.getListener()).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());
    }


}
