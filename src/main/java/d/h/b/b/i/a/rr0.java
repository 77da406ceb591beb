/*
 * Step that ignores its input and returns the future from the tr0 supplied by a for the stored
 * request b.
 */
package d.h.b.b.i.a;

import com.google.android.gms.internal.ads.zzasu;

public final class rr0 implements vt1 {
    public final sb2 a;
    public final zzasu b;

    public rr0(sb2 factory, zzasu request) {
        this.a = factory;
        this.b = request;
    }

    @Override
    public final yu1 a(Object tpResponse) {
        sb2 factory = this.a;
        zzasu request = this.b;
        return ((tr0) factory.get()).a(request);
    }
}
