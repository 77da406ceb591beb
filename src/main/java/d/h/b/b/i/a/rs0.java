/*
 * Step that casts its input to a Bundle, converts it through q.c().T and returns service a's
 * future for the result.
 */
package d.h.b.b.i.a;

import android.os.Bundle;

import d.h.b.b.a.z.q;

public final class rs0 implements vt1 {
    public final w91 a;

    public rs0(w91 service) {
        this.a = service;
    }

    @Override
    public final yu1 a(Object bundle) {
        w91 service = this.a;
        Bundle b = (Bundle) bundle;
        return service.a(q.c().T(b));
    }
}
