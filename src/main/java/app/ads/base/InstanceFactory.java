package app.ads.base;

import f.f0.c.m;

import org.jetbrains.annotations.NotNull;

/**
 * Serves AdConfigStore's lazy holder. The a() method itself builds a new store on every call.
 */
public final class InstanceFactory extends m<AdConfigStore> implements f.f0.b.a_2<AdConfigStore> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final AdConfigStore a() {
        AdConfigStore store = new AdConfigStore();
        return store;
    }
}
