/*
 * Function1 applied to a fragment transaction. It casts the argument to w1_2 and null-checks it,
 * then calls e with target and the selveLinContainer id when kind is 0, or d with target for
 * any other kind. Both branches return UnitValue.instance, and a non-w1_2 argument throws
 * ClassCastException.
 */
package paywall;

import androidx.fragment.app.w1_2;

import kotlin.Unit;
import app.resources.ViewIds;
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity;
import kotlin.jvm.functions.Function1;
import popup.DiscountFullScreenFragment;

/**
 * Fragment transaction callback for the paywall host: kind 0 places the
 * [DiscountFullScreenFragment] into the host container, any other kind passes it
 * to the transaction's single-fragment operation.
 */
public final class PaywallFragmentAttacher implements Function1 {
    public final int kind;
    public final DiscountFullScreenFragment target;

    public PaywallFragmentAttacher(DiscountFullScreenFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final Object invoke(Object transaction) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        DiscountFullScreenFragment target = this.target;
        w1_2 fm;
        switch (kind) {
            // kind is fixed at construction, so one instance always takes the same branch.
            case 0:
                fm = (w1_2) transaction;
                SelveLinActivity.SelveLinCompanion companion = SelveLinActivity.Companion;
                fm.getClass();
                fm.e(target, ViewIds.selveLinContainer);
                return unit;
            default:
                fm = (w1_2) transaction;
                fm.getClass();
                fm.d(target);
                return unit;
        }
    }
}
