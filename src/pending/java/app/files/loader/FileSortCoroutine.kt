/*
 * Sorts the list in place by the stored criterion and direction, then hands it to updateFileList
 * on the main dispatcher.
 */
package app.files.loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.AppPrefs
import sorting.SortComparator

/**
 * The defaults "3" and "1" mean size, smallest first; any other stored value leaves the order
 * unchanged.
 */
suspend fun sortFiles(files: ArrayList<Any?>, fragment: AllFilesFragment) {
    // sortingBy_ picks the criterion, sortingType_ the direction
    when (AppPrefs.prefs?.getString("sortingBy_", "3")) {
        "1" -> when (AppPrefs.prefs?.getString("sortingType_", "1")) {
            "1" -> files.sortWith(SortComparator.AccountSort1.FromAZ)
            "2" -> files.sortWith(SortComparator.AccountSort2.FromZA)
        }

        "2" -> when (AppPrefs.prefs?.getString("sortingType_", "1")) {
            "1" -> files.sortWith(SortComparator.AccountSort3.oldestToNewest)
            "2" -> files.sortWith(SortComparator.AccountSort4.newestToOldest)
        }

        "3" -> when (AppPrefs.prefs?.getString("sortingType_", "1")) {
            "1" -> files.sortWith(SortComparator.AccountSort5.SmallToLarge)

            "2" -> files.sortWith(SortComparator.AccountSort6.LargeToSmall)

        }
    }

    // updateFileList changes adapter data and view visibility, which needs the main thread.
    withContext(Dispatchers.Main) {
        updateFileList(files, fragment)
    }
}
