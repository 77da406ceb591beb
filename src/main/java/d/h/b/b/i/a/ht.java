/*
 * Builds and holds a graph of sb2 providers for one component. The constructor creates each
 * provider from the settings object, four module objects and providers assigned before it, and
 * stores every one in a public field. Overridden getters such as e, f, g, i, k and x return the
 * current value of one provider. j builds a fresh o60 from m and q, and d and m through w each
 * return a new object bound to this component. Static accessors hand individual providers, or the
 * settings object, to other classes.
 */
package d.h.b.b.i.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzayt;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class ht extends ks {
  /**
   * Holds the settings object given to the constructor. V returns it, and c, g, h, t, v, w, I, R,
   * c0 and d0 are built from that same object.
   */
  public final ms b;
  public sb2<String> c;
  public sb2<xl> d_5;
  public sb2<zm1> e;
  public sb2<an1> f;
  public sb2<Context> g;
  public sb2<zzayt> h;
  public sb2<ln1> i;
  public sb2<jn1> j;
  public sb2<tn1> k;
  public sb2<ThreadFactory> l;
  public sb2<ScheduledExecutorService> m;
  public sb2<dn1> n;
  public sb2<Executor> o;
  public sb2<xu1> p;
  public sb2<d.h.b.b.d.r.e_2> q;
  public sb2<dm0> r;
  public sb2<em0> s;
  public sb2<kv0<aj1, dx0>> t;
  public sb2<k11> u;
  public sb2<WeakReference<Context>> v;
  public sb2<String> w;
  public sb2<oo0> x;
  public sb2<so0> y;
  public sb2<et0> z;
  /**
   * A and B have the same type, but B is the result of the set builder in the constructor, to
   * which A is the only contribution.
   */
  public sb2<Set<ab0<la0>>> A;
  public sb2<Set<ab0<la0>>> B;
  public sb2<ga0> C;
  public sb2<ip0> D;
  public sb2<qj> E;
  public sb2<gm0> F;
  public sb2<vu> G;
  public sb2<ks> H;
  public sb2<s02> I;
  public sb2<d.h.b.b.a.z.d_2> J;
  public sb2<nu0> K;
  public sb2<xn1> L;
  public sb2<fo0> M;
  public sb2<ik0> N;
  public sb2<dj1<zj0>> O;
  public sb2<r31> P;
  public sb2<xu0> Q;
  public sb2<yk> R;
  public sb2 S;
  public sb2<qj1> T;
  public sb2<uo0> U;
  public sb2<xu1> V;
  public sb2 W;
  public sb2<o61<aa1>> X;
  public sb2<i61> Y;
  public sb2<o61<f61>> Z;
  public sb2<rh1> a0;
  public sb2<wi1> b0;
  public sb2<kv0<aj1, ax0>> c0;
  public sb2<rv> d0;
  public sb2<fh> e0;
  public sb2<HashMap<String, vs0>> f0;
  public sb2<lf> g0;
  public sb2<la> h0;
  public sb2<j1> i0;
  public sb2<pj> j0;
  public sb2<o60> k0;
  public sb2<xj1> l0;
  public sb2<sk1> m0;
  public sb2<so1> n0;

  @Override
  public final qa1 d(wb1 request) {
    lb2.a(request);
    return new nt(this, request, null);
  }

  @Override
  public final dn1 e() {
    return this.n.get();
  }

  @Override
  public final Executor f() {
    return this.o.get();
  }

  @Override
  public final ScheduledExecutorService g() {
    return this.m.get();
  }

  /**
   * Reads no field and returns ll1.b() directly, unlike f, whose Executor comes from provider o.
   */
  @Override
  public final Executor h() {
    return ll1.b();
  }

  @Override
  public final xu1 i() {
    return this.p.get();
  }

  /**
   * Builds a new o60 from the current values of m and q on every call, while field k0 keeps an iy
   * built over those same two providers.
   */
  @Override
  public final o60 j() {
    return iy.a(this.m.get(), this.q.get());
  }

  @Override
  public final em0 k() {
    return this.s.get();
  }

  @Override
  public final vu l() {
    return this.G.get();
  }

  /**
   * m through w each construct a new object with this component as its argument and keep no
   * reference to it, so repeated calls never share an instance.
   */
  @Override
  public final hz m() {
    return new yt(this, null);
  }

  @Override
  public final ce1 n() {
    return new cu(this, null);
  }

  @Override
  public final mx o() {
    return new rt(this, null);
  }

  @Override
  public final zx p() {
    return new qt(this, null);
  }

  @Override
  public final uc1 q() {
    return new wt(this, null);
  }

  @Override
  public final bd0 r() {
    return new du(this, null);
  }

  @Override
  public final zf1 s() {
    return new ju(this, null);
  }

  @Override
  public final xd0 t() {
    return new jt(this, null);
  }

  @Override
  public final wk0 u() {
    return new nu(this, null);
  }

  @Override
  public final jh1 v() {
    return new lu(this, null);
  }

  @Override
  public final o31 w() {
    return new ou(this, null);
  }

  /**
   * x, y and z read P, Q and O, the same providers that the static accessors T for O and others
   * expose without calling get.
   */
  @Override
  public final r31 x() {
    return this.P.get();
  }

  @Override
  public final xu0 y() {
    return this.Q.get();
  }

  @Override
  public final dj1<zj0> z() {
    return this.O.get();
  }

  /**
   * Order matters. Each provider receives the field values assigned above it, so moving a line
   * ahead of the fields it reads would pass null into that provider. pingModule feeds only q,
   * adapterModule only E, networkModule only h0, and utilModule feeds J, g0, i0 and j0.
   */
  public ht(ms settings, qu utilModule, ym1 networkModule, zu adapterModule, jj1 pingModule) {
    this.b = settings;
    this.c = gb2.a(new xs(settings));
    this.d_5 = pb2.a(new ev(this.c));
    // e is assigned inside the expression, so e holds the plain bn1 and f holds the gb2.a result
    // built from it; j reads f, not e.
    this.f = gb2.a(this.e = new bn1((sb2) ll1.a(), this.d_5));

    // g, h, i, k, v, C, J, W, Y, d0, e0, g0, i0, j0 and k0 are stored without the gb2.a or pb2.a
    // wrapping that most other fields go through.
    this.g = new ps(settings);

    this.h = new ws(settings);
    this.i = new on1(this.g, this.h);
    this.j = gb2.a(new mn1(this.f, rn1.a(), this.i));
    this.k = new sn1(rn1.a(), this.i);
    this.l = gb2.a(vl1.a());
    this.m = gb2.a(new sl1(this.l));
    // n combines j, k and m; z, N and Q read n in turn, and e() returns its value.
    this.n = gb2.a(new gn1(this.j, this.k, this.m));
    this.o = gb2.a(fl1.a());
    this.p = gb2.a(hl1.a());
    this.q = gb2.a(new ij1(pingModule));

    this.r = gb2.a(cm0.a());
    this.s = gb2.a(new hm0(this.r));
    this.t = gb2.a(new ss(settings, this.s));

    this.u = gb2.a(new o11((sb2) ll1.a()));

    this.v = new os(settings);

    this.w = gb2.a(new us(settings));

    this.x = gb2.a(new po0((sb2) ll1.a(), this.d_5, this.i, rn1.a()));
    this.y = gb2.a(new ro0(this.w, this.x));

    this.z = gb2.a(new ht0(this.w, this.n));
    this.A = gb2.a(new qs(this.z, (sb2) ll1.a()));
    // nb2.a is called with 0 and 1, the builder then gets exactly one b call with A, and c()
    // produces B, which C wraps.
    qb2 setBuilder = nb2.a(0, 1);

    setBuilder.b(this.A);
    this.B = setBuilder.c();
    this.C = new ma0(this.B);

    this.D = gb2.a(new up0(this.o, this.g, this.v, (sb2) ll1.a(), this.s, this.m, this.y, this.h, this.C));
    this.E = gb2.a(new ov(adapterModule));
    this.F = gb2.a(new lm0((sb2) ll1.a()));

    this.G = gb2.a(new av(this.g, this.h, this.s, this.t, this.u, this.D, this.E, this.F));

    // H is built from this component itself and later passed to P and d0, so those providers reach
    // the component through H; o0 exposes it.
    this.H = ib2.a(this);

    this.I = gb2.a(new rs(settings));

    this.J = new su(utilModule);

    this.K = gb2.a(new vu0(this.g, ll1.a()));

    this.L = gb2.a(new zn1((sb2) ll1.a(), this.d_5));
    this.M = gb2.a(new ko0(this.x, (sb2) ll1.a()));

    // N takes ten inputs, one of them gv.a() created inline rather than kept in a field, and O is
    // then built from N.
    this.N = gb2.a(new nk0(this.g, this.o, this.I, this.h, this.J, gv.a(), this.K, this.L, this.M, this.n));
    this.O = gb2.a(new zs(this.N, ll1.a()));

    this.P = gb2.a(new g41(this.H, this.g, this.I, this.h, this.O, ll1.a(), this.m));
    this.Q = gb2.a(new gv0(this.g, this.K, this.d_5, this.M, this.n));
    this.R = gb2.a(new ns(settings));

    this.S = gb2.a(new kb1(this.g));

    this.T = gb2.a(new rj1(this.g, this.h, this.R));
    this.U = gb2.a(new to0(this.q));

    this.V = gb2.a(ol1.a());
    this.W = new ga1(ll1.a(), this.g);
    // X pairs W with q and Z pairs Y with q, while a0 and U are built from q alone.
    this.X = gb2.a(new t61(this.W, this.q));

    this.Y = new k61(ll1.a(), this.g);
    this.Z = gb2.a(new u61(this.Y, this.q));
    this.a0 = gb2.a(new w61(this.q));
    this.b0 = gb2.a(zi1.a());

    // c0 and t are both built from settings and s but through different classes, ts here and ss
    // for t.
    this.c0 = gb2.a(new ts(settings, this.s));
    this.d0 = new vs(settings, this.H);
    this.e0 = new ct(this.g);

    this.f0 = gb2.a(dt.a());
    this.g0 = new tu(utilModule);
    this.h0 = gb2.a(new xm1(networkModule, this.g, this.h));
    this.i0 = new uu(utilModule);
    this.j0 = new wu(utilModule);
    this.k0 = new iy(this.m, this.q);
    this.l0 = gb2.a(zj1.a());
    this.m0 = gb2.a(uk1.a());

    this.n0 = gb2.a(new cv(this.g));
  }

  // Static accessors for the provider fields.
  public static sb2 B(ht component) {
    // These accessors return the provider objects themselves rather than their values, so callers
    // choose when to call get; the accessor letters do not match field letters, for example B
    // returns m and J returns D.
    return component.m;
  }

  public static sb2 C(ht component) {
    return component.M;
  }

  public static sb2 D(ht component) {
    return component.J;
  }

  public static sb2 E(ht component) {
    return component.o;
  }

  public static sb2 F(ht component) {
    return component.c0;
  }

  public static sb2 G(ht component) {
    return component.d0;
  }

  public static sb2 H(ht component) {
    return component.e0;
  }

  public static sb2 I(ht component) {
    return component.f0;
  }

  public static sb2 J(ht component) {
    return component.D;
  }

  public static sb2 K(ht component) {
    return component.g0;
  }

  public static sb2 L(ht component) {
    return component.h0;
  }

  public static sb2 M(ht component) {
    return component.K;
  }

  public static sb2 N(ht component) {
    return component.i0;
  }

  public static sb2 O(ht component) {
    return component.j0;
  }

  public static sb2 P(ht component) {
    return component.k0;
  }

  public static sb2 Q(ht component) {
    return component.l0;
  }

  public static sb2 R(ht component) {
    return component.m0;
  }

  public static sb2 S(ht component) {
    return component.n0;
  }

  public static sb2 T(ht component) {
    return component.O;
  }

  public static sb2 U(ht component) {
    return component.t;
  }

  public static ms V(ht component) {
    // V is the only accessor that returns the settings object rather than a provider.
    return component.b;
  }

  public static sb2 W(ht component) {
    return component.R;
  }

  public static sb2 X(ht component) {
    return component.S;
  }

  public static sb2 Y(ht component) {
    return component.g;
  }

  public static sb2 Z(ht component) {
    return component.a0;
  }

  public static sb2 a0(ht component) {
    return component.L;
  }

  public static sb2 b0(ht component) {
    return component.V;
  }

  public static sb2 c0(ht component) {
    return component.w;
  }

  public static sb2 d0(ht component) {
    return component.X;
  }

  public static sb2 e0(ht component) {
    return component.s;
  }

  public static sb2 f0(ht component) {
    return component.E;
  }

  public static sb2 g0(ht component) {
    return component.u;
  }

  public static sb2 h0(ht component) {
    return component.F;
  }

  public static sb2 i0(ht component) {
    return component.Z;
  }

  public static sb2 j0(ht component) {
    return component.T;
  }

  public static sb2 k0(ht component) {
    return component.h;
  }

  public static sb2 l0(ht component) {
    return component.x;
  }

  public static sb2 m0(ht component) {
    return component.n;
  }

  public static sb2 n0(ht component) {
    return component.U;
  }

  public static sb2 o0(ht component) {
    return component.H;
  }

  public static sb2 p0(ht component) {
    return component.q;
  }

  public static sb2 q0(ht component) {
    return component.I;
  }

  public static sb2 r0(ht component) {
    return component.p;
  }

  public static sb2 s0(ht component) {
    return component.b0;
  }

  public static sb2 t0(ht component) {
    return component.r;
  }

  // Overload taking an extra marker argument that is not used.
  public ht(ms settings, qu utilModule, ym1 networkModule, zu adapterModule, jj1 pingModule, kt accessMarker) {
    // Delegates straight to the five-argument constructor, so both constructors build the
    // identical provider graph.
    this(settings, utilModule, networkModule, adapterModule, pingModule);
  }
}
