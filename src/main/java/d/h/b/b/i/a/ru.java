/*
 * Wires a graph of providers in its constructor and hands out, through a(), the value held by B0.
 * The constructor turns the component, its modules and its ht accessors into sb2 fields, many
 * wrapped with gb2.a, each factory taking providers assigned earlier; maps and sets are assembled
 * with hb2 and nb2 builders, and the final k41 joins the B, F and A0 chains. Fields start out
 * null, so a line moved above the fields it reads would pass null into its factory.
 */
package d.h.b.b.i.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import d.h.b.b.a.z.b.c1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ru extends p31 {
    public ru(ht component,
              f41 adModule,
              p10 executorModule,
              wo0 providerModule,
              s30 serviceModule,
              uj1 taskModule,
              mf1 dataModule,
              ne1 networkModule) {
        this.C0 = component;
        // a comes from serviceModule and feeds b, whose chain yields the Context provider c that
        // many later factories read.
        a = t30.a(serviceModule);
        b = gb2.a(wj1.a(taskModule, ht.j0(component), a));
        c = vj1.b(taskModule, b);
        d_5 = nq0.a(c);
        e = gb2.a(new j41(adModule));
        f = gb2.a(pq0.a());

        g = gb2.a(qm0.a(ht.Y(component),
                d_5,
                ht.k0(component),
                e,
                f));

        h = gb2.a(vm0.a());
        i = gb2.a(xm0.a());
        // Two-entry map keyed by nm1: SIGNALS maps to h and RENDERER to i; hb2.b(2) is sized for
        // exactly these two.
        jb2 map = hb2.b(2);
        map.a(nm1.SIGNALS, h);
        jb2 builder = (jb2) map;
        builder.a(nm1.RENDERER, i);
        j = ((jb2) map).b();

        k = un0.a(g, (hb2) j);

        l = gb2.a(zm0.a((sb2) ll1.a(), k));

        m = yj1.a(taskModule, b);

        n = gb2.a(go0.a(ht.l0(component), m));

        // nb2.a takes the count of single entries added by a() and of sets added by b(); here one
        // a() and no b().
        qb2 strategyBuilder = nb2.a(1, 0);
        strategyBuilder.a(bo0.a());
        o = strategyBuilder.c();

        p = gb2.a(lo0.a(n,
                (nb2) o,
                ht.p0(component)));

        qb2 enhancerBuilder = nb2.a(1, 0);
        enhancerBuilder.a(gt0.a());
        q = enhancerBuilder.c();
        r = gb2.a(rq0.a(f));
        s = gb2.a(kt0.a(q, r));
        t = gb2.a(co0.a(p, (sb2) ll1.a(), s));

        u = gb2.a(fp0.a(ht.n0(component),
                ht.o0(component)));

        v = dp0.a(providerModule,
                u,
                (sb2) ll1.a());

        w = gb2.a(au0.a());
        x = bu0.a(w);
        y = gb2.a(qt0.a(x, (sb2) ll1.a()));
        // Two single providers, t and y, go in through a(), and two set providers, l and v,
        // through b(), matching nb2.a(2, 2).
        qb2 adapterBuilder = nb2.a(2, 2);
        adapterBuilder.b(l);
        adapterBuilder.a(t);
        adapterBuilder.b(v);
        adapterBuilder.a(y);
        z = adapterBuilder.c();

        A = vm1.a(z);

        B = gb2.a(wm1.a(ll1.a(),
                ht.B(component),
                A));

        C = new ir0(ht.Y(component));

        D = ws0.a(ht.Y(component),
                ht.E(component),
                et.a(),
                ht.G(component),
                ht.H(component),
                ht.I(component));

        // The local finals only rename providers: E gets ht.B, ll1.a(), C and D, and F then wraps
        // ll1.a() with E.
        final sb2 scheduler = ht.B(component);
        final sb2<gr0> frontend = C;
        E = new sq0(scheduler, ll1.a(), frontend, D);
        final sb2 scheduler2 = (sb2) ll1.a();
        final sb2<qq0> token = E;
        F = new p41(scheduler2, token);

        G = gb2.a(v30.a(serviceModule, c));

        sb2<ApplicationInfo>
                applicationInfoSupplier = iq0.a(G);
        H = applicationInfoSupplier;

        I = gb2.a(jq0.a(G, (iq0) applicationInfoSupplier));
        J = gb2.a(gq0.a(B, G));
        K = tj1.b(taskModule, b);
        L = z30.a(serviceModule);
        M = gb2.a(v10.a(ht.p0(component), m, L));
        N = gb2.a(x10.a(ht.p0(component), M));
        O = x30.b(serviceModule, N);
        P = gb2.a(nj1.a(c, m));

        // O is built from N and N from M, so Q reads that chain twice along with P, L and a
        // component provider.
        Q = c61.a(O,
                ht.c0(component),
                N,
                P,
                L);

        R = g51.a(ht.d0(component),
                L,
                c,
                ht.W(component));

        S = w41.a(L);
        T = gb2.a(new l41(adModule));
        U = i81.a(ht.b0(component), c, T);

        V = o51.a(O,
                ht.b0(component),
                ht.e0(component));

        W = e71.a(G, ll1.a());
        X = l51.a(T);
        Y = u30.a(serviceModule);
        Z = q81.a(ll1.a(), Y);
        a0 = z61.b(c, ll1.a());
        b0 = m81.b(H, I);
        c0 = w81.a(ht.Y(component), a);
        e0 = p91.a(d0 = ib2.b(null));
        f0 = s51.a(ll1.a(), L, ht.k0(component));
        g0 = g61.a(ll1.a(), c);
        h0 = gb2.a(dq0.a(ht.q0(component), c, ll1.a()));

        i0 = c51.a(h0,
                (sb2) ll1.a());

        j0 = k91.a(ll1.a(),
                c,
                ht.k0(component));

        k0 = ka1.a(ll1.a(), c);
        l0 = q71.a(ll1.a());

        m0 = g91.a(ht.f0(component),
                ll1.a(),
                c);

        n0 = i71.a(ll1.a());
        o0 = u71.a(ll1.a(), ht.Z(component));

        p0 = w51.b((sb2) ll1.a(), ht.W(component));

        q0 = gb2.a(new i41(adModule));
        r0 = gb2.a(l11.a(ht.e0(component)));

        s0 = b91.a(ll1.a(),
                ht.B(component),
                q0,
                ht.g0(component),
                G,
                L,
                r0);

        t0 = v91.b(ll1.a(), c);
        u0 = ib2.b(null);
        v0 = l61.a(u0);
        w0 = r81.a(f);
        x0 = r61.a(ll1.a(),
                ht.h0(component),
                L,
                q0);

        // Sized for the 29 single entries added below, one per a() call; the count has to change
        // with the list. Providers such as T, Y, h0 and q0 reach the set only through the entries
        // built from them.
        qb2 moduleBuilder = nb2.a(29, 0);
        moduleBuilder.a(Q);
        moduleBuilder.a(R);
        moduleBuilder.a(S);
        moduleBuilder.a(U);
        moduleBuilder.a(V);
        moduleBuilder.a(W);
        moduleBuilder.a(X);
        moduleBuilder.a(Z);
        moduleBuilder.a(a0);
        moduleBuilder.a(b0);
        moduleBuilder.a(c0);
        moduleBuilder.a(e0);
        moduleBuilder.a(f0);
        moduleBuilder.a(g0);
        moduleBuilder.a(i0);
        moduleBuilder.a(j0);
        moduleBuilder.a(ht.d0(component));
        moduleBuilder.a(k0);
        moduleBuilder.a(ht.i0(component));
        moduleBuilder.a(l0);
        moduleBuilder.a(m0);
        moduleBuilder.a(n0);
        moduleBuilder.a(o0);
        moduleBuilder.a(p0);
        moduleBuilder.a(s0);
        moduleBuilder.a(t0);
        moduleBuilder.a(v0);
        moduleBuilder.a(w0);
        moduleBuilder.a(x0);
        y0 = moduleBuilder.c();
        // z0 combines ll1.a() with the module set y0 through ba1.b and is the last of A0's ten
        // inputs.
        z0 = ba1.b((sb2<Executor>) (sb2) ll1.a(), y0);

        A0 = m30.a(B,
                ht.k0(component),
                H,
                d_5,
                hq0.a(),
                I,
                J,
                K,
                f,
                z0);

        // B0 joins the chain from B with F and A0; a() hands out its value.
        B0 = gb2.a(new k41(B, F, (m30) A0));
    }

    @Override
    public final yu1<o41> a() {
        // Each call asks B0 for the value, so everything built above is reached only through this
        // chain.
        return B0.get();
    }

    /**
     * C0 keeps the component whose ht accessors supply the shared providers read above.
     */
    public final ht C0;
    public sb2<Context> c;
    public sb2<sj1> b;
    public sb2<br2.a> e;
    public sb2<String> a;
    public sb2<String> d_5;
    public sb2<String> f;
    public sb2<uq2> g;
    public sb2<rn0> h;
    public sb2<rn0> i;
    public sb2<Map<nm1, rn0>> j;
    public sb2<pn0> k;
    public sb2<Set<ab0<tm1>>> l;
    public sb2<mf1> d0;
    public sb2<jl> m;
    public sb2<do0> n;
    public sb2 o;
    public sb2<jo0> p;
    public sb2 q;
    public sb2<en1> r;
    public sb2<it0> s;
    public sb2<ab0<tm1>> t;
    public sb2<gp0> u;
    public sb2<Set<ab0<tm1>>> v;
    public sb2<xt0> w;
    public sb2<cu0> x;
    public sb2<ab0<tm1>> y;
    public sb2<Set<ab0<tm1>>> z;
    public sb2 A;
    public sb2<mm1> B;
    public sb2<gr0> C;
    public sb2<fs0> D;
    public sb2<qq0> E;
    public sb2<n41> F;
    public sb2<Context> G;
    public sb2<ApplicationInfo> H;
    public sb2<PackageInfo> I;
    public sb2<yu1<String>> J;
    public sb2<c1> K;
    public sb2<ne1> u0;
    public sb2<ii1> L;
    public sb2<xk> M;
    public sb2<y10> N;
    public sb2<String> O;
    public sb2<oj1> P;
    public sb2<a61> Q;
    public sb2<e51> R;
    public sb2<z41> S;
    public sb2<Set<String>> T;
    public sb2<g81> U;
    public sb2<m51> V;
    public sb2<c71> W;
    public sb2 X;
    public sb2<Bundle> Y;
    public sb2<o81> Z;
    public sb2<v61> a0;
    public sb2<j81> b0;
    public sb2<u81> c0;
    public sb2<n91> e0;
    public sb2<q51> f0;
    public sb2<e61> g0;
    public sb2<yu1<String>> h0;
    public sb2<b51> i0;
    public sb2<i91> j0;
    public sb2<ia1> k0;
    public sb2<o71> l0;
    public sb2<e91> m0;
    public sb2<g71> n0;
    public sb2<s71> o0;
    public sb2<v51> p0;
    public sb2<String> q0;
    public sb2<i11> r0;
    public sb2<y81> s0;
    public sb2<o91> t0;
    public sb2<j61> v0;
    public sb2<s81> w0;
    public sb2<p61> x0;
    public sb2<Set<x91<? extends u91<Bundle>>>> y0;
    public sb2<w91<Bundle>> z0;
    public sb2<k30> A0;
    public sb2<yu1<o41>> B0;
}
