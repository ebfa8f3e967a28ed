/*
 * Sorts the list in place according to the saved sortingBy_ and sortingType_ preferences, then
 * hands it to insertAds on the main thread.
 */
package app.ui.filelist

import prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

suspend fun PptFilesFragment.sortFiles(sortedFiles: ArrayList<AllFiles_RealmDataModel>) {
    // order comes from the saved "sortingBy_" and "sortingType_" preferences
    when (AppPrefs.prefs?.getString("sortingBy_", "3")) {
        "1" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    // sortWith sorts the ArrayList in place, so the list passed in by sortData is
                    // itself reordered.
                    sortedFiles.sortWith(SortingComparator(SortComparator(27), 25))
                }

                "2" -> {
                    sortedFiles.sortWith(SortingComparator(SortComparator(29), 26))
                }
            }
        }

        "2" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    sortedFiles.sortWith(
                        SortingComparator(
                            FileSortComparator(
                                0
                            ), 27
                        )
                    )
                }

                "2" -> {
                    sortedFiles.sortWith(
                        SortingComparator(
                            FileSortComparator(
                                1
                            ), 28
                        )
                    )
                }
            }
        }

        "3" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    sortedFiles.sortWith(
                        SortingComparator(
                            FileSortComparator(
                                2
                            ), 29
                        )
                    )
                }

                "2" -> {
                    sortedFiles.sortWith(SortingComparator(SortComparator(28), 24))
                }
            }
        }
    }

    // Switches to the main thread because insertAds touches the adapter and views, while the
    // sorting above runs on the caller's dispatcher, which is IO when called from sortData.
    withContext(Dispatchers.Main) {
        this@sortFiles.insertAds(sortedFiles)

    }

}
