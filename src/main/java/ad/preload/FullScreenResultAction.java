/*
 * Completes a successful full-screen video load. The provider's expiry is extended by the
 * configured amount, and the provider is then passed as the result through
 * FullScreenAndFeedAdLoader.notifyResult. Unlike the feed and Facebook variants, nothing else is
 * attached to the provider first.
 */
package ad.preload;

import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.TikTokFullScreenProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class FullScreenResultAction extends Lambda implements Function2 {
  public final TikTokFullScreenProvider fullScreenProvider;
  public final AdSourceConfig sourceConfig;
  public final String space;
  public final Function1 resultAction;

  public FullScreenResultAction(
      TikTokFullScreenProvider fullScreenProvider,
      AdSourceConfig sourceConfig,
      String space,
      Function1 resultAction
  ) {
    super(2);
    this.fullScreenProvider = fullScreenProvider;
    this.sourceConfig = sourceConfig;
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onFullScreenLoaded(@Nullable AdBase provider, boolean state) {
    // The expiry is extended before notifyResult, so the callback sees the provider with its
    // configured lifetime.
    fullScreenProvider.extendExpiryMillis(sourceConfig.getExpiredTms());
    FullScreenAndFeedAdLoader.INSTANCE.notifyResult(space, fullScreenProvider, resultAction);
  }

  @Override public Object invoke(Object o, Object o1) {
    // Unboxing the second argument means a null Boolean throws NullPointerException.
    onFullScreenLoaded((AdBase) o, (Boolean) o1);
    return Unit.INSTANCE;
  }
}
