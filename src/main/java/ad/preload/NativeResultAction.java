/*
 * Completes a successful Facebook native load. The NativeAd and the config's native display
 * settings are set on the provider in one call, and the expiry is extended. The provider is then
 * reported through FacebookAdLoader.notifyResult.
 */
package ad.preload;

import com.facebook.ads.NativeAd;

import ad.config.AdSourceConfig;
import app.ads.model.AdBase;
import ads.provider.networks.FacebookNativeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class NativeResultAction extends Lambda implements Function2 {
  public final FacebookNativeProvider nativeProvider;
  public final NativeAd nativeAd;
  public final AdSourceConfig sourceConfig;
  public final String space;
  public final Function1 resultAction;

  public NativeResultAction(
      FacebookNativeProvider nativeProvider,
      NativeAd nativeAd,
      AdSourceConfig sourceConfig,
      String space,
      Function1 resultAction
  ) {
    super(2);
    this.nativeProvider = nativeProvider;
    this.nativeAd = nativeAd;
    this.sourceConfig = sourceConfig;
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onNativeLoaded(@Nullable AdBase provider, boolean error) {
    // Ad and display config are attached before notifyResult, so the callback receives a provider
    // with both already set.
    nativeProvider.setNativeAd(nativeAd, sourceConfig.getNativeConfig());
    nativeProvider.extendExpiryMillis(sourceConfig.getExpiredTms());
    FacebookAdLoader.INSTANCE.notifyResult(space, nativeProvider, resultAction);
  }

  @Override public Object invoke(Object o, Object o1) {
    // The Boolean argument is unboxed, so null there throws NullPointerException.
    onNativeLoaded((AdBase) o, (Boolean) o1);
    return Unit.INSTANCE;
  }
}
