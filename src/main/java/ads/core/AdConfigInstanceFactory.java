/*
 * Zero-argument function object that AdConfig's lazy holder calls on first access to build a new
 * AdConfig.
 */
package ads.core;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// Lazy initializer that creates the AdConfig instance.
public final class AdConfigInstanceFactory extends Lambda<AdConfig> implements kotlin.jvm.functions.Function0<AdConfig> {
    public static final AdConfigInstanceFactory INSTANCE = new AdConfigInstanceFactory();

    public AdConfigInstanceFactory() {
        // The arity 0 passed to Lambda matches the Function0 interface.
        super(0);
    }

    @Override
    @NotNull
    public final AdConfig invoke() {
        return new AdConfig();
    }
}
