/*
 * Forwards a dialog button click, with the JsResult captured at construction plus the clicked
 * dialog and button index, to a Ua method chosen by mode.
 */
package app.callbacks3;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Ua;

public final class JsResultDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    public JsResultDialogListener(JsResult result, int i) {
        this.mode = i;
        this.result = result;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                Ua.b(result, dialog, which);
                return;
            case 1:
                Ua.c(result, dialog, which);
                return;
        }
        // Modes other than 0 and 1 end here, so e.g. mode 2 or -1 calls Ua.a.
        Ua.a(result, dialog, which);
    }
}
