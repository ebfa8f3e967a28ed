/*
 * Handles taps on the default-reader sheet's buttons: the RESULT_CODE action opens the sheet's
 * temp file through FileProvider with ACTION_VIEW and the selected mime type, granting read
 * access; any other action only clears the selection and dismisses the sheet.
 */
package app.defaultreader

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.ads.listing.AppState

class DefaultReaderClickListener(val fragment: SetDefaultReaderSheet, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            SetDefaultReaderSheet.RESULT_CODE -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // Requires targetFile to have been set by the sheet; the authority is the package
                // name, so a FileProvider must be declared under that authority.
                val uri = FileProvider.getUriForFile(
                    fragment.requireActivity(),
                    fragment.requireActivity().packageName,
                    fragment.targetFile!!
                )
                // The mime type is read from AppState.selectedFolder here, so it must be used before
                // being cleared below.
                intent.setDataAndType(uri, AppState.selectedFolder)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("fromSettings", true)
                intent.putExtra("default_reader_mimeType", AppState.selectedFolder)
                fragment.dismiss()
                AppState.selectedFolder = ""
                AppState.sortOrder = ""
                fragment.startActivity(intent)
            }
            else -> {
                // Only selectedFolder is cleared here; sortOrder keeps its value.
                AppState.selectedFolder = ""
                fragment.dismiss()
            }
        }
    }
}
