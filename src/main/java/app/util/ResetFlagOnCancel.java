/*
 * Clears isDialogShown on the app.ads.listing AppState when the attached dialog is cancelled.
 */
package app.util;

import app.ads.listing.AppState;

import android.content.DialogInterface;

public final class ResetFlagOnCancel implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AppState.isDialogShown = false;
    }
}
