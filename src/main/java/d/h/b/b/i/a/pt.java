/*
 * Builds a graph of providers from a parent component (ht) and ten other objects, then resolves it
 * to produce ad-loading objects. The constructor stores the modules that later methods need and
 * assigns every sb2 field. Each field comes from module factory calls, from parent bindings read
 * through static ht methods, or from fields assigned earlier. Sets and maps of providers are put
 * together with builders before they are passed to the providers that use them. The overridden
 * methods resolve the graph: a() calls get() on many fields and also builds many objects directly
 * with new, b() to d() return single bindings, and e() wraps this component in a new st. Static
 * one-letter accessors expose single fields, so most instance methods depend on the constructor
 * having finished.
 */
package d.h.b.b.i.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzayt;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class pt extends wx {
    /**
     * Parent component; the constructor and a() read its bindings only through static ht methods
     * such as ht.k0(a2) and ht.V(a2), so it is assigned before any provider is built.
     */
    public final ht a2;
    /**
     * Modules kept because a() and the helper methods call their factory methods directly, for
     * example z30.b(this.a), p91.b(d_5), l61.b(this.e) and y90.a(h); the storage and settings
     * modules are used only during wiring and are not stored.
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
     * Provider fields are assigned only in the constructor; declaration order is irrelevant but
     * assignment order matters, because each factory receives earlier fields and a field read
     * before its assignment is still null.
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
    /**
     * Raw-typed fields H, J, R, j0 and q1 hold builder or factory results without a declared type
     * parameter; they are passed on as they are or cast where used, as H is cast to nb2.
     */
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
    public sb2<wx> Y0;
    public sb2<i1> Z0;
    public sb2<o60> a1;
    public sb2<hl0> b1;
    public sb2<qv0> c1;
    public sb2<Map<String, fv0<cy>>> d1;
    public sb2<p00<cy>> e1;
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
    public sb2<ab0<z40>> x1;
    public sb2<ab0<z40>> y1;
    public sb2<Set<ab0<z40>>> z1;
    public sb2<Set<ab0<z40>>> A1;
    public sb2<Set<ab0<p60>>> B1;
    public sb2<ab0<ts2>> C1;
    public sb2<ab0<ts2>> D1;
    public sb2<Set<ab0<ts2>>> E1;
    public sb2<Set<ab0<ts2>>> F1;
    public sb2<Set<ab0<fb0>>> G1;
    public sb2<ab0<x50>> H1;
    public sb2<ab0<x50>> I1;
    public sb2<ab0<x50>> J1;
    public sb2<Set<ab0<x50>>> K1;
    public sb2<Set<ab0<x50>>> L1;
    public sb2<Set<ab0<x50>>> M1;
    public sb2<ab0<x50>> N1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> O1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> P1;
    public sb2<Set<ab0<d.h.b.b.a.t.a>>> Q1;
    public sb2<r80> R1;
    public sb2<Set<ab0<d.h.b.b.a.z.a.q>>> S1;
    public sb2<Set<ab0<d.h.b.b.a.q.a>>> T1;
    public sb2<Set<ab0<v40>>> U1;
    public sb2<Set<ab0<d.h.b.b.a.d0.a>>> V1;
    public sb2<Set<ab0<d.h.b.b.a.d0.a>>> W1;
    public sb2<w50> X1;
    public sb2<Set<ab0<un2>>> Y1;
    public sb2<Set<ab0<l80>>> Z1;

    // Wires up every provider of this component from its modules and the parent component.
    public pt(ht appComponent, p10 executorModule, lj1 storageModule, b30 settingsModule, wo0 providers, f90 clientModule, s30 appModule, uj1 contextModule, ei1 configModule, mf1 metaModule, ne1 providerModule) {
        super();
        a2 = appComponent;
        this.a = appModule;
        this.b = contextModule;
        this.c = configModule;
        this.d_5 = metaModule;
        this.e = providerModule;
        this.f = executorModule;
        this.g = providers;
        this.h = clientModule;
        i = t30.a(appModule);
        // j is assigned inside k's argument list, and Java evaluates arguments left to right, so j
        // already holds its provider when vj1.b runs; l, X, n() and o() all read j afterwards.
        k = vj1.b(contextModule, j = gb2.a(wj1.a(contextModule, ht.j0(a2), i)));
        l = yj1.a(contextModule, j);
        // m is assigned inside the call from k and l, with l cast to yj1 because its field is
        // typed sb2<jl>; m is reused for the a61 source both in c0 and in a().
        n = kj1.a(storageModule, m = gb2.a(nj1.a(k, (yj1) l)));
        o = nq0.a(k);
        p = gb2.a(pq0.a());
        q = gb2.a(qm0.a(ht.Y(a2), o, ht.k0(a2), yx.a(), p));
        r = ib2.b(metaModule);
        // s is assigned inside t's argument and reused by f1, m1, y1, D1 and I1, so it must stay
        // ahead of them.
        t = gb2.a(sm0.a(s = gb2.a(fn0.a(q, (fb2) r)), (sb2) ll1.a()));
        v = gb2.a(yn0.a(u = gb2.a(go0.a(ht.l0(a2), l)), ht.l0(a2)));
        x = gb2.a(ft0.a(w = gb2.a(rq0.a(p)), ht.m0(a2), l));
        y = gb2.a(ao0.a(v, (sb2) ll1.a(), x));
        A = yo0.a(providers, z = gb2.a(fp0.a(ht.n0(a2), ht.o0(a2))), (sb2) ll1.a());
        B = p90.a(clientModule);
        C = gb2.a(vm0.a());
        D = gb2.a(xm0.a());
        // The 2 given to hb2.b equals the two entries added, SIGNALS to C and RENDERER to D; E is
        // cast to hb2 where un0.a consumes it.
        jb2 mapBuilder = hb2.b(2);
        mapBuilder.a(nm1.SIGNALS, C);
        mapBuilder.a(nm1.RENDERER, D);
        E = mapBuilder.b();
        F = un0.a(q, (hb2) E);
        G = gb2.a(zm0.a((sb2) ll1.a(), F));
        // Each set builder gets two counts that equal the a and b calls that follow: a is given
        // single providers, b providers typed as a Set (G and M in the 2,2 builder below). Keep
        // the counts in step when entries are added.
        qb2 setBuilder = nb2.a(1, 0);
        setBuilder.a(bo0.a());
        H = setBuilder.c();
        I = gb2.a(lo0.a(u, (nb2) H, ht.p0(a2)));
        setBuilder = nb2.a(1, 0);
        setBuilder.a(gt0.a());
        K = gb2.a(kt0.a(J = setBuilder.c(), w));
        L = gb2.a(co0.a(I, (sb2) ll1.a(), K));
        M = dp0.a(providers, z, (sb2) ll1.a());
        // One statement assigns N first, then O from N, then P from O; N is read again later by N0
        // and l1.
        P = gb2.a(qt0.a(O = bu0.a(N = gb2.a(au0.a())), (sb2) ll1.a()));
        setBuilder = nb2.a(2, 2);
        setBuilder.b(G);
        setBuilder.a(L);
        setBuilder.b(M);
        setBuilder.a(P);
        // Q joins the sets G and M with the single providers L and P; R and then S come from it,
        // and S feeds W, K0 and the two S.get() calls in a().
        R = vm1.a(Q = setBuilder.c());
        S = gb2.a(wm1.a(ll1.a(), ht.B(a2), R));
        // T is assigned inside U's argument; V needs both of them, with U cast to iq0.
        U = iq0.a(T = gb2.a(v30.a(appModule, k)));
        V = gb2.a(jq0.a(T, (iq0) U));
        W = gb2.a(gq0.a(S, T));
        X = tj1.b(contextModule, j);
        Y = z30.a(appModule);
        Z = gb2.a(v10.a(ht.p0(a2), l, Y));
        // Assignment order is a0, then b0, then c0; a0 is also read by the executor-module
        // providers u1, x1, C1 and H1, and by q().
        c0 = c61.a(b0 = x30.b(appModule, a0 = gb2.a(x10.a(ht.p0(a2), Z))), ht.c0(a2), a0, m, Y);
        d0 = g51.a(ht.d0(a2), Y, k, ht.W(a2));
        e0 = w41.a(Y);
        setBuilder = nb2.a(1, 0);
        setBuilder.a(ay.b());
        f0 = setBuilder.c();
        g0 = i81.a(ht.b0(a2), k, f0);
        h0 = o51.a(b0, ht.b0(a2), ht.e0(a2));
        i0 = e71.a(T, ll1.a());
        j0 = l51.a(f0);
        k0 = u30.a(appModule);
        l0 = q81.a(ll1.a(), k0);
        m0 = z61.b(k, ll1.a());
        n0 = m81.b(U, V);
        o0 = w81.a(ht.Y(a2), i);
        p0 = p91.a(r);
        q0 = s51.a(ll1.a(), Y, ht.k0(a2));
        r0 = g61.a(ll1.a(), k);
        t0 = c51.a(s0 = gb2.a(dq0.a(ht.q0(a2), k, ll1.a())), (sb2) ll1.a());
        u0 = k91.a(ll1.a(), k, ht.k0(a2));
        v0 = ka1.a(ll1.a(), k);
        w0 = q71.a(ll1.a());
        x0 = g91.a(ht.f0(a2), ll1.a(), k);
        y0 = i71.a(ll1.a());
        z0 = u71.a(ll1.a(), ht.Z(a2));
        A0 = w51.b((sb2) ll1.a(), ht.W(a2));
        B0 = gb2.a(l11.a(ht.e0(a2)));
        C0 = b91.a(ll1.a(), ht.B(a2), ay.b(), ht.g0(a2), T, Y, B0);
        D0 = v91.b(ll1.a(), k);
        F0 = l61.a(E0 = ib2.b(providerModule));
        G0 = r81.a(p);
        H0 = r61.a(ll1.a(), ht.h0(a2), Y, ay.b());
        // Twenty-nine sources, matching the count passed to nb2.a. a() builds the same twenty-nine
        // directly and in the same order (a61, e51, z41 and so on), so any entry added or removed
        // here must be mirrored there. ht.d0(a2) appears both as an input to d0 and as an entry of
        // its own.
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
        setBuilder.a(ht.d0(a2));
        setBuilder.a(v0);
        setBuilder.a(ht.i0(a2));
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
        // The double cast through raw sb2 lets ll1.a() be passed as an Executor provider whatever
        // type parameter it declares; the compiler checks nothing here, so the value must really
        // supply an Executor.
        J0 = ba1.b((sb2<Executor>) (sb2) ll1.a(), I0);
        // K0 lines up position by position with the new k30 in a(): for example, U matches p(), X
        // matches o(), and J0 matches the ba1.a call that wraps the twenty-nine sources.
        K0 = m30.a(S, ht.k0(a2), U, o, hq0.a(), V, W, X, p, J0);
        M0 = wt0.a(L0 = st0.a(k), ht.r0(a2));
        // N0 needs K0, N and M0, so this line must come after all three; P0, derived through O0,
        // becomes one entry of Q0.
        P0 = gb2.a(nt0.a(O0 = gb2.a(yt0.a(N0 = fu0.a(k, K0, N, (wt0) M0))), (sb2) ll1.a()));
        setBuilder = nb2.a(4, 2);
        setBuilder.a(n);
        setBuilder.a(t);
        setBuilder.a(y);
        setBuilder.b(A);
        setBuilder.b(B);
        setBuilder.a(P0);
        // Q0 holds four single providers (n, t, y, P0) and the two sets A and B; R0, built from
        // it, is what b() returns.
        R0 = gb2.a(j90.a(clientModule, Q0 = setBuilder.c()));
        S0 = gb2.a(vv.a(X));
        T0 = wy0.a(ht.s0(a2), ht.t0(a2), ht.C(a2), ht.m0(a2));
        U0 = gb2.a(lv0.a());
        V0 = gb2.a(ea0.a(clientModule, ht.p0(a2), T0, U0));
        W0 = w30.a(appModule);
        X0 = gb2.a(un1.a(V0, ht.k0(a2), b0, ht.c0(a2), T, W0, ht.p0(a2), ht.q0(a2)));
        // Y0 wraps this component itself and is handed to tv0 below, so it must be assigned before
        // c1 is built.
        Y0 = ib2.a(this);
        Z0 = gb2.a(h1.a());
        a1 = j30.a(ht.P(a2));
        this.b1 = gb2.a(vl0.a(gv.a(), T, ht.q0(a2), Z0, ht.k0(a2), ht.D(a2), q, a1));
        // c1 is created with new instead of a factory call, then registered under a single string
        // key in d1, from which e1 comes; a() reads e1 for the loader.
        c1 = new tv0(Y0, T, ht.E(a2), this.b1, Y, ht.k0(a2));
        mapBuilder = hb2.b(1);
        mapBuilder.a("FirstPartyRendererAppOpenInterstitial", c1);
        e1 = gb2.a(o00.a(d1 = mapBuilder.b()));
        f1 = gb2.a(um0.a(s, (sb2) ll1.a()));
        setBuilder = nb2.a(1, 0);
        setBuilder.a(f1);
        h1_2 = gb2.a(c90.a(g1 = setBuilder.c()));
        i1 = ws0.a(ht.Y(a2), ht.E(a2), et.a(), ht.G(a2), ht.H(a2), ht.I(a2));
        j1 = mq0.a(T);
        // k1 and l1 depend on i1 and j1 built just above, and l1 also needs N; l1 is used only in
        // a(), as the sole entry under the key Network.
        k1 = aq0.a(ql1.a(), ll1.a(), j1, i1);
        l1 = zq0.a(Y, (aq0) k1, ll1.a(), ht.B(a2), N);
        m1 = gb2.a(wm0.a(s, (sb2) ll1.a()));
        // n1 is assigned inside o1's argument; this is the only use of settingsModule.
        o1 = gb2.a(a30.a(settingsModule, n1 = gb2.a(y20.a(k, Y, ht.k0(a2), X, ht.J(a2)))));
        p1 = gb2.a(xn0.a(v, (sb2) ll1.a(), x));
        r1 = gb2.a(fq0.a(q1 = pr0.a(k, ht.f0(a2)), (sb2) ll1.a()));
        s1 = xo0.a(providers, z, (sb2) ll1.a());
        t1 = i90.a(clientModule);
        u1 = r10.a(executorModule, a0);
        v1 = vo0.a(providers, z, (sb2) ll1.a());
        w1 = q90.a(clientModule);
        x1 = u10.a(executorModule, a0);
        y1 = gb2.a(rm0.a(s, (sb2) ll1.a()));
        z1 = ep0.a(providers, z, (sb2) ll1.a());
        A1 = r90.a(clientModule);
        B1 = v90.a(clientModule);
        C1 = s10.a(executorModule, a0);
        D1 = gb2.a(pm0.a(s, (sb2) ll1.a()));
        E1 = bp0.a(providers, z, (sb2) ll1.a());
        F1 = m90.a(clientModule);
        G1 = ca0.a(clientModule);
        H1 = gb2.a(t10.a(executorModule, a0));
        I1 = gb2.a(tm0.a(s, (sb2) ll1.a()));
        J1 = gb2.a(zn0.a(v, (sb2) ll1.a(), x));
        K1 = ap0.b(providers, z, (sb2) ll1.a());
        L1 = t90.a(clientModule);
        M1 = l90.a(clientModule);
        N1 = gb2.a(mt0.a(O0, (sb2) ll1.a()));
        O1 = cp0.a(providers, z, (sb2) ll1.a());
        P1 = x90.a(clientModule);
        // Zero single providers and two set providers; Q1 feeds R1, which u() exposes.
        setBuilder = nb2.a(0, 2);
        setBuilder.b(O1);
        setBuilder.b(P1);
        R1 = gb2.a(u80.a(Q1 = setBuilder.c()));
        S1 = k90.a(clientModule);
        T1 = da0.a(clientModule);
        U1 = o90.a(clientModule);
        V1 = s90.a(clientModule);
        // One set provider, V1, feeds W1 and then X1, which t() exposes.
        setBuilder = nb2.a(0, 1);
        setBuilder.b(V1);
        X1 = gb2.a(y50.a(W1 = setBuilder.c()));
        Y1 = z90.a(clientModule);
        Z1 = n90.a(clientModule);
    }

    /**
     * Each static accessor returns one field of the given component, and a null component throws
     * NullPointerException. The accessor letter does not match the field: A reads X0 and f reads
     * U0, so check the body before using one.
     */
    public static sb2 A(pt component) {
        return component.X0;
    }

    public static sb2 B(pt component) {
        return component.Z0;
    }

    public static sb2 C(pt component) {
        return component.p;
    }

    public static sb2 D(pt component) {
        return component.B1;
    }

    public static sb2 E(pt component) {
        return component.A1;
    }

    public static sb2 F(pt component) {
        return component.z1;
    }

    public static sb2 G(pt component) {
        return component.y1;
    }

    public static sb2 H(pt component) {
        return component.x1;
    }

    public static sb2 I(pt component) {
        return component.Y;
    }

    public static sb2 J(pt component) {
        return component.w1;
    }

    public static sb2 K(pt component) {
        return component.v1;
    }

    public static sb2 L(pt component) {
        return component.u1;
    }

    public static sb2 M(pt component) {
        return component.F1;
    }

    public static sb2 N(pt component) {
        return component.E1;
    }

    public static sb2 O(pt component) {
        return component.D1;
    }

    public static sb2 P(pt component) {
        return component.C1;
    }

    public static sb2 Q(pt component) {
        return component.G1;
    }

    public static sb2 R(pt component) {
        return component.N1;
    }

    public static sb2 S(pt component) {
        return component.M1;
    }

    public static sb2 T(pt component) {
        return component.L1;
    }

    public static sb2 f(pt component) {
        return component.U0;
    }

    public static sb2 g(pt component) {
        return component.K1;
    }

    public static sb2 h(pt component) {
        return component.J1;
    }

    public static sb2 i(pt component) {
        return component.I1;
    }

    public static sb2 j(pt component) {
        return component.H1;
    }

    public static sb2 k(pt component) {
        return component.S1;
    }

    public static sb2 l(pt component) {
        return component.T1;
    }

    public static sb2 m(pt component) {
        return component.U1;
    }

    public static sb2 r(pt component) {
        return component.Y1;
    }

    public static sb2 s(pt component) {
        return component.Z1;
    }

    public static sb2 t(pt component) {
        return component.X1;
    }

    public static sb2 u(pt component) {
        return component.R1;
    }

    /**
     * Unlike the other accessors, v returns the stored client module h rather than a provider.
     */
    public static f90 v(pt component) {
        return component.h;
    }

    public static sb2 w(pt component) {
        return component.T;
    }

    public static sb2 x(pt component) {
        return component.k;
    }

    public static sb2 y(pt component) {
        return component.t1;
    }

    public static sb2 z(pt component) {
        return component.s1;
    }

    // Assembles the loader from this component's providers and the parent's bindings.
    @Override
    public final i10<cy> a() {
        // requestInfo and the later loaderRequestInfo come from separate z30.b calls; the first
        // goes to the yq0 collector, the second to q10.a.
        Context context = n();
        zzayt versionInfo = ws.a(ht.V(a2));
        ii1 requestInfo = z30.b(this.a);
        yq0 collector = new yq0(context, versionInfo, requestInfo, ll1.b());
        ii1 loaderRequestInfo = z30.b(this.a);
        mm1 taskRunner = S.get();
        Context appContext = T.get();
        zv cookieSetter = new zv(appContext);
        rh1 browserSettings = (rh1) ht.Z(a2).get();
        wv renderInBrowserSetter = new wv(browserSettings);
        tv contentUrlSetting = S0.get();
        d.h.b.b.a.z.b.c1 utilState = o();
        // Five string keys, each paired with a setter object; only contentUrlSetting comes from a
        // provider (S0), and the other four are created here on every call.
        qv settingsHandler = new qv(gs1.a("setCookie", cookieSetter, "setRenderInBrowser", renderInBrowserSetter, "contentUrlOptedOutSetting", contentUrlSetting,
                "contentVerticalOptedOutSetting", new uv(utilState), "setAppMeasurementConsentConfig", new xv()));
        // The loader takes resolved values, not providers, so each get() here runs whenever a() is
        // called; U0 is resolved here and again for the return value.
        yy0 loader = az0.a(S.get(), V0.get(), R0.get(), X0.get(), (xn1) ht.a0(a2).get(), e1.get(), ll1.b(),
                (ScheduledExecutorService) ht.B(a2).get(), U0.get());
        s80 eventListeners = h1_2.get();
        ei1 configModule = this.c;
        // vr0 receives gb2.b(i1) rather than the result of i1.get(), unlike most arguments in this
        // method.
        vr0 signalSource = new vr0(ll1.b(), new lr0(ps.a(ht.V(a2))), gb2.b(i1));
        // The twenty-nine sources inside this call follow the order of the I0 set in the
        // constructor: the first six are passed one by one and the remaining twenty-three as an
        // x91 array to fs1.n.
        k30 adRequestSignals = new k30(S.get(), ws.a(ht.V(a2)), p(), nq0.b(n()), hq0.b(), V.get(), gb2.b(W), o(), p.get(),
                ba1.a(ll1.b(), fs1.n(
                        new a61(q(), (String) ht.c0(a2).get(), a0.get(), this.m.get(), z30.b(this.a)),
                        new e51((o61) ht.d0(a2).get(), z30.b(this.a), n(), (yk) ht.W(a2).get()),
                        new z41(z30.b(this.a)),
                        new g81((xu1) ht.b0(a2).get(), n(), fs1.o(ay.a())),
                        new m51(q(), (xu1) ht.b0(a2).get(), (em0) ht.e0(a2).get()),
                        new c71(T.get(), ll1.b()),
                        new x91[] {
                                l51.b(fs1.o(ay.a())),
                                new o81(ll1.b(), u30.b(this.a)),
                                z61.a(n(), ll1.b()),
                                m81.a(p(), V.get()),
                                w81.b(ps.a(ht.V(a2)), t30.b(this.a)),
                                p91.b(d_5),
                                new q51(ll1.b(), z30.b(this.a), ws.a(ht.V(a2))),
                                new e61(ll1.b(), n()),
                                new b51(s0.get(), ll1.b()),
                                new i91(ll1.b(), n(), ws.a(ht.V(a2))),
                                (x91) ht.d0(a2).get(),
                                new ia1(ll1.b(), n()),
                                (x91) ht.i0(a2).get(),
                                new o71(ll1.b()),
                                new e91((qj) ht.f0(a2).get(), ll1.b(), n()),
                                new g71(ll1.b()),
                                new s71(ll1.b(), (rh1) ht.Z(a2).get()),
                                w51.a(ll1.b(), (yk) ht.W(a2).get()),
                                new y81(ll1.b(), (ScheduledExecutorService) ht.B(a2).get(), ay.a(), (k11) ht.g0(a2).get(), T.get(), z30.b(this.a), B0.get()),
                                v91.a(ll1.b(), n()),
                                l61.b(this.e),
                                new s81(p.get()),
                                new p61(ll1.b(), (gm0) ht.h0(a2).get(), z30.b(this.a), ay.a())
                        })));
        xu1 resultExecutor = ll1.b();
        gs1 networkSources = gs1.e("Network", l1);
        xu1 sourceExecutor = ll1.b();
        // The 7 passed to fs1.A equals the five b calls plus the two c calls; c receives the
        // results of the zo0.a and y90.a module methods instead of single provider values.
        is1 listenerBuilder = fs1.A(7);
        listenerBuilder.b(w10.a(f, a0.get()));
        listenerBuilder.b((ab0<x60>) m1.get());
        listenerBuilder.b((ab0<x60>) o1.get());
        listenerBuilder.b((ab0<x60>) p1.get());
        listenerBuilder.c(zo0.a(this.g, this.z.get(), ll1.b()));
        listenerBuilder.c(y90.a(h));
        listenerBuilder.b((ab0<x60>) r1.get());
        w60 adListeners = new w60(listenerBuilder.f());
        // The last argument bundles networkSources, its executor and adListeners in an sr0;
        // U0.get() reads the same provider that fed the loader above.
        return q10.a(collector, loaderRequestInfo, taskRunner, settingsHandler, loader, eventListeners, configModule, signalSource, adRequestSignals, resultExecutor,
                new sr0(networkSources, sourceExecutor, adListeners), U0.get());
    }

    @Override
    public final j40 b() {
        // Resolves R0, the provider the constructor built from the Q0 set.
        return R0.get();
    }

    @Override
    public final ef1 c() {
        // Delegates entirely to the stored client module h.
        return h.n();
    }

    @Override
    public final ii1 d() {
        // Computed from appModule on every call, the same way a() obtains its request info.
        return z30.b(a);
    }

    @Override
    public final ux e(b10 viewHolder, cc0 adConfig, xx adListener) {
        // Each of the three arguments is passed to lb2.a before st is built; the trailing null
        // fills st's last constructor parameter.
        lb2.a(viewHolder);
        lb2.a(adConfig);
        lb2.a(adListener);
        return new st(this, viewHolder, adConfig, adListener, null);
    }

    public final Context n() {
        // Both n() and o() combine contextModule b with j.get(), so they need j from the
        // constructor; a() calls n() once for each source that takes a Context.
        return vj1.a(b, j.get());
    }

    public final d.h.b.b.a.z.b.c1 o() {
        return tj1.a(b, j.get());
    }

    /**
     * Derives ApplicationInfo from T, the same input the U provider is built from.
     */
    public final ApplicationInfo p() {
        return iq0.b(T.get());
    }

    public final String q() {
        // Combines appModule with the current a0 value; a() passes the result to the a61 and m51
        // sources.
        return x30.a(a, a0.get());
    }

    /**
     * Performs the same wiring as the main constructor; accessMarker is ignored and serves only to
     * give this constructor a different signature.
     */
    public pt(ht appComponent, p10 executorModule, lj1 storageModule, b30 settingsModule, wo0 providers, f90 clientModule, s30 appModule, uj1 contextModule, ei1 configModule, mf1 metaModule, ne1 providerModule, kt accessMarker) {
        this(appComponent, executorModule, storageModule, settingsModule, providers, clientModule, appModule, contextModule, configModule, metaModule, providerModule);
    }
}
