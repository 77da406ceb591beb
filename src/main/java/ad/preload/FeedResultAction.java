/*
 * Completes a successful feed ad load. The renderer receives the native display config and a
 * longer expiry from the source config, and is then passed as the result through
 * FullScreenAndFeedAdLoader.notifyResult.
 */
package ad.preload;

import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FeedAdRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class FeedResultAction extends Lambda implements Function2 {
  public final FeedAdRenderer feedRenderer;
  public final AdSourceConfig sourceConfig;
  public final String space;
  public final Function1 resultAction;

  public FeedResultAction(
      FeedAdRenderer feedRenderer,
      AdSourceConfig sourceConfig,
      String space,
      Function1 resultAction
  ) {
    super(2);
    this.feedRenderer = feedRenderer;
    this.sourceConfig = sourceConfig;
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onFeedLoaded(@Nullable AdBase provider, boolean state) {
    // Both settings are applied before notifyResult, so the caller's callback receives an already
    // configured renderer.
    feedRenderer.setNativeConfig(sourceConfig.getNativeConfig());
    feedRenderer.extendExpiryMillis(sourceConfig.getExpiredTms());
    FullScreenAndFeedAdLoader.INSTANCE.notifyResult(space, feedRenderer, resultAction);
  }

  @Override public Object invoke(Object o, Object o1) {
    // The Boolean argument is unboxed, so null in that position throws NullPointerException.
    onFeedLoaded((AdBase) o, (Boolean) o1);
    return Unit.INSTANCE;
  }
}
