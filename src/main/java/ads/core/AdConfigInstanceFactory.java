package ads.core;

import g.e0.c.l;

import org.jetbrains.annotations.NotNull;

// Lazy initializer that creates the AdConfig instance.
public final class AdConfigInstanceFactory extends l<AdConfig> implements g.e0.b.a<AdConfig> {
    public static final AdConfigInstanceFactory INSTANCE = new AdConfigInstanceFactory();

    public AdConfigInstanceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final AdConfig b() {
        // Each call builds a new AdConfig, so sharing relies on lazyInstance calling it once.
        return new AdConfig();
    }
}
