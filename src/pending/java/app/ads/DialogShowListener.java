/*
 * Reports that a dialog appeared by passing TRUE to an optional callback, while
 * DialogDismissListener with kind 0 passes FALSE when it closes.
 */
package app.ads;

import android.content.DialogInterface;

import bd.l_2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final l_2 callback;

    public DialogShowListener(l_2 function1) {
        this.callback = function1;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        l_2 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(Boolean.TRUE);
        }
    }
}
