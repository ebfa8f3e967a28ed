package app.defaultreader

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.util.AppState

/**
 * action 0 opens the other app's system details screen; every other value is the "later" choice
 * and only clears state.
 */
class SettingsButtonClickListener(
    val sheet: ResetOtherPackageSheet,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // These AppState fields are reused for this flow: isPurchased is set to true and
                // currentFolder receives the other app's package name before leaving for Settings.
                AppState.isPurchased = true
                AppState.currentFolder = sheet.otherAppPackage
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a "package:<name>" Uri, which ACTION_APPLICATION_DETAILS_SETTINGS
                    // uses to pick the app whose page opens.
                    data = Uri.fromParts("package", sheet.otherAppPackage, null)
                }
                sheet.requireActivity().startActivity(intent)
                // The sheet is dismissed only after startActivity returns.
                sheet.dismiss()
            }
            else -> {
                // Clearing sortOrder drops the value the chooser stored before showing this sheet.
                AppState.sortOrder = ""
                sheet.dismiss()
            }
        }
    }
}
