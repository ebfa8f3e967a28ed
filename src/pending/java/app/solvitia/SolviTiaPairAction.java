/*
 * Holds a two-argument callback for a SolviTiaView, selected by kind. Kind 0 saves a dragged
 * position for the view's config key through FloatingPositionStore. Every other kind finishes the
 * view as completed.
 */
package app.solvitia;

import android.content.Context;

import app.billing3.FloatingPositionStore;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class SolviTiaPairAction implements Function2 {
    public final int kind;
    public final SolviTiaView owner;

    public SolviTiaPairAction(SolviTiaView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unitValue;
        switch (this.kind) {
            case 0:
                SolviTiaView solviTiaView = this.owner;
                // The arguments must be boxed Floats: another type throws ClassCastException, and
                // null throws NullPointerException on unboxing.
                float fFloatValue = (Float) obj;
                float fFloatValue2 = (Float) obj2;
                FloatingPositionStore floatingPositionStore = FloatingPositionStore.INSTANCE;
                Context context = solviTiaView.getContext();
                floatingPositionStore.save(context, solviTiaView.configKey, fFloatValue, fFloatValue2);
                unitValue = Unit.INSTANCE;
                break;
            default:
                SolviTiaView solviTiaView3 = this.owner;
                String configKey = (String) obj;
                String action = (String) obj2;
                // The config key and action arguments are cast but do not affect the result; the
                // view always completes with true.
                SolviTiaView.complete(solviTiaView3, true);
                unitValue = Unit.INSTANCE;
                break;
        }
        return unitValue;
    }
}
