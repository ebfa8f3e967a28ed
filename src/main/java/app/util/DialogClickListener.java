/*
 * Dismisses a dialog when a view is clicked, and an action code fixed per instance picks any extra
 * work. Action 4 also runs the optional FileUtilsKt.onDismiss callback and then clears
 * isDialogShown. Action 8, and any code outside 0 to 9, reads a static activity field before
 * dismissing. Every other code only dismisses.
 */
package app.util;

import app.ads.listing.AppState;
import app.ads.listing.FileUtilsKt;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

/**
 * The isDialogShown it clears belongs to the AppState imported from app.ads.listing, not the
 * AppState in this package.
 */
public final class DialogClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                // Null when no callback is set; the dialog is dismissed either way.
                Function0 callback = FileUtilsKt.onDismiss;
                if (callback != null) {
                    callback.invoke();
                }
                // Cleared after the callback runs, so the callback still sees the flag's earlier
                // value.
                AppState.isDialogShown = false;
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                // Reading the field makes sure the activity class is loaded
                int defaultTab = FileListingActivity.companionState;
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            // Any code other than 0 to 9, for example 12 or -1, ends up here.
            default:
                int defaultValue = MainActivity.DEFAULT_STATE;
                dialog.dismiss();
                return;
        }
    }
}
