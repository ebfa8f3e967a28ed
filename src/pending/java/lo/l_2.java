/*
 * Companion of m, and serializer() always returns the static field o_2.a.
 */
package lo;

public final class l_2 {
    public final go.b_2 serializer() {
        return o_2.a;
    }
}
