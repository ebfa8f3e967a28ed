/*
 * Sorts a file list in place using two stored strings: sortingBy_, which defaults to "3", and
 * sortingType_, which defaults to "1". Each combination of the two picks one TextSortComparator
 * wrapped around a FileSortComparator. Only the final UI update is moved to the Main dispatcher;
 * the sort runs on whatever dispatcher the caller uses.
 */
package app.solnonix

import prefs.AppPrefs
import app.textfiles.TextSortComparator
import app.ui.filelist.FileSortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

// Sorts by the saved preferences, then shows the list on the main thread.
internal suspend fun sortFiles(
    files: ArrayList<AllFiles_RealmDataModel>,
    f: SolnoNixFragment
) {
    // A null prefs object or an unknown value matches no branch, and the list keeps its incoming
    // order.
    val sortingBy = AppPrefs.prefs?.getString("sortingBy_", "3")
    when (sortingBy) {
        "1" -> {
            // Any sortingType_ value other than "1" or "2" also leaves the list unsorted.
            val st = AppPrefs.prefs?.getString("sortingType_", "1")
            when (st) {
                "1" -> files.sortWith(
                    TextSortComparator(FileSortComparator(9), 7)
                )
                "2" -> files.sortWith(
                    TextSortComparator(FileSortComparator(11), 8)
                )
            }
        }
        "2" -> {
            val st = AppPrefs.prefs?.getString("sortingType_", "1")
            when (st) {
                "1" -> files.sortWith(
                    TextSortComparator(FileSortComparator(12), 9)
                )
                "2" -> files.sortWith(
                    TextSortComparator(FileSortComparator(13), 10)
                )
            }
        }
        "3" -> {
            // With nothing saved, both defaults apply and the "3"/"1" pair selects the
            // FileSortComparator(14) comparator.
            val st = AppPrefs.prefs?.getString("sortingType_", "1")
            when (st) {
                "1" -> files.sortWith(
                    TextSortComparator(FileSortComparator(14), 11)
                )
                "2" -> files.sortWith(
                    TextSortComparator(FileSortComparator(10), 6)
                )
            }
        }
    }
    // Switches to Main because updateXlsList changes the adapter and the progress bar. It receives
    // the same list object that was just sorted.
    withContext(Dispatchers.Main) {
        updateXlsList(files, f)
    }
}
