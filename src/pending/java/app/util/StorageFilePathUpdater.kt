/*
 * Reports the owner's move to the storage view model as slash-prefixed from and to paths, plus the
 * destination's name.
 */
package app.util

import java.io.File

class StorageFilePathUpdater(private val owner: RecursiveFileObserver) {
    fun updatePaths() {
        owner.allStorageFilesViewModel?.updateStorageFilePath(
            "/${owner.moveFromPath}", "/${owner.moveToPath}", File(owner.moveToPath.toString()).name
        )
    }
}
