package app.others.files

import prefs.AppPrefs
import app.sort.SortComparator
import app.util.ListUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sorts files by the saved "sortingBy_Others" and "sortingType_Others" values, each defaulting
 * when unset, so "3" then "1" uses SortComparator(7) with 5.
 */
fun PellaToFragment.sortOthers() {

    // the list is sorted on the main thread, where the adapter reads it, then the adapter is refreshed
    CoroutineScope(Dispatchers.Main).launch {
        val pref_sortingBy: String? = AppPrefs.prefs?.getString("sortingBy_Others", "3")
        // Any value other than "1", "2" or "3", or a null prefs holder, skips sorting but still
        // refreshes the adapter.
        when (pref_sortingBy) {
            ("1") -> {
                val sort: String? = AppPrefs.prefs?.getString("sortingType_Others", "1")
                when (sort) {
                    ("1") -> ListUtils.sortWith(SortComparator(2), 1, files)
                    ("2") -> ListUtils.sortWith(SortComparator(4), 2, files)
                }
            }
            ("2") -> {
                val sort: String? = AppPrefs.prefs?.getString("sortingType_Others", "1")
                when (sort) {
                    ("1") -> ListUtils.sortWith(SortComparator(5), 3, files)
                    ("2") -> ListUtils.sortWith(SortComparator(6), 4, files)
                }
            }
            ("3") -> {
                val sort: String? = AppPrefs.prefs?.getString("sortingType_Others", "1")
                when (sort) {
                    ("1") -> ListUtils.sortWith(SortComparator(7), 5, files)
                    ("2") -> ListUtils.sortWith(SortComparator(3), 0, files)
                }
            }
        }


        // RecyclerView adapters must be changed on the main thread, so the refresh runs on the
        // main dispatcher here.
        withContext(Dispatchers.Main) {
            adapter?.let {
                // The same files list read after sorting is handed to the adapter; a list replaced
                // in the fragment meanwhile would be the one shown.
                it.files = files
                it.notifyDataSetChanged()

            }
        }
    }

}
