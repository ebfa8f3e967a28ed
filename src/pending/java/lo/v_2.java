/*
 * Singleton c0_2 whose a() is the text "null" and whose b() is false, so toString() also gives
 * "null".
 */
package lo;

@go.h_2(with = w_2.class)
public final class v_2 extends c0_2 {
    public static final v_2 INSTANCE = new v_2();

    @Override
    public final String a() {
        return "null";
    }

    @Override
    public final boolean b() {
        return false;
    }

    public final go.b_2 serializer() {
        return w_2.a;
    }
}
