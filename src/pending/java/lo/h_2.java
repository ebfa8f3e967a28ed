/*
 * Mutable holder of four booleans, a String and an l0.y_2, all starting at Java defaults.
 */
package lo;

public final class h_2 {
    public boolean a;
    public boolean b;
    public boolean c;
    public String d;
    public boolean e;
    public l0.y_2 f;
}
