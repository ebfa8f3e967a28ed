/*
 * Shows a list of file records in a RecyclerView where the user can search by name and select up
 * to ten file paths. Taps on a row or its checkbox go through toggleSelection, which edits
 * selectedPaths, posts the list to the shared selectionLiveData and rebinds that row. The Filter
 * keeps the unfiltered list in cachedItems while a search is active and replaces items with the
 * matches. It also stores the query so onBindViewHolder can highlight it. Detaching from the
 * RecyclerView clears the shared homeState and fileState.
 */
package adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.listing.fileState
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.homeState
import app.ads.listing.AppState.selectionLiveData
import databinding.MergeSplitRvItemBinding
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

class FileListAdapter(
    val context: Context,
    var items: ArrayList<AllFiles_RealmDataModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    lateinit var mergeSplitRvItemDesignBinding: MergeSplitRvItemBinding

    /**
     * Starts from the current selectionLiveData value, or from an empty list when it has none.
     */
    val selectedPaths: ArrayList<String> =
        selectionLiveData.value ?: arrayListOf()

    /**
     * Lowercased query from the last filtering pass. An empty value means no search, and
     * onBindViewHolder then shows plain names.
     */
    var filterQuery = ""
    /**
     * Full list saved on the first non-empty query, so each later query filters every record
     * rather than the previous matches. It is null while no search is active.
     */
    var cachedItems: ArrayList<AllFiles_RealmDataModel>? = null

    // Selection is capped at 10 paths; a full selection can only be reduced
    fun toggleSelection(position: Int) {

        if (selectedPaths.size != 10) {
            if (selectedPaths.contains(items?.get(position)?.file_path)) {
                selectedPaths.remove(items?.get(position)?.file_path)
                selectionLiveData.postValue(selectedPaths)
                notifyItemChanged(position)
            } else {
                // A record with no path adds nothing, but the list is still posted and the row
                // rebound.
                items?.get(position)?.file_path?.let { selectedPaths.add(it) }
                selectionLiveData.postValue(selectedPaths)
                notifyItemChanged(position)
            }
        } else if (selectedPaths.size == 10) {
            // With ten paths selected, tapping an unselected row posts nothing and only rebinds
            // that row.
            if (selectedPaths.contains(items?.get(position)?.file_path)) {
                selectedPaths.remove(items?.get(position)?.file_path)
                selectionLiveData.postValue(selectedPaths)
                notifyItemChanged(position)
            } else {
                notifyItemChanged(position)
            }
        }
    }


    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FileViewHolder
        val binding = viewHolder.binding


        // Only the first occurrence of the query is highlighted. For the name Report.pdf and the
        // query port, index is 2 and the span covers characters 2 up to 6.
        if (filterQuery != "") {
            val fileName = items?.get(position)?.file_Name!!
            val name = fileName.lowercase(Locale.US)
            val index = name.indexOf(filterQuery.lowercase(Locale.US))
            val length = filterQuery.length
            if (index != -1) {
                val spannableString = SpannableString(fileName)
                val color = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.BLUE))
                // Half-transparent blue background, with alpha 128 out of 255.
                val bgColor = Color.argb(128, 0, 128, 255)
                val bgColorSpan = BackgroundColorSpan(bgColor)
                spannableString.setSpan(
                    bgColorSpan, index, index + length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                (binding.e as TextView).setText(spannableString)
            } else {
                (binding.e as TextView).setText(items?.get(position)?.file_Name)
            }
        } else {
            (binding.e as TextView).setText(items?.get(position)?.file_Name)
        }

        // A 10-digit timestamp is in seconds, a 13-digit one in milliseconds
        if (items?.get(position)!!.file_lastModified.toString().length == 10) {
            (binding.d as TextView).setText(items!![position].file_lastModified?.toLong()?.let { formatDate(it) })
        } else {
            // Values of any other length clear the date text.
            if (items!![position].file_lastModified.toString().length == 13) {
                (binding.d as TextView).setText(items!![position].file_lastModified?.toLong()?.let { formatDateTime(it) })
            } else {
                (binding.d as TextView).setText("")
            }
        }

        (binding.f as TextView).setText(formatFileSize(File(items?.get(position)?.file_path.toString())))

        (binding.c as ImageView).setImageResource(R.drawable.ic_pdf)


        // Above ten selected paths, both the row and the checkbox are disabled and their checked
        // state is not rebound.
        if (selectedPaths.size > 10) {
            (binding.g as CheckBox).isEnabled = false
            viewHolder.itemView.isEnabled = false
        } else {
            viewHolder.itemView.isEnabled = true
            (binding.g as CheckBox).isEnabled = true
            if (selectedPaths.contains(items?.get(position)?.file_path)) {
                (binding.g as CheckBox).isChecked = true
            } else {
                (binding.g as CheckBox).isChecked = false
            }
        }


        // Both listeners pass the position captured when the row was bound.
        viewHolder.itemView.setOnClickListener {
            toggleSelection(position)
        }

        (binding.g as CheckBox).setOnClickListener {
            toggleSelection(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The field keeps only the binding created most recently.
        mergeSplitRvItemDesignBinding = MergeSplitRvItemBinding.u(LayoutInflater.from(parent.context), parent)
        return FileViewHolder(mergeSplitRvItemDesignBinding)
    }

    override fun getFilter(): Filter {
        return itemFilter
    }

    private val itemFilter = object : Filter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so filterQuery changes before the list swap that uses it.
        override fun performFiltering(query: CharSequence?): FilterResults {
            val results = FilterResults()
            val filterList = ArrayList<AllFiles_RealmDataModel>()

            // An empty query restores the saved full list, or the current items if no search has
            // run.
            if (query.isNullOrEmpty()) {
                filterQuery = ""
                results.values = cachedItems ?: items
                results.count = (cachedItems ?: items)?.size ?: 0
            } else {
                filterQuery = query.toString().lowercase(Locale.US)
                val filterPattern = query.toString().lowercase(Locale.US)
                items?.let {
                    if (cachedItems == null) {
                        // Save the original list as the cached list
                        cachedItems = ArrayList(it)
                    }

                    filterList.addAll(
                        cachedItems?.filter { item ->
                            item.file_Name.toString().lowercase(Locale.US).contains(filterPattern)
                        } ?: listOf()
                    )

                    results.values = filterList
                    results.count = filterList.size
                }
            }

            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults?
        ) {
            // A null or non-list result sets items to null, and the list then shows no rows. This
            // happens when a query arrives while items is null.
            items = results?.values as? ArrayList<AllFiles_RealmDataModel>
            notifyDataSetChanged()

            // Clear the cachedItems when the search is canceled
            if (constraint.isNullOrEmpty()) {
                cachedItems = null
            }
        }

    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Casts the holder the same way onBindViewHolder does, then defers only to the base class.
        val viewHolder = holder as FileViewHolder
        super.onViewRecycled(viewHolder)

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The shared homeState and fileState are cleared whenever the adapter leaves its
        // RecyclerView.
        homeState = null
        fileState = null
    }


}
