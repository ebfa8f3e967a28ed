/*
 * Runnable that later calls the stored one-argument function with the stored FindOutcome and
 * discards the return value. Both kinds do the same thing, so kind does not change the outcome.
 */
package office.viewer;

import kotlin.jvm.functions.Function1;

public final class InvokeRunnable implements Runnable {
    public final int kind;
    public final Function1 action;
    public final FindOutcome argument;

    public InvokeRunnable(Function1 action, FindOutcome argument, int kind) {
        this.kind = kind;
        this.action = action;
        this.argument = argument;
    }

    public final void run() {
        switch (kind) {
            case 0:
                this.action.invoke(this.argument);
                return;
            default:
                this.action.invoke(this.argument);
                return;
        }
    }
}
