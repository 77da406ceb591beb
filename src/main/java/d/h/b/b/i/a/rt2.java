/*
 * Offers three routes for one request: a() calls u1 on a given wrapper with the context wrapped by
 * b_2.L, the request, the query and the constant 204102000; c() passes the context and "search" to
 * mt2.i and returns a new gx2; d() hands the context, request, query, null and 3 to
 * mt2.b(client).c.
 */
package d.h.b.b.i.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvp;

import d.h.b.b.e.b_2;

public final class rt2 extends zt2 {
    public final zzvp c;
    public final Context b;
    public final mt2 e;
    public final String d_5;

    public rt2(mt2 client, Context context, zzvp request, String query) {
        this.e = client;
        this.b = context;
        this.c = request;
        this.d_5 = query;
    }

    @Override
    public final Object a(ev2 wrapper) {
        return wrapper.u1(b_2.L(this.b), this.c, this.d_5, 204102000);
    }

    @Override
    public final Object c() {
        mt2.i(this.b, "search");
        return new gx2();
    }

    @Override
    public final Object d() {
        mt2 client = this.e;
        Context context = this.b;
        zzvp request = this.c;
        String query = this.d_5;
        return mt2.b(client).c(context, request, query, null, 3);
    }
}
