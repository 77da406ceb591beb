/*
 * Starts TTAdSdk loads for full-screen video ads and feed ads. Each method runs the AdRequester
 * version, builds a provider or renderer for the space and config, and connects its click,
 * impression and dismiss actions to adListener. It also connects result and error actions that
 * report through notifyResult on this singleton with resultAction. An AdSlot keyed by the config
 * id is then passed, together with the object's load listener, to an ad-native instance created
 * from the shared adManager.
 */
package ad.preload;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.base.AdEventBase;
import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FeedAdRenderer;
import ads.provider.networks.TikTokFullScreenProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton loader for TTAdSdk. loadInterstitial loads a full-screen video and loadNative a feed
 * ad. loadBanner is inherited unchanged.
 */
public final class FullScreenAndFeedAdLoader extends AdRequester {
  public static final FullScreenAndFeedAdLoader INSTANCE = new FullScreenAndFeedAdLoader();
  /**
   * Fetched once when the class is initialized and shared by both load methods.
   */
  public static final TTAdManager adManager = TTAdSdk.getAdManager();

  private FullScreenAndFeedAdLoader() {
  }

  //full screen video
  @Override public void loadInterstitial(
      @NotNull Context context,
      @NotNull String space,
      @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener,
      @NotNull Function1<? super AdBase, Unit> resultAction
  ) {
    // The base-class step runs before the provider is built.
    super.loadInterstitial(context, space, sourceConfig, adListener, resultAction);
    TikTokFullScreenProvider provider = new TikTokFullScreenProvider(space, sourceConfig);
    provider.setClickAction(new FullScreenClickAction(adListener));
    provider.setImpressionAction(new FullScreenImpressionAction(adListener));
    provider.setDismissAction(new FullScreenDismissAction(adListener));
    provider.setLoadedListener(
        new FullScreenResultAction(
            provider,
            sourceConfig,
            space,
            resultAction
        )
    );
    provider.setErrorListener(new FullScreenErrorAction(space, resultAction));
    // Describes a portrait slot with a 1080 by 1920 accepted image size and deep links allowed,
    // keyed by the config id.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(sourceConfig.getId())
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setOrientation(TTAdConstant.VERTICAL)
        .build();
    // A new ad-native object is created from the given context for each load; the result arrives
    // at the provider's load listener.
    adManager
        .createAdNative(context)
        .loadFullScreenVideoAd(adSlot, provider.getLoadListener());
  }

  //feed
  @Override public void loadNative(
      @NotNull Context context,
      @NotNull String space,
      @NotNull AdSourceConfig sourceConfig,
      @NotNull AdEventBase adListener,
      @NotNull Function1<? super AdBase, Unit> resultAction
  ) {
    super.loadNative(context, space, sourceConfig, adListener, resultAction);
    // Holds the loaded feed ad; its result and error actions report through this loader's
    // notifyResult.
    final FeedAdRenderer renderer = new FeedAdRenderer(space, sourceConfig);
    renderer.setClickAction(new FeedClickAction(adListener));
    renderer.setImpressionAction(new FeedImpressionAction(adListener));
    renderer.setDismissAction(new FeedDismissAction(adListener));
    renderer.setLoadedListener(
        new FeedResultAction(
            renderer,
            sourceConfig,
            space,
            resultAction
        )
    );
    renderer.setErrorListener(new FeedErrorAction(space, resultAction));
    // Requests exactly one feed ad, matching the single renderer that receives it, with a 640 by
    // 320 accepted image size.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(sourceConfig.getId())
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setImageAcceptedSize(640, 320)
        .build();
    // Starts the feed request with the renderer's feed listener after every action is set.
    adManager
        .createAdNative(context)
        .loadFeedAd(adSlot, renderer.getFeedAdListener());
  }
}
