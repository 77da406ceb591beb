/*
 * Runnable that calls z() on the owner's f, then calls T3() on the listener from l0() when one is
 * present.
 */
package d.h.b.b.i.a;

import d.h.b.b.a.z.a.f_2;

public final class rq implements Runnable {
    public final oq f;

    public rq(oq owner) {
        this.f = owner;
    }

    @Override
    public final void run() {
        f.f.z();
        f_2 adActivityListener = f.f.l0();
        if (adActivityListener != null) {
            adActivityListener.T3();
        }
    }
}
