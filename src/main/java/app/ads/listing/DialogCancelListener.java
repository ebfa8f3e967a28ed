/*
 * Clears AppState.isDialogShown on cancel, so later checks see no dialog open.
 */
package app.ads.listing;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AppState.isDialogShown = false;
    }
}
