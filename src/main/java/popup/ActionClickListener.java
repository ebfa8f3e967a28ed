/*
 * Runs the supplied action on click. The variant selects a branch, but every branch does exactly
 * the same thing: it invokes the action once.
 */
package popup;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final int variant;
    public final Function0 action;

    public ActionClickListener(int i, Function0 function0) {
        this.variant = i;
        this.action = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        Function0 function0 = this.action;
        switch (i) {
            case 0:
                BasePopupDialog.Companion companion = BasePopupDialog.Companion;
                // A null action makes this call throw NullPointerException at click time, not at
                // construction.
                function0.invoke();
                break;
            case 1:
                function0.invoke();
                break;
            case 2:
                function0.invoke();
                break;
            default:
                function0.invoke();
                break;
        }
    }
}
