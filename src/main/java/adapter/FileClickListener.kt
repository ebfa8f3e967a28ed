/*
 * Forwards a tap on a file row: action 0 sends the absolute path to bookmarkStore and any other
 * action sends to drawerState; a null callback makes the tap do nothing.
 */
package adapter

import android.view.View
import app.ads.listing.bookmarkStore
import app.ads.listing.drawerState
import app.storage.FileUtils
import java.io.File
import java.util.Locale

class FileClickListener(
    val file: File,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 passes the path; any other action passes the lowercase extension and the path
        when (action) {
            0 -> bookmarkStore?.invoke(file.absolutePath)
            else -> drawerState?.invoke(FileUtils.getFileExtension(file).lowercase(Locale.ROOT), file.absolutePath)
        }
    }
}
