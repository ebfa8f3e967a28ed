/*
 * Dismissal listener whose behaviour depends on kind, with target cast to whatever type that kind
 * expects.
 */
package app.ads;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import com.vungle.ads.internal.presenter.x_2;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 treats target as a nullable callback and passes it FALSE. Every other kind hands
        // the dialog to x_2.b with target, so pairing a kind with the wrong target type fails the
        // cast.
        switch (this.kind) {
            case 0:
                Function1 function1 = (Function1) this.target;
                if (function1 != null) {
                    function1.invoke(Boolean.FALSE);
                    return;
                }
                return;
            default:
                x_2.b((x_2) this.target, dialog);
                return;
        }
    }
}
