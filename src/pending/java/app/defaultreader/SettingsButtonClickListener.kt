package app.defaultreader

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.ads.listing.AppState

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
                // These AppState fields are reused for this flow: isDarkMode is set to true and
                // sortOrder receives the other app's package name before leaving for Settings.
                AppState.isDarkMode = true
                AppState.sortOrder = sheet.otherAppPackage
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
                // Clearing selectedFolder drops the value the chooser stored before showing this sheet.
                AppState.selectedFolder = ""
                sheet.dismiss()
            }
        }
    }
}
