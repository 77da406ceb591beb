/*
 * Builds and starts Facebook Audience Network loads for banners, interstitials and native ads.
 * Each load method first runs the AdRequester version, then creates a network-specific provider
 * for the space and config. It wires the provider's click, impression and dismiss actions to the
 * shared adListener. It also wires a result action and an error action that both end in
 * notifyResult on this singleton, with the caller's resultAction. The SDK object is then told to
 * load with the provider's ad listener, and every listener is in place before that call.
 */
package ad.preload;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import app.ads.base.AdEventBase;
import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FacebookBannerProvider;
import ads.provider.networks.FacebookInterstitialProvider;
import ads.provider.networks.FacebookNativeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that maps the three AdRequester entry points onto Facebook formats. loadBanner loads a
 * banner, loadInterstitial an interstitial and loadNative a native ad.
 */
public final class FacebookAdLoader extends AdRequester {
  /**
   * Single shared instance; the private constructor keeps it the only one, and the result and
   * error action classes report back through this field.
   */
  public static final FacebookAdLoader INSTANCE = new FacebookAdLoader();

  private FacebookAdLoader() {
  }

  //banner
  @Override public void loadBanner(
      @NotNull Context context,
      @NotNull String space,
      @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener,
      @NotNull Function1<? super AdBase, Unit> resultAction
  ) {
    // The base-class step runs before any provider or SDK object is created; the other two load
    // methods keep the same order.
    super.loadBanner(context, space, sourceConfig, adListener, resultAction);
    FacebookBannerProvider bannerProvider =
        new FacebookBannerProvider(space, sourceConfig);
    bannerProvider.setClickAction(new BannerClickAction(adListener));
    bannerProvider.setImpressionAction(new BannerImpressionAction(adListener));
    bannerProvider.setDismissAction(new BannerDismissAction(adListener));
    // A failed load reports null for this space through BannerErrorAction.
    bannerProvider.setErrorListener(new BannerErrorAction(space, resultAction));

    // The config id serves as the placement id, and the banner uses the fixed 50-dp-high size.
    final AdView banner = new AdView(context, sourceConfig.getId(), AdSize.BANNER_HEIGHT_50);
    // The same AdView instance goes to BannerResultAction, so the view that performs the load is
    // the one attached to the provider on success.
    bannerProvider.setLoadedListener(
        new BannerResultAction(
            bannerProvider,
            banner,
            sourceConfig,
            space, resultAction
        )
    );
    // Starts the load; the SDK's outcome is delivered to the provider's ad listener, which was
    // configured above.
    banner.loadAd(
        banner.buildLoadAdConfig()
            .withAdListener(bannerProvider.getAdListener()).build()
    );
  }

  //interstitial
  @Override public void loadInterstitial(
      @NotNull Context context,
      @NotNull String space,
      @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener,
      @NotNull Function1<? super AdBase, Unit> resultAction
  ) {
    // Same base-class step as for banners, run first.
    super.loadInterstitial(context, space, sourceConfig, adListener, resultAction);

    // This InterstitialAd is also given to InterstitialResultAction, so the loaded object is the
    // one attached to the provider.
    InterstitialAd ad = new InterstitialAd(context, sourceConfig.getId());
    FacebookInterstitialProvider interstitialProvider =
        new FacebookInterstitialProvider(space, sourceConfig);
    interstitialProvider.setLoadedListener(
        new InterstitialResultAction(
            interstitialProvider,
            ad,
            sourceConfig,
            space, resultAction
        )
    );

    // On failure the caller receives null for this space through InterstitialErrorAction.
    interstitialProvider.setErrorListener(new InterstitialErrorAction(space, resultAction));
    interstitialProvider.setClickAction(new InterstitialClickAction(adListener));
    interstitialProvider.setImpressionAction(
        new InterstitialImpressionAction(adListener));
    interstitialProvider.setDismissAction(
        new InterstitialDismissAction(adListener));
    // Starts the load with the provider's listener, after all actions are set.
    ad.loadAd(
        ad.buildLoadAdConfig()
            .withAdListener(interstitialProvider.getAdListener()).build()
    );
  }

  //native
  @Override public void loadNative(
      @NotNull Context context,
      @NotNull String space,
      @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener,
      @NotNull Function1<? super AdBase, Unit> resultAction
  ) {
    super.loadNative(context, space, sourceConfig, adListener, resultAction);
    // Uses the config id as the placement id; the same NativeAd is passed to NativeResultAction.
    NativeAd nativeAd = new NativeAd(context, sourceConfig.getId());
    FacebookNativeProvider nativeProvider =
        new FacebookNativeProvider(space, sourceConfig);
    nativeProvider.setLoadedListener(
        new NativeResultAction(nativeProvider, nativeAd, sourceConfig, space,
            resultAction));

    nativeProvider.setErrorListener(new NativeErrorAction(space, resultAction));
    nativeProvider.setClickAction(new NativeClickAction(adListener));
    nativeProvider.setImpressionAction(new NativeImpressionAction(adListener));
    nativeProvider.setDismissAction(new NativeDismissAction(adListener));
    // MediaCacheFlag.ALL asks the SDK to precache all of the ad's media as part of loading.
    nativeAd.loadAd(
        nativeAd.buildLoadAdConfig()
            .withAdListener(nativeProvider.getAdListener())
            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build()
    );
  }
}
