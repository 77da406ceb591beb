/*
 * Function0 adapter for dismiss events on one AdEventBase, usable by Kotlin code that stores
 * no-argument callbacks.
 */
package ad.preload;

import app.ads.base.AdEventBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback for the provider. Each call forwards to onAdClosed on the captured
 * listener.
 */
public final class FullScreenDismissAction extends Lambda implements Function0 {
  public final AdEventBase adListener;

  public FullScreenDismissAction(AdEventBase adListener) {
    super(0);
    this.adListener = adListener;
  }

  public final void notifyDismiss() {
    adListener.onAdClosed();
  }

  /**
   * The Unit return satisfies Function0 without carrying any result.
   */
  @Override public Object invoke() {
    notifyDismiss();
    return Unit.INSTANCE;
  }
}
