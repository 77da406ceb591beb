/*
 * Per-space store of AdSourceConfig entries, shared across the process through one static map. The
 * get, put and remove methods are synchronized on the single instance, so calls made through it
 * never interleave.
 */
package ad.preload;

import ad.config.AdSourceConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action:广告配置管理器
 **/

public final class PendingRequestRegistry {

    public static final PendingRequestRegistry instance = new PendingRequestRegistry();

    /**
     * One map shared by every caller and keyed by space, so each space holds at most one config.
     */
    public static final HashMap<String,AdSourceConfig> adConfigs = new HashMap<>();

    @Nullable
    public final synchronized AdSourceConfig getConfig(@NotNull String space){
        // Intrinsics throws at once on a null space, before the map is touched.
        Intrinsics.checkParameterIsNotNull((Object)space, "space");
        // Returns null for a space with no config.
        return adConfigs.get(space);
    }


    public final synchronized void  removeConfig(@NotNull String space){
        Intrinsics.checkParameterIsNotNull((Object)space, "space");
        // Removing a space that has no entry leaves the map unchanged.
        adConfigs.remove(space);

    }

    public final synchronized void putConfig(@NotNull String space,@NotNull AdSourceConfig adConfig){
        Intrinsics.checkParameterIsNotNull((Object)space, "space");
        Intrinsics.checkParameterIsNotNull((Object)adConfig, "adConfig");
        // Replaces any config already stored for this space.
        adConfigs.put(space,adConfig);
    }

}
