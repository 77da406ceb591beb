/*
 * Impression action that loadNative attaches to the native provider, so the provider's impression
 * reports reach that request's listener.
 */
package ad.preload;

import app.ads.base.AdEventBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback for the provider. Each call forwards to onAdImpression on the captured
 * listener.
 */
public final class NativeImpressionAction extends Lambda implements Function0 {
  public final AdEventBase adListener;

  public NativeImpressionAction(AdEventBase adListener) {
    super(0);
    this.adListener = adListener;
  }

  public final void notifyImpression() {
    adListener.onAdImpression();
  }

  /**
   * Unit.INSTANCE is returned because Function0 must yield an object.
   */
  @Override public Object invoke() {
    notifyImpression();
    return Unit.INSTANCE;
  }
}
