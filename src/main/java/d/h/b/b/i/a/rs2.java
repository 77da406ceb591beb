/*
 * True when ur2.b_2.b finds a value for number; a is the shared instance.
 */
package d.h.b.b.i.a;

public final class rs2 implements k62 {
    public static final k62 a = new rs2();

    @Override
    public final boolean a(int number) {
        return ur2.b_2.b(number) != null;
    }
}
