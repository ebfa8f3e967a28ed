/*
 * Filters a file list by a case-insensitive substring of each file name, working on either a
 * FileListAdapter or a FileListAdapter3 chosen by mode. performFiltering reads the adapter's
 * unfiltered copy (cachedItems or pendingItems), records the normalized query on the adapter and
 * returns the matching items. publishResults then replaces the adapter's shown items with them and
 * redraws. As with any android.widget.Filter, the first runs off the main thread and the second
 * runs on it.
 */
package adapter

import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import java.util.Locale

/**
 * Mode 0 casts adapter to FileListAdapter and any other value casts it to FileListAdapter3, so a
 * mismatched adapter throws ClassCastException.
 */
class FileSearchFilter(val adapter: RecyclerView.Adapter<*>, val mode: Int) : Filter() { // 0 = FileListAdapter, otherwise FileListAdapter3

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when (mode) {
            0 -> { // FileListAdapter
                val listAdapter = adapter as FileListAdapter
                val filteredList = ArrayList<AllFiles_RealmDataModel>()

                // An empty or null query returns every cached item and clears filterQuery; if
                // cachedItems is null, the result is empty and filterQuery keeps its old value.
                if (constraint.isNullOrEmpty()) {
                    val cached = listAdapter.cachedItems
                    if (cached != null) {
                        listAdapter.filterQuery = ""
                        filteredList.addAll(cached)
                    }
                } else {
                    listAdapter.filterQuery = constraint.toString().lowercase(Locale.ROOT).trim()
                    // Example: the constraint "  Report " gives "report", which matches
                    // "Annual_Report.pdf" but not "invoice.pdf".
                    val search = constraint.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
                    val cached = listAdapter.cachedItems
                    if (cached != null) {
                        for (item in cached) {
                            // An item whose file_Name is null throws NullPointerException here and
                            // ends the filtering.
                            if (item.file_Name?.lowercase(Locale.ROOT)!!.contains(search, false)) {
                                filteredList.add(item)
                            }
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }

            // Same steps as mode 0, but this mode reads pendingItems and writes query.
            1 -> { // FileListAdapter3
                val listAdapter = adapter as FileListAdapter3
                val filteredList = ArrayList<AllFiles_RealmDataModel>()

                if (constraint.isNullOrEmpty()) {
                    val pending = listAdapter.pendingItems
                    if (pending != null) {
                        listAdapter.query = ""
                        filteredList.addAll(pending)
                    }
                } else {
                    listAdapter.query = constraint.toString().lowercase(Locale.ROOT).trim()
                    val search = constraint.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
                    val current = listAdapter.pendingItems
                    if (current != null) {
                        for (item in current) {
                            if (item.file_Name?.lowercase(Locale.ROOT)!!.contains(search, false)) {
                                filteredList.add(item)
                            }
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }

            else -> { // FileListAdapter3
                // Any mode other than 0 and 1 repeats mode 1 exactly.
                val listAdapter = adapter as FileListAdapter3
                val filteredList = ArrayList<AllFiles_RealmDataModel>()

                if (constraint.isNullOrEmpty()) {
                    val current = listAdapter.pendingItems
                    if (current != null) {
                        listAdapter.query = ""
                        filteredList.addAll(current)
                    }
                } else {
                    listAdapter.query = constraint.toString().lowercase(Locale.ROOT).trim()
                    val search = constraint.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
                    val current = listAdapter.pendingItems
                    if (current != null) {
                        for (item in current) {
                            if (item.file_Name?.lowercase(Locale.ROOT)!!.contains(search, false)) {
                                filteredList.add(item)
                            }
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }
        }
    }

    /**
     * Replaces the contents of items in place rather than swapping the list, then redraws
     * everything. results must be non-null and hold a collection of AllFiles_RealmDataModel,
     * because the cast is unchecked.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (mode) {
            0 -> { // FileListAdapter
                val listAdapter = adapter as FileListAdapter
                listAdapter.items?.clear()
                listAdapter.items?.addAll(results!!.values as Collection<AllFiles_RealmDataModel>)
                listAdapter.notifyDataSetChanged()
            }

            else -> { // FileListAdapter3
                val listAdapter = adapter as FileListAdapter3
                listAdapter.items?.clear()
                // If items is null, nothing is replaced, but notifyDataSetChanged still runs.
                listAdapter.items?.addAll(results!!.values as Collection<AllFiles_RealmDataModel>)
                listAdapter.notifyDataSetChanged()
            }
        }
    }
}
