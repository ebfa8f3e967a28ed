/*
 * The merged no-argument action (a Function0 over two captured values) that its callers build as
 * new ActionThunk(kind, a, b). Kind 0 (PlanCardClickListener) hands the plan to onSelect; kind 16
 * (FooterPaywallDialogFragment) reports the request dismissed and closes the dialog.
 */
package app.actions;

import app.paywall3.FooterPaywallDialogFragment;
import app.paywall3.PaywallRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionThunk implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    public ActionThunk(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.first).invoke(this.second);
                return Unit.INSTANCE;
            case 16:
                FooterPaywallDialogFragment fragment = (FooterPaywallDialogFragment) this.first;
                fragment.notifyDismissed((PaywallRequest) this.second);
                fragment.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("app.actions.ActionThunk kind " + this.kind);
        }
    }
}
