/*
 * Provider whose get builds a new et0 from the current string and dn1 provider values on every
 * call.
 */
package d.h.b.b.i.a;

public final class ht0 implements fb2 {
  public final sb2<String> a;
  public final sb2<dn1> b;

  @Override
  public final Object get() {
    return new et0(this.a.get(), this.b.get());
  }

  public ht0(sb2<String> stringProvider, sb2<dn1> runnerProvider) {
    this.a = stringProvider;
    this.b = runnerProvider;
  }
}
