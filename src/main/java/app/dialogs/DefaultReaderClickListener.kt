/*
 * Handles the two buttons of DefaultReaderDialog. Action 0 builds a view intent whose type is the
 * MIME type held in AppState.selectedFolder, clears the shared state, closes the sheet and starts
 * the intent. Any other action only clears the selection and closes the sheet.
 */
package app.dialogs

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.ads.listing.AppState

class DefaultReaderClickListener(private val dialog: DefaultReaderDialog, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = FileProvider.getUriForFile(
                    dialog.requireActivity(),
                    dialog.requireActivity().packageName,
                    dialog.file!!
                )

                intent.setDataAndType(uri, AppState.selectedFolder)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("fromSettings", true)
                // The intent type and this extra both copy selectedFolder before it is cleared
                // below, so these steps must stay in this order.
                intent.putExtra("default_reader_mimeType", AppState.selectedFolder)

                dialog.dismiss()
                AppState.selectedFolder = ""
                AppState.sortOrder = ""

                dialog.startActivity(intent)
            }

            else -> {
                AppState.selectedFolder = ""
                dialog.dismiss()
            }
        }

    }
}
