/*
 * Acts as a two-argument callback for a file entry: it casts the item to a File and the second
 * argument to an Int type. For a file that still exists, it opens OptionsBottomSheet with those
 * values passed as arguments; otherwise it shows a short toast.
 */
package app.filelisting

import android.os.Bundle
import android.widget.Toast
import app.defaultreader.OptionsBottomSheet
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

class FileOptionsCallback(private val activity: FileListingActivity) : Function2<Any, Any, Unit> {

    override fun invoke(item: Any, position: Any) {
        val file = item as File
        // The argument named position is stored under the "Type" key, so the caller must pass an
        // Int.
        val type = position as Int

        if (file.exists()) {
            val optionsBottomSheet = OptionsBottomSheet()
            val bundle = Bundle()
            bundle.putString("Filepath", file.absolutePath)
            bundle.putInt("Type", type)
            // openFor is fixed at -1 for every sheet opened from this callback.
            bundle.putInt("openFor", -1)
            optionsBottomSheet.arguments = bundle
            optionsBottomSheet.show(activity.supportFragmentManager, "Options_BTSV")
        } else {
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.FileNotExist),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
