/*
 * serializer() always returns the static field a0_2.a, and the class holds no other state.
 */
package lo;

public final class x_2 {
    public final go.b_2 serializer() {
        return a0_2.a;
    }
}
