/*
 * Reads the top-level entries of the fragment's external storage directory off the main thread. It
 * puts folders before plain files, sorts each group, and hands the list to FileListUpdater on the
 * main thread.
 */
package storage

import compare.FileComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sort.SortComparator
import java.io.File
import java.util.Arrays

class FileListLoader(private val fragment: StorageFragment) {

    suspend fun load() {
        // listFiles() returns null for an unreadable directory, which then lists as empty.
        val files: Array<File> = fragment.externalStorage.listFiles() ?: emptyArray()
        val masterFiles = ArrayList<File>()
        val folders = ArrayList<File>()
        val simpleFile = ArrayList<File>()
        val sorting = SortComparator(6)

        if (files.isNotEmpty()) {
            // Arrays.sort works in place, so the copy is sorted; the later list sorts are stable,
            // so this first order breaks their ties.
            val sortedFiles = files.clone()
            if (sortedFiles.size > 1) {
                Arrays.sort(sortedFiles, sorting)
            }

            for (file in sortedFiles.asIterable()) {
                if (file.isDirectory) {
                    folders.add(file)
                } else {
                    simpleFile.add(file)
                }
            }

            if (folders.size > 1) {
                folders.sortWith(FileComparator(8))
            }

            if (simpleFile.size > 1) {
                simpleFile.sortWith(FileComparator(9))
            }

            // folders first, then plain files
            masterFiles.addAll(folders)
            masterFiles.addAll(simpleFile)
        }

        // Views may be touched only on the main thread, and an empty list is still passed on, so
        // the loading view is hidden either way.
        withContext(Dispatchers.Main) {
            FileListUpdater(fragment, masterFiles).update()
        }
    }
}
