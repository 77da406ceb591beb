/*
 * Base for ad loaders. Each of the four load methods records the space's source config in the
 * shared PendingRequestRegistry and fetches nothing itself; the context and adListener arguments
 * go unused here and serve overrides. A subclass that obtains an ad later calls notifyResult,
 * which drops the registry entry for that space and passes the ad, possibly null, to the caller's
 * resultAction.
 */
package ad.preload;

import android.content.Context;

import androidx.annotation.CallSuper;

import app.ads.base.AdEventBase;
import ad.config.AdSourceConfig;
import app.ads.model.AdBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdRequester {

    /**
     * Overrides must call super so the space stays registered as pending until notifyResult runs;
     * the same applies to the interstitial, native and app-open variants.
     */
    @CallSuper
    public void loadBanner(@NotNull Context context, @NotNull String space,
                          @NotNull AdSourceConfig sourceConfig, @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
        PendingRequestRegistry.instance.putConfig(space, sourceConfig);
    }

    @CallSuper
    public void loadInterstitial(@NotNull Context context, @NotNull String space,
                               @NotNull AdSourceConfig sourceConfig, @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
        PendingRequestRegistry.instance.putConfig(space, sourceConfig);
    }

    @CallSuper
    public void loadNative(@NotNull Context context, @NotNull String space,
                               @NotNull AdSourceConfig sourceConfig, @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
        PendingRequestRegistry.instance.putConfig(space, sourceConfig);
    }

    @CallSuper
    public void loadAppOpen(@NotNull Context context, @NotNull String space,
                              @NotNull AdSourceConfig sourceConfig, @NotNull AdEventBase adListener, @NotNull Function1<? super AdBase, Unit> resultAction) {
        PendingRequestRegistry.instance.putConfig(space, sourceConfig);
    }

    /**
     * Final, so every subclass clears the registry the same way. The removal runs before
     * resultAction, so a callback that starts a new load for the same space keeps its fresh entry
     * instead of having it removed.
     */
    public final void notifyResult(@NotNull String space, @Nullable AdBase ad, @NotNull Function1<? super AdBase, Unit> resultAction) {
        PendingRequestRegistry.instance.removeConfig(space);
        resultAction.invoke(ad);
    }
}
