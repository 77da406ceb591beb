/*
 * Provider that builds an en1 from the string supplied by a and checks the result against null
 * with lb2.b and the given message.
 */
package d.h.b.b.i.a;

public final class rq0 implements fb2 {
    public final sb2<String> a;

    public rq0(sb2<String> provider) {
        this.a = provider;
    }

    public static rq0 a(sb2<String> provider) {
        return new rq0(provider);
    }

    @Override
    public final Object get() {
        en1 instance = en1.e(a.get());
        lb2.b(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
