/*
 * Handles the exit sheet's two buttons. Code 0 logs a cancel event and closes the sheet. Any other
 * code logs an exit event, closes the sheet and finishes the host activity.
 */
package app.dialogs

import android.view.View
import app.ads.listing.logFirebaseEvent

class ExitSheetClickListener(val sheet: ExitSheet, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val sheet = sheet
        when (action) {
            0 -> {
                sheet.requireActivity().logFirebaseEvent("exit_dialog_cancel", "user stayed in the app from the exit dialog")
                sheet.dismiss()
                return
            }

            else -> {
                sheet.requireActivity().logFirebaseEvent("exit_dialog_exit", "user exited the app from the exit dialog")
                sheet.dismiss()
                sheet.requireActivity().finish()
                return
            }
        }
    }
}
