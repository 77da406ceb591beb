/*
 * Records each placement's source config in AdConfigRegistry when a load starts and clears it when
 * a result is delivered. Subclasses override a load method and call super first so the entry
 * exists, then start their request. Their callbacks finish through deliverResult, which removes
 * the entry and hands the ad, or null on failure, to the caller.
 */
package ad.loader;

import android.content.Context;

import androidx.annotation.CallSuper;

import ad.config.AdSourceConfig;
import ads.base.model.BaseAd;
import ads.core.AdListenerBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseAdProvider {

    @CallSuper
    public void loadFullScreen(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig, @NotNull AdListenerBase adListener, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        AdConfigRegistry.instance.putConfig(space, sourceConfig);

    }

    @CallSuper
    public void loadFeed(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig, @NotNull AdListenerBase adListener, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        AdConfigRegistry.instance.putConfig(space, sourceConfig);

    }

    @CallSuper
    public void loadInterstitial(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig, @NotNull AdListenerBase adListener, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        AdConfigRegistry.instance.putConfig(space, sourceConfig);

    }

    public final void deliverResult(@NotNull String space, @Nullable BaseAd ad, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        // The entry is removed before the callback runs, so resultAction already sees the
        // placement cleared.
        AdConfigRegistry.instance.removeConfig(space);
        resultAction.invoke(ad);
    }

}
