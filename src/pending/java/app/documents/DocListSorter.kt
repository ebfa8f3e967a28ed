/*
 * Reads the saved sort field and direction from AppPrefs, passes the documents to
 * ListUtils.postToList with a comparator and code chosen from that pair, and then inserts ads on
 * the main thread. The defaults are field "3" and direction "1".
 */
package app.documents

import prefs.AppPrefs
import utils.ListUtils
import coroutines.SortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class DocListSorter(
    private val docs: ArrayList<AllFiles_RealmDataModel>,
    private val fragment: DocxFragment,
) {

    suspend fun sort() {
        // Any other stored value, or a null prefs object, matches no branch, so postToList is not
        // called but ad insertion still runs.
        when (AppPrefs.prefs?.getString("sortingBy_", "3")) {

            "1" -> {
                when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                    "1" -> ListUtils.postToList(
                        SortComparator(15),
                        13,
                        docs
                    )


                    "2" -> ListUtils.postToList(
                        SortComparator(17),
                        14,
                        docs
                    )
                }
            }

            "2" -> {
                when (AppPrefs.prefs?.getString("sortingType_", "1")) {

                    "1" -> ListUtils.postToList(
                        SortComparator(18),
                        15,
                        docs
                    )


                    "2" -> ListUtils.postToList(
                        SortComparator(19),
                        16,
                        docs
                    )

                }
            }

            "3" -> {
                // Each of the six field and direction pairs maps to its own comparator and code;
                // in this default field, direction "2" uses comparator 16 with code 12.
                when (AppPrefs.prefs?.getString("sortingType_", "1")) {

                    "1" -> ListUtils.postToList(
                        SortComparator(20),
                        17,
                        docs
                    )


                    "2" -> ListUtils.postToList(
                        SortComparator(16),
                        12,
                        docs
                    )

                }
            }

        }

        // The ad inserter touches the adapter and views, so it runs on Dispatchers.Main after
        // postToList, whatever dispatcher sort was called on.
        withContext(Dispatchers.Main) {
            DocListAdInserter(
                items = docs,
                fragment = fragment
            ).insertAds()
        }
    }
}
