/*
 * serializer() always returns the static field g_2.a, and the class holds no state.
 */
package lo;

public final class d_2 {
    public final go.b_2 serializer() {
        return g_2.a;
    }
}
