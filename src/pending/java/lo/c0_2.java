/*
 * Abstract m subtype whose toString() returns a(), and subclasses supply a() and b().
 */
package lo;

@go.h_2(with = d0_2.class)
public abstract class c0_2 extends m {
    public static final b0_2 Companion = new b0_2();

    public abstract String a();

    public abstract boolean b();

    @Override
    public String toString() {
        return a();
    }
}
