/*
 * Generic source of a value of type T through get().
 */
package d.h.b.b.i.a;

public interface rr1<T> {
    T get();
}
