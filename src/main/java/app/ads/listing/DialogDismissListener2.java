/*
 * Clears AppState.isDialogShown on any dismissal, including ones that never go through cancel.
 */
package app.ads.listing;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppState.isDialogShown = false;
    }
}
