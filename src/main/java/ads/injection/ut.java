/*
 * Builds and holds an object graph for one component. The constructor takes a root object b2 and
 * ten collaborators, then wires more than a hundred sb2-typed fields in a fixed order, each from
 * fields set earlier or from ht's static methods applied to b2. The overridden methods read that
 * graph: a() assembles a large i10 result from fresh objects and current field values, b() and d()
 * return single values, c() delegates to h, and e() builds a tt tied to this component. Static
 * accessors expose selected fields, and no method outside the constructors assigns a field.
 */
package ads.injection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ut extends nx {
    /**
     * Root object passed to every ht static call below and in a(); it is never replaced after
     * construction.
     */
    public final ht b2;
    /**
     * The fields a through h keep constructor arguments that a() and the helper methods n(), o(),
     * p() and q() use directly, not through an sb2 field.
     */
    public final s30 a;
    public final uj1 b;
    public final ei1 c;
    public final mf1 d_5;
    public final ne1 e;
    public final p10 f;
    public final wo0 g;
    public final f90 h;
    /**
     * Fields i through a2 are each assigned exactly once, in the main constructor; H, J, R, j0 and
     * q1 are declared with the raw sb2 type.
     */
    public sb2<String> i;
    public sb2<sj1> j;
    public sb2<Context> k;
    public sb2<jl> l;
    public sb2<oj1> m;
    public sb2<ab0<l40>> n;
    public sb2<String> o;
    public sb2<String> p;
    public sb2<uq2> q;
    public sb2<mf1> r;
    public sb2<cn0> s;
    public sb2<ab0<l40>> t;
    public sb2<do0> u;
    public sb2<vn0> v;
    public sb2<en1> w;
    public sb2<ct0> x;
    public sb2<ab0<l40>> y;
    public sb2<gp0> z;
    public sb2<Set<ab0<l40>>> A;
    public sb2<Set<ab0<l40>>> B;
    public sb2<rn0> C;
    public sb2<rn0> D;
    public sb2<Map<nm1, rn0>> E;
    public sb2<pn0> F;
    public sb2<Set<ab0<tm1>>> G;
    public sb2 H;
    public sb2<jo0> I;
    public sb2 J;
    public sb2<it0> K;
    public sb2<ab0<tm1>> L;
    public sb2<Set<ab0<tm1>>> M;
    public sb2<xt0> N;
    public sb2<cu0> O;
    public sb2<ab0<tm1>> P;
    public sb2<Set<ab0<tm1>>> Q;
    public sb2 R;
    public sb2<mm1> S;
    public sb2<Context> T;
    public sb2<ApplicationInfo> U;
    public sb2<PackageInfo> V;
    public sb2<yu1<String>> W;
    public sb2<d.h.b.b.a.z.b.c1> X;
    public sb2<ii1> Y;
    public sb2<xk> Z;
    public sb2<y10> a0;
    public sb2<String> b0;
    public sb2<a61> c0;
    public sb2<e51> d0;
    public sb2<z41> e0;
    public sb2<Set<String>> f0;
    public sb2<g81> g0;
    public sb2<m51> h0;
    public sb2<c71> i0;
    public sb2 j0;
    public sb2<Bundle> k0;
    public sb2<o81> l0;
    public sb2<v61> m0;
    public sb2<j81> n0;
    public sb2<u81> o0;
    public sb2<n91> p0;
    public sb2<q51> q0;
    public sb2<e61> r0;
    public sb2<yu1<String>> s0;
    public sb2<b51> t0;
    public sb2<i91> u0;
    public sb2<ia1> v0;
    public sb2<o71> w0;
    public sb2<e91> x0;
    public sb2<g71> y0;
    public sb2<s71> z0;
    public sb2<v51> A0;
    public sb2<i11> B0;
    public sb2<y81> C0;
    public sb2<o91> D0;
    public sb2<ne1> E0;
    public sb2<j61> F0;
    public sb2<s81> G0;
    public sb2<p61> H0;
    public sb2<Set<x91<? extends u91<Bundle>>>> I0;
    public sb2<w91<Bundle>> J0;
    public sb2<k30> K0;
    public sb2<pt0> L0;
    public sb2<rt0> M0;
    public sb2<eu0> N0;
    public sb2<vt0> O0;
    public sb2<ab0<l40>> P0;
    public sb2<Set<ab0<l40>>> Q0;
    public sb2<j40> R0;
    public sb2<sv> S0;
    public sb2<xy0> T0;
    public sb2<mv0> U0;
    public sb2<vy0> V0;
    public sb2<hi1> W0;
    public sb2<vn1> X0;
    public sb2<nx> Y0;
    public sb2<i1> Z0;
    public sb2<o60> a1;
    public sb2<hl0> b1;
    public sb2<vv0> c1;
    public sb2<Map<String, fv0<sx>>> d1;
    public sb2<p00<sx>> e1;
    public sb2<ab0<b90>> f1;
    public sb2<Set<ab0<b90>>> g1;
    public sb2<s80> h1_2;
    public sb2<fs0> i1;
    public sb2<cr0> j1;
    public sb2<wp0> k1;
    public sb2<vq0> l1;
    public sb2<ab0<x60>> m1;
    public sb2<z20> n1;
    public sb2<ab0<x60>> o1;
    public sb2<ab0<x60>> p1;
    public sb2 q1;
    public sb2<ab0<x60>> r1;
    public sb2<Set<ab0<c50>>> s1;
    public sb2<Set<ab0<c50>>> t1;
    public sb2<ab0<g40>> u1;
    public sb2<Set<ab0<g40>>> v1;
    public sb2<Set<ab0<g40>>> w1;
    public sb2<ab0<ts2>> x1;
    public sb2<ab0<ts2>> y1;
    public sb2<Set<ab0<ts2>>> z1;
    public sb2<Set<ab0<ts2>>> A1;
    public sb2<ab0<z40>> B1;
    public sb2<ab0<z40>> C1;
    public sb2<Set<ab0<z40>>> D1;
    public sb2<Set<ab0<z40>>> E1;
    public sb2<Set<ab0<p60>>> F1;
    public sb2<Set<ab0<fb0>>> G1;
    public sb2<ab0<x50>> H1;
    public sb2<ab0<x50>> I1;
    public sb2<ab0<x50>> J1;
    public sb2<Set<ab0<x50>>> K1;
    public sb2<Set<ab0<x50>>> L1;
    public sb2<Set<ab0<x50>>> M1;
    public sb2<ab0<x50>> N1;
    public sb2<Set<ab0<c60>>> O1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> P1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> Q1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> R1;
    public sb2<r80> S1;
    public sb2<Set<ab0<d.h.b.b.a.z.a.q>>> T1;
    public sb2<Set<ab0<d.h.b.b.a.q.a>>> U1;
    public sb2<Set<ab0<v40>>> V1;
    public sb2<Set<ab0<d.h.b.b.a.d0.a>>> W1;
    public sb2<Set<ab0<d.h.b.b.a.d0.a>>> X1;
    public sb2<w50> Y1;
    public sb2<Set<ab0<un2>>> Z1;
    public sb2<Set<ab0<l80>>> a2;

    /**
     * Assignment order is a dependency order: each factory call receives fields assigned above it,
     * so moving a line below a later use would pass a reference field's default null into that
     * factory.
     */
    public ut(ht rootComponent, p10 appInfoSource, lj1 lifecycle, b30 versionSupplier, wo0 getAdapterSetProvider, f90 dispatcher, s30 buildAdSignals, uj1 contextHolder, ei1 clockSource, mf1 adFormatProvider, ne1 adRequestData) {
        super();
        b2 = rootComponent;
        this.a = buildAdSignals;
        this.b = contextHolder;
        this.c = clockSource;
        this.d_5 = adFormatProvider;
        this.e = adRequestData;
        this.f = appInfoSource;
        this.g = getAdapterSetProvider;
        this.h = dispatcher;
        i = t30.a(buildAdSignals);
        // j is assigned inside the argument list, and Java evaluates arguments left to right, so j
        // is set before vj1.b receives it; l and X read j later.
        k = vj1.b(contextHolder, j = gb2.a(wj1.a(contextHolder, ht.j0(b2), i)));
        yj1 stateFactory = (yj1) (l = yj1.a(contextHolder, j));
        n = kj1.a(lifecycle, m = gb2.a(nj1.a(k, stateFactory)));
        o = nq0.a(k);
        p = gb2.a(pq0.a());
        q = gb2.a(qm0.a(ht.Y(b2), o, ht.k0(b2), px.a(), p));
        fb2 formatFactory = (fb2) (r = ib2.b(adFormatProvider));
        t = gb2.a(sm0.a(s = gb2.a(fn0.a(q, formatFactory)), (sb2) ll1.a()));
        v = gb2.a(yn0.a(u = gb2.a(go0.a(ht.l0(b2), l)), ht.l0(b2)));
        x = gb2.a(ft0.a(w = gb2.a(rq0.a(p)), ht.m0(b2), l));
        y = gb2.a(ao0.a(v, (sb2) ll1.a(), x));
        // z is created inline here and reused later by M, s1, v1, z1, D1, K1 and P1, all built
        // from getAdapterSetProvider, z and ll1.a().
        A = yo0.a(getAdapterSetProvider, z = gb2.a(fp0.a(ht.n0(b2), ht.o0(b2))), (sb2) ll1.a());
        B = p90.a(dispatcher);
        C = gb2.a(vm0.a());
        D = gb2.a(xm0.a());
        // hb2.b(2) is followed by exactly two entries, keyed nm1.SIGNALS and nm1.RENDERER; F then
        // combines q with this map.
        jb2 mapBuilder = hb2.b(2);
        mapBuilder.a(nm1.SIGNALS, C);
        mapBuilder.a(nm1.RENDERER, D);
        hb2 signalRendererMap = (hb2) (E = mapBuilder.b());
        F = un0.a(q, signalRendererMap);
        G = gb2.a(zm0.a((sb2) ll1.a(), F));
        qb2 setBuilder = nb2.a(1, 0);
        setBuilder.a(bo0.a());
        nb2 handlerSet = (nb2) (H = setBuilder.c());
        I = gb2.a(lo0.a(u, handlerSet, ht.p0(b2)));
        setBuilder = nb2.a(1, 0);
        setBuilder.a(gt0.a());
        K = gb2.a(kt0.a(J = setBuilder.c(), w));
        L = gb2.a(co0.a(I, (sb2) ll1.a(), K));
        M = dp0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        // N is assigned inline and reused by l1 and N0; O wraps N, and P wraps O.
        P = gb2.a(qt0.a(O = bu0.a(N = gb2.a(au0.a())), (sb2) ll1.a()));
        setBuilder = nb2.a(2, 2);
        setBuilder.b(G);
        setBuilder.a(L);
        setBuilder.b(M);
        setBuilder.a(P);
        // Q gathers G, L, M and P, R wraps Q, and S is built from R. a() reads S.get() three
        // times, and W and K0 depend on it.
        R = vm1.a(Q = setBuilder.c());
        S = gb2.a(wm1.a(ll1.a(), ht.B(b2), R));
        iq0 applicationInfoFactory = (iq0) (U = iq0.a(T = gb2.a(v30.a(buildAdSignals, k))));
        V = gb2.a(jq0.a(T, applicationInfoFactory));
        W = gb2.a(gq0.a(S, T));
        X = tj1.b(contextHolder, j);
        Y = z30.a(buildAdSignals);
        Z = gb2.a(v10.a(ht.p0(b2), l, Y));
        c0 = c61.a(b0 = x30.b(buildAdSignals, a0 = gb2.a(x10.a(ht.p0(b2), Z))), ht.c0(b2), a0, m, Y);
        d0 = g51.a(ht.d0(b2), Y, k, ht.W(b2));
        e0 = w41.a(Y);
        setBuilder = nb2.a(1, 0);
        setBuilder.a(rx.a());
        f0 = setBuilder.c();
        g0 = i81.a(ht.b0(b2), k, f0);
        h0 = o51.a(b0, ht.b0(b2), ht.e0(b2));
        i0 = e71.a(T, ll1.a());
        j0 = l51.a(f0);
        k0 = u30.a(buildAdSignals);
        l0 = q81.a(ll1.a(), k0);
        m0 = z61.b(k, ll1.a());
        n0 = m81.b(U, V);
        o0 = w81.a(ht.Y(b2), i);
        p0 = p91.a(r);
        q0 = s51.a(ll1.a(), Y, ht.k0(b2));
        r0 = g61.a(ll1.a(), k);
        t0 = c51.a(s0 = gb2.a(dq0.a(ht.q0(b2), k, ll1.a())), (sb2) ll1.a());
        u0 = k91.a(ll1.a(), k, ht.k0(b2));
        v0 = ka1.a(ll1.a(), k);
        w0 = q71.a(ll1.a());
        x0 = g91.a(ht.f0(b2), ll1.a(), k);
        y0 = i71.a(ll1.a());
        z0 = u71.a(ll1.a(), ht.Z(b2));
        A0 = w51.b((sb2) ll1.a(), ht.W(b2));
        B0 = gb2.a(l11.a(ht.e0(b2)));
        C0 = b91.a(ll1.a(), ht.B(b2), rx.a(), ht.g0(b2), T, Y, B0);
        D0 = v91.b(ll1.a(), k);
        F0 = l61.a(E0 = ib2.b(adRequestData));
        G0 = r81.a(p);
        H0 = r61.a(ll1.a(), ht.h0(b2), Y, rx.a());
        // Twenty-nine entries follow, one per call. a() builds the same twenty-nine kinds of
        // objects directly, in the same order, so changes here should be mirrored there.
        setBuilder = nb2.a(29, 0);
        setBuilder.a(c0);
        setBuilder.a(d0);
        setBuilder.a(e0);
        setBuilder.a(g0);
        setBuilder.a(h0);
        setBuilder.a(i0);
        setBuilder.a(j0);
        setBuilder.a(l0);
        setBuilder.a(m0);
        setBuilder.a(n0);
        setBuilder.a(o0);
        setBuilder.a(p0);
        setBuilder.a(q0);
        setBuilder.a(r0);
        setBuilder.a(t0);
        setBuilder.a(u0);
        // ht.d0(b2) and ht.i0(b2) enter the set as they are, not wrapped by a local factory; a()
        // likewise casts their get() results to x91.
        setBuilder.a(ht.d0(b2));
        setBuilder.a(v0);
        setBuilder.a(ht.i0(b2));
        setBuilder.a(w0);
        setBuilder.a(x0);
        setBuilder.a(y0);
        setBuilder.a(z0);
        setBuilder.a(A0);
        setBuilder.a(C0);
        setBuilder.a(D0);
        setBuilder.a(F0);
        setBuilder.a(G0);
        setBuilder.a(H0);
        I0 = setBuilder.c();
        // J0 turns the twenty-nine-entry set I0 into a w91<Bundle>, and K0 then receives J0 as its
        // last argument.
        J0 = ba1.b((sb2<Executor>) (sb2) ll1.a(), I0);
        // K0 takes S, ht.k0(b2), U, o, hq0.a(), V, W, X, p and J0 in this order. a() builds its
        // k30 directly from the matching values in the same order.
        K0 = m30.a(S, ht.k0(b2), U, o, hq0.a(), V, W, X, p, J0);
        wt0 trackerFactory = (wt0) (M0 = wt0.a(L0 = st0.a(k), ht.r0(b2)));
        P0 = gb2.a(nt0.a(O0 = gb2.a(yt0.a(N0 = fu0.a(k, K0, N, trackerFactory))), (sb2) ll1.a()));
        // The counts (4, 2) match the four a calls (n, t, y, P0) and the two b calls (A, B). R0
        // built from Q0 is what b() returns and what a() passes to az0.a.
        setBuilder = nb2.a(4, 2);
        setBuilder.a(n);
        setBuilder.a(t);
        setBuilder.a(y);
        setBuilder.b(A);
        setBuilder.b(B);
        setBuilder.a(P0);
        R0 = gb2.a(j90.a(dispatcher, Q0 = setBuilder.c()));
        S0 = gb2.a(vv.a(X));
        T0 = wy0.a(ht.s0(b2), ht.t0(b2), ht.C(b2), ht.m0(b2));
        U0 = gb2.a(lv0.a());
        V0 = gb2.a(ea0.a(dispatcher, ht.p0(b2), T0, U0));
        W0 = w30.a(buildAdSignals);
        X0 = gb2.a(un1.a(V0, ht.k0(b2), b0, ht.c0(b2), T, W0, ht.p0(b2), ht.q0(b2)));
        Y0 = ib2.a(this);
        Z0 = gb2.a(h1.a());
        a1 = j30.a(ht.P(b2));
        this.b1 = gb2.a(vl0.a(gv.a(), T, ht.q0(b2), Z0, ht.k0(b2), ht.D(b2), q, a1));
        c1 = new zv0(Y0, T, ht.E(b2), this.b1);
        // One entry is registered under the key "FirstPartyRendererAppOpen". e1 wraps the
        // resulting map d1, and a() reads e1.get() when building the render task.
        mapBuilder = hb2.b(1);
        mapBuilder.a("FirstPartyRendererAppOpen", c1);
        e1 = gb2.a(o00.a(d1 = mapBuilder.b()));
        f1 = gb2.a(um0.a(s, (sb2) ll1.a()));
        setBuilder = nb2.a(1, 0);
        setBuilder.a(f1);
        h1_2 = gb2.a(c90.a(g1 = setBuilder.c()));
        i1 = ws0.a(ht.Y(b2), ht.E(b2), et.a(), ht.G(b2), ht.H(b2), ht.I(b2));
        j1 = mq0.a(T);
        aq0 cacheFactory = (aq0) (k1 = aq0.a(ql1.a(), ll1.a(), j1, i1));
        l1 = zq0.a(Y, cacheFactory, ll1.a(), ht.B(b2), N);
        m1 = gb2.a(wm0.a(s, (sb2) ll1.a()));
        o1 = gb2.a(a30.a(versionSupplier, n1 = gb2.a(y20.a(k, Y, ht.k0(b2), X, ht.J(b2)))));
        p1 = gb2.a(xn0.a(v, (sb2) ll1.a(), x));
        r1 = gb2.a(fq0.a(q1 = pr0.a(k, ht.f0(b2)), (sb2) ll1.a()));
        s1 = xo0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        t1 = i90.a(dispatcher);
        u1 = r10.a(appInfoSource, a0);
        v1 = vo0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        w1 = q90.a(dispatcher);
        x1 = s10.a(appInfoSource, a0);
        y1 = gb2.a(pm0.a(s, (sb2) ll1.a()));
        z1 = bp0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        A1 = m90.a(dispatcher);
        B1 = u10.a(appInfoSource, a0);
        C1 = gb2.a(rm0.a(s, (sb2) ll1.a()));
        D1 = ep0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        E1 = r90.a(dispatcher);
        F1 = v90.a(dispatcher);
        G1 = ca0.a(dispatcher);
        H1 = gb2.a(t10.a(appInfoSource, a0));
        I1 = gb2.a(tm0.a(s, (sb2) ll1.a()));
        J1 = gb2.a(zn0.a(v, (sb2) ll1.a(), x));
        K1 = ap0.b(getAdapterSetProvider, z, (sb2) ll1.a());
        L1 = t90.a(dispatcher);
        M1 = l90.a(dispatcher);
        N1 = gb2.a(mt0.a(O0, (sb2) ll1.a()));
        O1 = w90.a(dispatcher);
        P1 = cp0.a(getAdapterSetProvider, z, (sb2) ll1.a());
        Q1 = x90.a(dispatcher);
        setBuilder = nb2.a(0, 2);
        setBuilder.b(P1);
        setBuilder.b(Q1);
        S1 = gb2.a(u80.a(R1 = setBuilder.c()));
        T1 = k90.a(dispatcher);
        U1 = da0.a(dispatcher);
        V1 = o90.a(dispatcher);
        W1 = s90.a(dispatcher);
        setBuilder = nb2.a(0, 1);
        setBuilder.b(W1);
        Y1 = gb2.a(y50.a(X1 = setBuilder.c()));
        Z1 = z90.a(dispatcher);
        a2 = n90.a(dispatcher);
    }

    /**
     * Accessor letters do not follow field names: A returns X0, f returns U0 and v returns h, the
     * one accessor that returns f90 rather than sb2. Check the body before relying on a letter.
     */
    public static sb2 A(ut component) {
        return component.X0;
    }

    public static sb2 B(ut component) {
        return component.Z0;
    }

    public static sb2 C(ut component) {
        return component.w1;
    }

    public static sb2 D(ut component) {
        return component.v1;
    }

    public static sb2 E(ut component) {
        return component.u1;
    }

    public static sb2 F(ut component) {
        return component.p;
    }

    public static sb2 G(ut component) {
        return component.A1;
    }

    public static sb2 H(ut component) {
        return component.z1;
    }

    public static sb2 I(ut component) {
        return component.y1;
    }

    public static sb2 J(ut component) {
        return component.x1;
    }

    public static sb2 K(ut component) {
        return component.F1;
    }

    public static sb2 L(ut component) {
        return component.E1;
    }

    public static sb2 M(ut component) {
        return component.D1;
    }

    public static sb2 N(ut component) {
        return component.C1;
    }

    public static sb2 O(ut component) {
        return component.B1;
    }

    public static sb2 P(ut component) {
        return component.G1;
    }

    public static sb2 Q(ut component) {
        return component.O1;
    }

    public static sb2 R(ut component) {
        return component.N1;
    }

    public static sb2 S(ut component) {
        return component.M1;
    }

    public static sb2 T(ut component) {
        return component.L1;
    }

    public static sb2 f(ut component) {
        return component.U0;
    }

    public static sb2 g(ut component) {
        return component.K1;
    }

    public static sb2 h(ut component) {
        return component.J1;
    }

    public static sb2 i(ut component) {
        return component.I1;
    }

    public static sb2 j(ut component) {
        return component.H1;
    }

    public static sb2 k(ut component) {
        return component.T1;
    }

    public static sb2 l(ut component) {
        return component.U1;
    }

    public static sb2 m(ut component) {
        return component.V1;
    }

    public static sb2 r(ut component) {
        return component.Z1;
    }

    public static sb2 s(ut component) {
        return component.a2;
    }

    public static sb2 t(ut component) {
        return component.Y1;
    }

    public static sb2 u(ut component) {
        return component.S1;
    }

    public static f90 v(ut component) {
        return component.h;
    }

    public static sb2 w(ut component) {
        return component.T;
    }

    public static sb2 x(ut component) {
        return component.k;
    }

    public static sb2 y(ut component) {
        return component.t1;
    }

    public static sb2 z(ut component) {
        return component.s1;
    }

    @Override
    public final i10<sx> a() {
        // z30.b(this.a) is called here and again for timing and several request-parameter objects.
        // Each call is separate; a() does not store one result and share it.
        yq0 signalLoader = new yq0(n(), ws.a(ht.V(b2)), z30.b(this.a), ll1.b());
        ii1 timing = z30.b(this.a);
        mm1 requestTracker = S.get();
        // gs1.a receives five string keys, each followed by its handler. Three handlers are
        // created fresh here, S0.get() reuses a wired value, and uv is built from o().
        gs1 jsHandlers = gs1.a("setCookie", new zv(T.get()), "setRenderInBrowser", new wv((rh1) ht.Z(b2).get()),
                "contentUrlOptedOutSetting", S0.get(), "contentVerticalOptedOutSetting", new uv(o()),
                "setAppMeasurementConsentConfig", new xv());
        qv jsFlagHandlers = new qv(jsHandlers);
        // The render task reads current values from S, V0, R0, X0, e1 and U0 plus two values from
        // ht, so these fields must already be set by the constructor.
        yy0 renderTask = az0.a(S.get(), V0.get(), R0.get(), X0.get(), (xn1) ht.a0(b2).get(), e1.get(), ll1.b(),
                (ScheduledExecutorService) ht.B(b2).get(), U0.get());
        s80 signalCollector = h1_2.get();
        // gb2.b(i1) is applied to the i1 field at call time; the constructor uses the same i1 for
        // k1 and l1.
        vr0 cacheLoader = new vr0(ll1.b(), new lr0(ps.a(ht.V(b2))), gb2.b(i1));
        // This k30 mirrors K0 from the constructor. The twenty-nine objects passed to fs1.n, six
        // listed and twenty-three in the x91 array, follow I0's order exactly, from a61 through
        // p61. p91.b(d_5) and l61.b(this.e) stand in for p0 and F0, which the constructor built
        // from ib2.b wrappers around the same arguments.
        k30 requestParams = new k30(S.get(), ws.a(ht.V(b2)), p(), nq0.b(n()), hq0.b(), V.get(), gb2.b(W), o(), p.get(),
                ba1.a(ll1.b(), fs1.n(
                        new a61(q(), (String) ht.c0(b2).get(), a0.get(), this.m.get(), z30.b(this.a)),
                        new e51((o61) ht.d0(b2).get(), z30.b(this.a), n(), (yk) ht.W(b2).get()),
                        new z41(z30.b(this.a)),
                        new g81((xu1) ht.b0(b2).get(), n(), fs1.o(rx.b())),
                        new m51(q(), (xu1) ht.b0(b2).get(), (em0) ht.e0(b2).get()),
                        new c71(T.get(), ll1.b()),
                        new x91[]{
                                l51.b(fs1.o(rx.b())),
                                new o81(ll1.b(), u30.b(this.a)),
                                z61.a(n(), ll1.b()),
                                m81.a(p(), V.get()),
                                w81.b(ps.a(ht.V(b2)), t30.b(this.a)),
                                p91.b(d_5),
                                new q51(ll1.b(), z30.b(this.a), ws.a(ht.V(b2))),
                                new e61(ll1.b(), n()),
                                new b51(s0.get(), ll1.b()),
                                new i91(ll1.b(), n(), ws.a(ht.V(b2))),
                                (x91) ht.d0(b2).get(),
                                new ia1(ll1.b(), n()),
                                (x91) ht.i0(b2).get(),
                                new o71(ll1.b()),
                                new e91((qj) ht.f0(b2).get(), ll1.b(), n()),
                                new g71(ll1.b()),
                                new s71(ll1.b(), (rh1) ht.Z(b2).get()),
                                w51.a(ll1.b(), (yk) ht.W(b2).get()),
                                new y81(ll1.b(), (ScheduledExecutorService) ht.B(b2).get(), rx.b(), (k11) ht.g0(b2).get(),
                                        T.get(), z30.b(this.a), B0.get()),
                                v91.a(ll1.b(), n()),
                                l61.b(this.e),
                                new s81(p.get()),
                                new p61(ll1.b(), (gm0) ht.h0(b2).get(), z30.b(this.a), rx.b())
                        })));
        xu1 executor = ll1.b();
        // Only one source is registered, under the key "Network", and it is backed by l1.
        gs1 networkSources = gs1.e("Network", l1);
        xu1 networkExecutor = ll1.b();
        // fs1.A(7) is followed by exactly seven additions: five single values through b and two
        // groups through c from zo0.a and y90.a.
        is1 listenerSet = fs1.A(7);
        listenerSet.b(w10.a(f, a0.get()));
        listenerSet.b(m1.get());
        listenerSet.b(o1.get());
        listenerSet.b(p1.get());
        listenerSet.c(zo0.a(this.g, this.z.get(), ll1.b()));
        listenerSet.c(y90.a(h));
        listenerSet.b(r1.get());
        w60 listeners = new w60(listenerSet.f());
        // q10.a takes twelve arguments in a fixed order. this.c is the raw clockSource argument,
        // and U0.get() is the same value the render task received.
        return q10.a(signalLoader, timing, requestTracker, jsFlagHandlers, renderTask, signalCollector, this.c,
                cacheLoader, requestParams, executor, new sr0(networkSources, networkExecutor, listeners), U0.get());
    }

    @Override
    public final j40 b() {
        return R0.get();
    }

    @Override
    public final ef1 c() {
        // This does not go through an sb2 field: it calls n() on the stored dispatcher h each
        // time.
        return h.n();
    }

    @Override
    public final ii1 d() {
        // Uses the same z30.b(a) call that a() uses for its timing argument; the constructor's Y
        // field comes from z30.a instead.
        return z30.b(a);
    }

    @Override
    public final ex e(b10 args, dx listener) {
        // Both arguments pass through lb2.a before tt is created with this component, so tt can
        // reach the wired fields.
        lb2.a(args);
        lb2.a(listener);
        return new tt(this, args, listener, null);
    }

    public final Context n() {
        // Direct counterpart of field k, which is built by vj1.b from the same contextHolder and
        // j. a() calls this whenever it needs a Context.
        return vj1.a(b, j.get());
    }

    public final d.h.b.b.a.z.b.c1 o() {
        // Direct counterpart of field X, built by tj1.b from contextHolder and j.
        return tj1.a(b, j.get());
    }

    public final ApplicationInfo p() {
        // Direct counterpart of field U, which iq0.a builds from T.
        return iq0.b(T.get());
    }

    public final String q() {
        // Direct counterpart of field b0, which x30.b builds from buildAdSignals and a0. a61 and
        // m51 in a() take this value.
        return x30.a(a, a0.get());
    }

    // Overload with an extra, unused argument; delegates to the main constructor.
    public ut(ht rootComponent, p10 appInfoSource, lj1 lifecycle, b30 versionSupplier, wo0 getAdapterSetProvider, f90 dispatcher, s30 buildAdSignals, uj1 contextHolder, ei1 clockSource, mf1 adFormatProvider, ne1 adRequestData, kt extra) {
        this(rootComponent, appInfoSource, lifecycle, versionSupplier, getAdapterSetProvider, dispatcher, buildAdSignals, contextHolder, clockSource, adFormatProvider, adRequestData);
    }
}
