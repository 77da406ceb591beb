package ad.preload;

import app.ads.base.AdEventBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback for the provider. Each call forwards to onAdImpression on the captured
 * listener.
 */
public final class BannerThirdListenerAction extends Lambda implements Function0 {
  public final AdEventBase adListener;

  public BannerThirdListenerAction(AdEventBase adListener) {
    super(0);
    this.adListener = adListener;
  }

  public final void notifyThirdListener() {
    adListener.onAdImpression();
  }

  @Override public Object invoke() {
    notifyThirdListener();
    return Unit.INSTANCE;
  }
}
