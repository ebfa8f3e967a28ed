/*
 * Click listener that always dismisses the dialog it was built with; an integer mode selects any
 * extra work. Only mode 5 does more than dismiss: it also runs a registered callback and resets a
 * shared flag.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

import app.ads.listing.AppState;
import app.ads.listing.FileUtilsKt;

import kotlin.jvm.functions.Function0;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int mode;
    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every mode, including unknown values in the default branch, dismisses the dialog. A
        // click on this listener therefore never leaves the dialog open.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1: {
                int state = MainActivity.DEFAULT_STATE;
                dialog.dismiss();
                break;
            }
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            // Runs FileUtilsKt.onDismiss only when one is set, then clears AppState.isDialogShown.
            // Because the flag is cleared after the callback, it is still true while the callback
            // runs, and a throw from the callback leaves it set.
            case 5: {
                dialog.dismiss();
                Function0 callback = FileUtilsKt.onDismiss;
                if (callback != null) {
                    callback.invoke();
                }
                AppState.isDialogShown = false;
                break;
            }
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            default: {
                int state = FileListingActivity.companionState;
                dialog.dismiss();
                break;
            }
        }
    }
}
