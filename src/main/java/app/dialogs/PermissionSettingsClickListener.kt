/*
 * Handles the buttons of the sheet for resetting another app's default. One button flags AppState
 * and opens Android's app details screen for that package; the other clears the stored selection.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads.listing.AppState

// Mode 0 opens the system app details of the other package, any other mode just closes.
class PermissionSettingsClickListener(
    val dialog: ResetOtherPackageSheet,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                AppState.isDarkMode = true
                AppState.sortOrder = dialog.otherAppPackage
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // Builds a package-scheme Uri naming the other app, the form the app details
                // settings action reads.
                intent.data = Uri.fromParts("package", dialog.otherAppPackage, null)
                dialog.requireActivity().startActivity(intent)
                dialog.dismiss()
                return
            }

            else -> {
                AppState.selectedFolder = ""
                dialog.dismiss()
                return
            }
        }
    }
}
