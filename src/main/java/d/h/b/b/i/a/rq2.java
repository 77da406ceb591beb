/*
 * Holder of a stream with three flags and a length, each kept in a final field; b() builds one
 * from the same arguments as the constructor.
 */
package d.h.b.b.i.a;

import java.io.InputStream;

public final class rq2 {
    public final boolean e;
    public final InputStream a;
    public final long d;
    public final boolean c;
    public final boolean b;

    /**
     * Getters are not in argument order: the second argument comes back from c(), the third from
     * f(), the fourth from e() and the fifth from d().
     */
    public rq2(InputStream stream,
               boolean compressed,
               boolean encrypted,
               long length,
               boolean cached) {
        this.a = stream;
        this.b = compressed;
        this.c = encrypted;
        this.d = length;
        this.e = cached;
    }

    public static rq2 b(InputStream stream,
                        boolean compressed,
                        boolean encrypted,
                        long length,
                        boolean cached) {
        return new rq2(stream, compressed, encrypted, length, cached);
    }

    public final InputStream a() {
        return this.a;
    }

    public final boolean c() {
        return b;
    }

    public final boolean d() {
        return e;
    }

    public final long e() {
        return d;
    }

    public final boolean f() {
        return c;
    }
}
