/*
 * Draw-time callback that reads stateValue and applies it to the scope it receives, with the
 * handling picked by mode. Most modes pass the float straight to s1.p0_2.a. Mode 1 halves it, and
 * mode 5 reads the state as an s1.s_2 and draws with its a field through u1.e_2.M.
 */
package app.compose;

public final class StateValueApplier implements kotlin.jvm.functions.Function1 {
    public final z0.p2 stateValue;
    public final int mode;

    public StateValueApplier(z0.p2 stateValue, int mode) {
        this.mode = mode;
        this.stateValue = stateValue;
    }

    @Override
    public final Object invoke(Object drawScope) {
        switch (mode) {
            case 0:
                ((s1.a0_2) drawScope).getClass();
                // The getClass call on the scope is only a null check. The state must hold a
                // Number, or the cast fails.
                float value = ((Number) stateValue.getValue()).floatValue();
                ((s1.p0_2) drawScope).a(value);
                break;
            case 1:
                ((s1.a0_2) drawScope).getClass();
                // Example: a state value of 0.8 is passed on as 0.4.
                float halfValue = ((Number) stateValue.getValue()).floatValue() * 0.5f;
                ((s1.p0_2) drawScope).a(halfValue);
                break;
            case 2:
                ((s1.a0_2) drawScope).getClass();
                float alpha = ((Number) stateValue.getValue()).floatValue();
                ((s1.p0_2) drawScope).a(alpha);
                break;
            case 3:
                ((s1.a0_2) drawScope).getClass();
                float layerAlpha = ((Number) stateValue.getValue()).floatValue();
                ((s1.p0_2) drawScope).a(layerAlpha);
                break;
            case 4:
                ((s1.a0_2) drawScope).getClass();
                float stateAlpha = ((Number) stateValue.getValue()).floatValue();
                ((s1.p0_2) drawScope).a(stateAlpha);
                break;
            case 5:
                ((u1.e_2) drawScope).getClass();
                // Here the scope must be a u1.e_2 and the state an s1.s_2. The 0.0f, 0L and 126
                // arguments are fixed.
                u1.e_2.M((u1.e_2) drawScope, ((s1.s_2) stateValue.getValue()).a, 0.0f, 0L, 126);
                break;
            default:
                ((s1.a0_2) drawScope).getClass();
                float defaultAlpha = ((Number) stateValue.getValue()).floatValue();
                ((s1.p0_2) drawScope).a(defaultAlpha);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
