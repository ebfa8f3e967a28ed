/*
 * On click, action 0 passes the file's absolute path to bookmarkStore, and any other action passes
 * drawerState the lowercased extension and the path; a null callback does nothing.
 */
package app.filelist

import app.ads.listing.bookmarkStore
import app.ads.listing.drawerState

import android.view.View
import app.util.AppUtils
import java.io.File
import java.util.Locale

class FileActionClickListener(private val file: File, private val action: Int) : View.OnClickListener {



    override fun onClick(view: View?) {
        when (action) {
            0 -> bookmarkStore?.invoke(file.absolutePath)
            else -> drawerState?.invoke(file.extension.lowercase(Locale.ROOT), file.absolutePath)
        }
    }
}
