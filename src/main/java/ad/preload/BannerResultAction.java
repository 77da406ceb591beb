/*
 * Completes a successful Facebook banner load. It attaches the AdView that ran the load to its
 * provider, extends the provider's expiry by the configured time, and then hands that provider to
 * FacebookAdLoader.notifyResult for the caller's callback.
 */
package ad.preload;

import com.facebook.ads.AdView;

import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FacebookBannerProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class BannerResultAction extends Lambda implements Function2 {
  public final FacebookBannerProvider bannerProvider;
  public final AdView adView;
  public final AdSourceConfig sourceConfig;
  public final String space;
  public final Function1 resultAction;

  public BannerResultAction(
      FacebookBannerProvider bannerProvider,
      AdView adView,
      AdSourceConfig sourceConfig,
      String space,
      Function1 resultAction
  ) {
    // Arity 2 passed to Lambda matches Function2.
    super(2);
    this.bannerProvider = bannerProvider;
    this.adView = adView;
    this.sourceConfig = sourceConfig;
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onBannerLoaded(@Nullable AdBase provider, boolean error) {
    // The view and expiry are set before notifyResult, so the provider that reaches the callback
    // already carries its banner and lifetime.
    bannerProvider.setAdView(adView);
    bannerProvider.extendExpiryMillis(sourceConfig.getExpiredTms());
    FacebookAdLoader.INSTANCE.notifyResult(space, bannerProvider, resultAction);
  }

  @Override public Object invoke(Object o, Object o1) {
    // The second argument is unboxed from Boolean, so a null there throws NullPointerException
    // before any work is done.
    onBannerLoaded((AdBase) o, (Boolean) o1);
    return Unit.INSTANCE;
  }
}
