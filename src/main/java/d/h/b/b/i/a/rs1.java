/*
 * List over the first i slots of array h, with offset 0 and a shared empty instance j.
 */
package d.h.b.b.i.a;

public final class rs1<E> extends cs1<E> {
    public final transient Object[] h;
    public final transient int i;

    public rs1(Object[] elements, int count) {
        this.h = elements;
        this.i = count;
    }

    @Override
    public final int g() {
        return 0;
    }

    @Override
    public final Object[] e() {
        return this.h;
    }

    @Override
    public final int i() {
        return i;
    }

    @Override
    public final int size() {
        return i;
    }

    @Override
    public final int b(Object[] target, int offset) {
        // Copies the i elements into target starting at offset and returns the next free index:
        // offset 3 with i = 4 gives 7.
        System.arraycopy(h, 0, target, offset, i);
        return offset + i;
    }

    @Override
    public final E get(int index) {
        // kr1.h checks index against i before the array read.
        kr1.h(index, i);
        return (E) h[index];
    }

    @Override
    public final boolean l() {
        return false;
    }

    public static final cs1<Object> j = new rs1<>(new Object[0], 0);
}
