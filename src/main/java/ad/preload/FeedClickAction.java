/*
 * Zero-argument callback object holding one AdEventBase; invoke runs notifyClick and returns Unit,
 * so it fits wherever a Kotlin Function0 is expected.
 */
package ad.preload;

import app.ads.base.AdEventBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback for the renderer. Each call forwards to onAdLoaded on the captured
 * listener.
 */
public final class FeedClickAction extends Lambda implements Function0 {
  public final AdEventBase adListener;

  public FeedClickAction(AdEventBase adListener) {
    // Arity 0 matches the Function0 interface.
    super(0);
    this.adListener = adListener;
  }

  public final void notifyClick() {
    adListener.onAdLoaded();
  }

  @Override public Object invoke() {
    notifyClick();
    return Unit.INSTANCE;
  }
}
