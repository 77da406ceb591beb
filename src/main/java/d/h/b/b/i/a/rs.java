/*
 * Provider returning a.e(), checked against null by lb2.b with the given message.
 */
package d.h.b.b.i.a;

public final class rs implements fb2 {
    public final ms a;

    public rs(ms module) {
        this.a = module;
    }

    @Override
    public final Object get() {
        s02 value = a.e();
        lb2.b(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
