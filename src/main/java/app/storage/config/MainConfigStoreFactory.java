/*
 * Zero-argument Kotlin function passed to MainConfigStore's synchronized lazy, which calls invoke
 * once to construct the single store; super(0) sets the arity.
 */
package app.storage.config;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class MainConfigStoreFactory extends Lambda<MainConfigStore> implements Function0<MainConfigStore> {
    public MainConfigStoreFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MainConfigStore invoke() {
        return new MainConfigStore();
    }

    public static final MainConfigStoreFactory INSTANCE = new MainConfigStoreFactory();
}
