/*
 * Completes a successful Facebook interstitial load. The InterstitialAd that ran the load is
 * attached to its provider, and the expiry is extended by the configured time. The provider then
 * goes to FacebookAdLoader.notifyResult as the caller's result.
 */
package ad.preload;

import com.facebook.ads.InterstitialAd;

import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FacebookInterstitialProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class InterstitialResultAction extends Lambda implements Function2 {
  public final FacebookInterstitialProvider interstitialProvider;
  public final InterstitialAd interstitialAd;
  public final AdSourceConfig sourceConfig;
  public final String space;
  public final Function1 resultAction;

  public InterstitialResultAction(
      FacebookInterstitialProvider interstitialProvider,
      InterstitialAd interstitialAd,
      AdSourceConfig sourceConfig,
      String space,
      Function1 resultAction
  ) {
    // Arity 2 passed to Lambda matches Function2.
    super(2);
    this.interstitialProvider = interstitialProvider;
    this.interstitialAd = interstitialAd;
    this.sourceConfig = sourceConfig;
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onInterstitialLoaded(@Nullable AdBase provider, boolean error) {
    // The ad is attached first, so the provider handed to the callback already holds the loaded
    // InterstitialAd.
    interstitialProvider.setInterstitialAd(interstitialAd);
    interstitialProvider.extendExpiryMillis(sourceConfig.getExpiredTms());
    FacebookAdLoader.INSTANCE.notifyResult(space, interstitialProvider, resultAction);
  }

  @Override public Object invoke(Object o, Object o1) {
    // The second argument is unboxed, so a null Boolean throws NullPointerException.
    onInterstitialLoaded((AdBase) o, (Boolean) o1);
    return Unit.INSTANCE;
  }
}
