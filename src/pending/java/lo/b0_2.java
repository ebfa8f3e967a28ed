/*
 * Companion of c0_2, and serializer() always returns the static field d0_2.a.
 */
package lo;

public final class b0_2 {
    public final go.b_2 serializer() {
        return d0_2.a;
    }
}
