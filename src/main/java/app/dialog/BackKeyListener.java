/*
 * Listens for Back key presses on a dialog. On release of the key (keycode 4, action 1), it
 * dismisses the dialog and then forwards the press to the viewer activity's onBackPressed.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PDFViewerActivity activity;

    public BackKeyListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key-down events and canceled releases return false. Only one completed press therefore
        // acts, and other keys keep their default handling.
        if (keyCode != 4 || event.getAction() != 1 || event.isCanceled()) {
            return false;
        }
        dialogInterface.dismiss();
        this.activity.onBackPressed();
        return true;
    }
}
