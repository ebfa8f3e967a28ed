/*
 * Hands one int, boxed as an Integer, to a Function1 callback when run. Both kinds take the same
 * path, so kind does not change behaviour.
 */
package app.actions2;

import kotlin.jvm.functions.Function1;

public final class IntCallbackTask implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final int value;

    /**
     * The arguments come in the order value, kind, callback, which differs from the other callback
     * tasks.
     */
    public IntCallbackTask(int value, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
            default:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
        }
    }
}
