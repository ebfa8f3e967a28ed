/*
 * Forwards a click to the shared dialogState with the file's absolute path and the row position,
 * and does nothing when dialogState is null. Mode 0 also logs the path first.
 */
package adapter

import android.util.Log
import android.view.View
import app.ads.listing.dialogState
import java.io.File

class StoragePathClickListener(val file: File, val position: Int,val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                Log.e("Storageeeeeee", file.absolutePath)
                dialogState?.invoke(file.absolutePath, position)
            }
            else -> {
                dialogState?.invoke(file.absolutePath, position)

            }
        }
    }

}
