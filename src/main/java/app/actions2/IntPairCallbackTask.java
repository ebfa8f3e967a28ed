/*
 * Hands two ints to a callback when run, and the kind chooses the call. Kind 0 casts the callback
 * to ViewActionHandler. Kind 1 boxes both ints for the generic Function2 invoke. Any other kind
 * casts the callback to SelectionDragCallback.
 */
package app.actions2;

import kotlin.jvm.functions.Function2;

public final class IntPairCallbackTask implements Runnable {
    public final int kind;
    public final Function2 callback;
    public final int first;
    public final int second;

    public IntPairCallbackTask(Function2 callback, int first, int second, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((app.editor.ViewActionHandler) this.callback).invoke(this.first, this.second);
                break;
            case 1:
                this.callback.invoke(Integer.valueOf(this.first), Integer.valueOf(this.second));
                break;
            default:
                ((pdf.annotation.SelectionDragCallback) this.callback).invoke(this.first, this.second);
                break;
        }
    }
}
