/*
 * Runnable that passes its stored task f to pt1.S along with owner g.
 */
package d.h.b.b.i.a;

public final class rt1 implements Runnable {
    public final pt1 g;
    public final xr1 f;

    public rt1(pt1 owner, xr1 task) {
        this.g = owner;
        this.f = task;
    }

    @Override
    public final void run() {
        pt1.S(g, f);
    }
}
