/*
 * Zero-argument Kotlin function that RegularConfigStore's synchronized lazy invokes once, on the
 * first companion.getInstance() call, to construct the store; super(0) sets the arity.
 */
package app.storage.config;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class RegularConfigStoreFactory extends Lambda<RegularConfigStore> implements Function0<RegularConfigStore> {
    public RegularConfigStoreFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final RegularConfigStore invoke() {
        return new RegularConfigStore();
    }

    public static final RegularConfigStoreFactory INSTANCE = new RegularConfigStoreFactory();
}
