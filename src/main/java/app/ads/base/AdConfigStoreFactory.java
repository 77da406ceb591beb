/*
 * Zero-argument factory object for AdConfigStore, kept as one static instance that the lazy holder
 * can reuse; caching of the built store is left to that holder.
 */
package app.ads.base;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Serves AdConfigStore's lazy holder. The invoke() method itself builds a new store on every call.
 */
public final class AdConfigStoreFactory extends Lambda<AdConfigStore> implements kotlin.jvm.functions.Function0<AdConfigStore> {
    public static final AdConfigStoreFactory INSTANCE = new AdConfigStoreFactory();

    public AdConfigStoreFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final AdConfigStore invoke() {
        return new AdConfigStore();
    }
}
