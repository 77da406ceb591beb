/*
 * Reports how a timed attempt ended: V() on success and x0() on failure each pass the outcome and
 * elapsed time to owner j, notify two objects it holds, then complete callback i with TRUE or
 * FALSE.
 */
package d.h.b.b.i.a;

import d.h.b.b.a.z.q;

public final class rp0 extends t7 {
    public final Object f;
    public final jm i;
    public final String g;
    public final long h;
    public final ip0 j;

    public rp0(ip0 owner, Object lock, String adUnitId, long startTimeMillis, jm callback) {
        this.j = owner;
        this.f = lock;
        this.g = adUnitId;
        this.h = startTimeMillis;
        this.i = callback;
    }

    @Override
    public final void V() {
        synchronized (f) {
            // Elapsed time since h on the q.j().c() clock; the int cast is exact only up to
            // 2,147,483,647.
            long latencyMs = q.j().c() - h;
            ip0.e(j, g, true, "", (int) latencyMs);
            ip0.t(j).e(g);
            ip0.u(j).D0(g);
            i.a(Boolean.TRUE);
        }
    }

    @Override
    public final void x0(String error) {
        synchronized (f) {
            long latencyMs = q.j().c() - h;
            ip0.e(j, g, false, error, (int) latencyMs);
            ip0.t(j).f(g, "error");
            ip0.u(j).H(g, "error");
            i.a(Boolean.FALSE);
        }
    }
}
