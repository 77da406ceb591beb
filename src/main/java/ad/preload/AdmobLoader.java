/*
 * Turns a request for an AdMob banner, interstitial, native or app-open ad into an SDK load wired
 * to a provider object. Every load follows one order: run the base-class step, create the provider
 * for the space and source config, attach the caller's AdEventBase through action objects, route
 * errors to a null result, then start the SDK load. On success the SDK object goes to the
 * provider, its expiry is extended by the config's expired time, and notifyResult delivers the
 * provider for that space. Listeners are installed before any load starts.
 */
package ad.preload;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;

import app.ads.base.AdEventBase;
import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.AdmobAppOpenProvider;
import ads.provider.networks.AdmobBannerAd;
import ads.provider.networks.AdmobInterstitialAd;
import ads.provider.networks.AdmobNativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that maps the four AdRequester entry points onto AdMob formats: loadBanner loads a
 * banner, loadInterstitial an interstitial, loadNative a native ad and loadAppOpen an app-open ad.
 */
public final class AdmobLoader extends AdRequester {
  /**
   * One shared instance; the private constructor keeps it the only one.
   */
  public static final AdmobLoader INSTANCE = new AdmobLoader();

  private AdmobLoader() {
  }

  // A load error hands resultAction null for this space.
  private void setErrorResult(AdBase provider, String space, Function1<? super AdBase, Unit> resultAction) {
    // The error text passed to the listener is ignored; callers learn only that the space produced
    // no ad.
    provider.setErrorListener(it -> {
      notifyResult(space, null, resultAction);
      return Unit.INSTANCE;
    });
  }

  //banner
  @Override public void loadBanner(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
    // The base-class step runs before any SDK object is built for this request.
    super.loadBanner(context, space, sourceConfig, adListener, resultAction);
    AdmobBannerAd provider = new AdmobBannerAd(space, sourceConfig);
    provider.setClickAction(new BannerClickAction(adListener));
    provider.setImpressionAction(new BannerImpressionAction(adListener));
    provider.setDismissAction(new BannerDismissAction(adListener));
    setErrorResult(provider, space, resultAction);
    // The AdView is created per request with the standard banner size and the configured unit id,
    // but is bound to the provider only after it loads.
    AdView adView = new AdView(context);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(sourceConfig.getId());
    // Runs once the SDK reports success; until then the provider holds no view, so a failed load
    // leaves nothing to show.
    provider.setLoadedListener((ad, error) -> {
      provider.bindAdView(adView);
      provider.extendExpiryMillis(sourceConfig.getExpiredTms());
      notifyResult(space, provider, resultAction);
      return Unit.INSTANCE;
    });
    // Set before loadAd so the provider's listener is in place for every event this request
    // raises.
    adView.setAdListener(provider.getAdListener());
    adView.loadAd(new AdRequest.Builder().build());
  }

  //interstitial
  @Override public void loadInterstitial(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
    super.loadInterstitial(context, space, sourceConfig, adListener, resultAction);
    AdmobInterstitialAd provider = new AdmobInterstitialAd(space, sourceConfig);
    provider.setClickAction(new InterstitialClickAction(adListener));
    provider.setImpressionAction(new InterstitialImpressionAction(adListener));
    provider.setDismissAction(new InterstitialDismissAction(adListener));
    setErrorResult(provider, space, resultAction);
    // As with the banner, the interstitial object is bound to the provider only inside the loaded
    // callback.
    InterstitialAd ad = new InterstitialAd(context);
    ad.setAdUnitId(sourceConfig.getId());
    provider.setLoadedListener((loaded, error) -> {
      provider.bindInterstitialAd(ad);
      provider.extendExpiryMillis(sourceConfig.getExpiredTms());
      notifyResult(space, provider, resultAction);
      return Unit.INSTANCE;
    });
    ad.setAdListener(provider.getAdListener());
    ad.loadAd(new AdRequest.Builder().build());
  }

  //native: success arrives through the unified native listener, not the AdListener
  @Override public void loadNative(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
    super.loadNative(context, space, sourceConfig, adListener, resultAction);
    AdmobNativeAd provider = new AdmobNativeAd(space, sourceConfig);
    provider.setClickAction(new NativeClickAction(adListener));
    provider.setImpressionAction(new NativeImpressionAction(adListener));
    provider.setDismissAction(new NativeDismissAction(adListener));
    setErrorResult(provider, space, resultAction);
    // The ad unit id goes to the builder here rather than to a view; the loaded native ad arrives
    // in forUnifiedNativeAd, while the provider's AdListener is attached for the other events.
    new AdLoader.Builder(context, sourceConfig.getId())
        .forUnifiedNativeAd(nativeAd -> {
          // The source config's native settings travel with the ad, so the provider stores both
          // together.
          provider.setNativeAd(nativeAd, sourceConfig.getNativeConfig());
          provider.extendExpiryMillis(sourceConfig.getExpiredTms());
          notifyResult(space, provider, resultAction);
        })
        .withAdListener(provider.getAdListener())
        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(0).build())
        .build().loadAd(new AdRequest.Builder().build());
  }

  //app open
  @Override public void loadAppOpen(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
    super.loadAppOpen(context, space, sourceConfig, adListener, resultAction);
    AdmobAppOpenProvider provider = new AdmobAppOpenProvider(space, sourceConfig);
    // App-open ads reuse the interstitial impression and dismiss actions and get no click action,
    // so clicks on them are not passed to adListener.
    provider.setImpressionAction(new InterstitialImpressionAction(adListener));
    provider.setDismissAction(new InterstitialDismissAction(adListener));
    setErrorResult(provider, space, resultAction);
    provider.setLoadedListener((ad, error) -> {
      provider.extendExpiryMillis(sourceConfig.getExpiredTms());
      notifyResult(space, provider, resultAction);
      return Unit.INSTANCE;
    });
    // The application context is passed instead of the caller's context, and completion comes back
    // through the provider's load callback.
    AppOpenAd.load(context.getApplicationContext(), sourceConfig.getId(), new AdRequest.Builder().build(), 1,
        provider.getLoadCallback());
  }
}
