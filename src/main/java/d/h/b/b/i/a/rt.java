/*
 * Collects modules through chained setters that store their argument and return this; i() then
 * builds a ut from parent f, the stored modules and fresh p10, lj1, b30, wo0 and uj1 objects.
 */
package d.h.b.b.i.a;

public final class rt implements mx {
    public final ht f;
    public ne1 e;
    public mf1 d_5;

    public rt(ht parent) {
        this.f = parent;
    }

    @Override
    public final p30 B(ne1 module) {
        this.e = module;
        return this;
    }

    @Override
    public final mx v(f90 module) {
        lb2.a(module);
        this.a = module;
        return this;
    }

    @Override
    public final mx z(s30 module) {
        lb2.a(module);
        this.b = module;
        return this;
    }

    @Override
    @Deprecated
    public final mx n(gy schedulerProvider) {
        // The argument is checked by lb2.a and then dropped; nothing stores it.
        lb2.a(schedulerProvider);
        return this;
    }

    @Override
    public final p30 m(ei1 clock) {
        this.c = clock;
        return this;
    }

    @Override
    public final p30 o(mf1 dataModule) {
        this.d_5 = dataModule;
        return this;
    }

    @Override
    public final Object i() {
        // Only a and b are required through lb2.c; c, d_5 and e go to ut as stored, null if their
        // setters never ran.
        lb2.c(a, f90.class);
        lb2.c(b, s30.class);
        return new ut(
                f,
                new p10(),
                new lj1(),
                new b30(),
                new wo0(),
                a,
                b,
                new uj1(),
                c,
                d_5,
                e,
                null);
    }

    public ei1 c;
    public f90 a;
    public s30 b;
}
