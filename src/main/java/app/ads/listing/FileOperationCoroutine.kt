/*
 * Storage-record update after a media file event seen by RecursiveFileObserver (run on its IO
 * launch). Mode 0 rewrites a moved/renamed file's path (movedFromPath -> movedToPath), and mode 1
 * deletes the record of a removed file (deletedPath). Nothing happens when storageViewModel is null.
 */
package app.ads.listing

import android.util.Log
import java.io.File

class FileOperationCoroutine(
    private val owner: RecursiveFileObserver,
    private val mode: Int,
    private val deletedPath: String? = null
) {
    fun run() {
        val viewModel = owner.storageViewModel ?: return
        when (mode) {
            0 -> {
                val oldPath1 = "/" + owner.movedFromPath
                val newPath1 = "/" + owner.movedToPath
                val fileName = File(owner.movedToPath.toString()).name
                viewModel.updateStorageFilePath(oldPath1, newPath1, fileName)
            }
            else -> {
                deletedPath?.let { path -> Log.e("REC_Deleted_Path4", path) }
                viewModel.deleteDocByPath(listOf(deletedPath.toString()))
            }
        }
    }
}
