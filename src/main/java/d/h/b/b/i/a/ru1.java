/*
 * Holds a flag and a list of futures; a() returns a zt1 built from those futures, the flag, the
 * given executor and the callable.
 */
package d.h.b.b.i.a;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ru1<V> {
    public final boolean a;
    public final cs1<yu1<? extends V>> b;

    public ru1(boolean parallel, cs1<yu1<? extends V>> futures) {
        this.a = parallel;
        this.b = futures;
    }

    public final <C> yu1<C> a(Callable<C> callable, Executor executor) {
        return new zt1<>(b, a, executor, callable);
    }
}
