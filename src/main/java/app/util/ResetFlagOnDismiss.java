/*
 * Clears isDialogShown on the app.ads.listing AppState when the attached dialog is dismissed.
 */
package app.util;

import app.ads.listing.AppState;

import android.content.DialogInterface;

public final class ResetFlagOnDismiss implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppState.isDialogShown = false;
    }
}
