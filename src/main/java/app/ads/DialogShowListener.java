/*
 * Reports that a dialog appeared by passing TRUE to an optional callback, while
 * DialogDismissListener with kind 0 passes FALSE when it closes.
 */
package app.ads;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Function1 callback;

    public DialogShowListener(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(Boolean.TRUE);
        }
    }
}
