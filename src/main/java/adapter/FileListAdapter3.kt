/*
 * Binds a list of AllFiles_RealmDataModel entries to RecyclerView rows in one of three modes fixed
 * by the constructor's viewType. Mode 0 uses MergeSplitRvItemBinding rows. Mode 1 and any other
 * value use ActivityBinding rows with a type icon chosen from the file name. Every override
 * switches on that same viewType, so the holder class made in onCreateViewHolder always matches
 * the casts in onBindViewHolder and onViewRecycled. When the query field is non-empty, the first
 * case-insensitive match in each file name gets a background span. Taps go to
 * PositionClickListener with the bound position, and filtering is served by one FileSearchFilter
 * built in init.
 */
package adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.ads.listing.AppState
import app.ads.listing.fileState
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.getFileSizeText
import app.ads.listing.homeState
import app.pager.listeners.PositionClickListener
import databinding.ActivityBinding
import databinding.MergeSplitRvItemBinding

import java.io.File
import java.util.Locale

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * viewType here is the adapter's mode for its whole life, not RecyclerView's per-row view type.
 * items may be null only in mode 0, because the other modes dereference it with !! when counting
 * and binding.
 */
class FileListAdapter3(
    val context: Context,
    val viewType: Int,
    var items: ArrayList<AllFiles_RealmDataModel>?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Built once in init and returned unchanged by getFilter, so its mode argument cannot change
     * after construction.
     */
    val searchFilter: Filter
    /**
     * An empty string means no highlighting. onBindViewHolder compares against the empty string
     * rather than checking for blanks, so a query of spaces still searches for spaces.
     */
    var query = ""
    var pendingItems: ArrayList<AllFiles_RealmDataModel>? = null

    /**
     * Mode 1 builds the filter with argument 2. Mode 0 and every other value read the selection
     * and build it with argument 1. Unknown modes therefore filter like mode 0, even though they
     * bind like mode 1.
     */
    init{
        when(viewType){
            0 -> {
                getSelection()
                searchFilter = FileSearchFilter(this, 1)
            }
            1 -> searchFilter = FileSearchFilter(this, 2)
            else -> {
                getSelection()
                searchFilter = FileSearchFilter(this, 1)
            }
        }
    }

    // Reads the current selection; the result is not used.
    private fun getSelection() {
        var selectedFiles = AppState.selectionLiveData.value
        if (selectedFiles == null) {
            selectedFiles = ArrayList()
        }
    }

    /**
     * Every branch returns the same object; the mode was already applied when the filter was built
     * in init.
     */
    override
    fun getFilter(): Filter {
        when(viewType) {
            0 -> {
                return searchFilter
            }
            1 -> {
                return searchFilter

            }
            else -> {
                return searchFilter

            }
        }
    }

    /**
     * Mode 0 treats a null list as empty and reports 0 rows. Modes 1 and above require items to be
     * non-null and throw NullPointerException otherwise.
     */
    override fun getItemCount(): Int {
        when (viewType) {
            0 ->{
                return items?.size ?: 0
            }
            1 -> {
                return items!!.size
            }
            else->{
                return items!!.size
            }
        }
    }

    /**
     * Reassigned on every onCreateViewHolder call, so it refers only to the most recently inflated
     * row. Binding code reads each holder's own binding instead.
     */
    lateinit var binding: ViewBinding

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType){
            0->{
                val homeBinding =
                    (holder as MergeSplitViewHolder).binding as MergeSplitRvItemBinding

                // Example: with file_Name "Report.pdf" and query "port", lowercasing both with
                // Locale.US gives startIndex 2 and endIndex 6, so the span covers "port". With no
                // match, indexOf returns -1 and the plain name is shown. file_Name must be
                // non-null here because of the !!.
                if (query != "") {
                    val originalText = items?.get(position)?.file_Name!!
                    val searchText = query
                    val startIndex = originalText
                        .lowercase(Locale.US)
                        .indexOf(searchText.lowercase(Locale.US))
                    // endIndex is computed before the -1 check, but it is used only inside the
                    // matching branch.
                    val endIndex = startIndex + searchText.length

                    if (startIndex != -1) {
                        val spannableString = SpannableString(originalText)

                        val colorStateList = ColorStateList(
                            arrayOf(intArrayOf()), // State list
                            intArrayOf(0xFF0000FF.toInt()) // Text color (blue)
                        )

                        val backgroundColor = Color.argb(128, 0, 128, 255) // Background color with alpha

                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
                        // inserted at either edge. Only the first occurrence of the query is
                        // marked.
                        spannableString.setSpan(
                            BackgroundColorSpan(backgroundColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        homeBinding.tvFileName.text = spannableString
                    } else {
                        // Setting plain text here also replaces any span left on this reused view
                        // by an earlier binding.
                        homeBinding.tvFileName.text = items?.get(position)?.file_Name
                    }
                } else {
                    homeBinding.tvFileName.text = items?.get(position)?.file_Name
                }
                // The format is picked by how many characters file_lastModified prints as: 10 go
                // to formatDate and 13 go to formatDateTime. Any other length clears tvFileDate,
                // including a null value, which prints as "null".
                if (items!![position].file_lastModified.toString().length == 10) {
                    homeBinding.tvFileDate.text = items!![position].file_lastModified?.let { formatDate(it.toLong()) }
                } else if (items!![position].file_lastModified.toString().length == 13) {
                    homeBinding.tvFileDate.text = items!![position].file_lastModified?.let { formatDateTime(it.toLong()) }
                } else {
                    homeBinding.tvFileDate.text = ""
                }
                //Checker
                homeBinding.checkBox.visibility=View.GONE
                // The size is measured from the file on disk at this path. A null path becomes the
                // string "null".
                homeBinding.tvFileSize.text =
                    formatFileSize(File(items?.get(position)?.file_path.toString()))
                // Mode 0 always shows the PDF icon, whatever the file's extension.
                homeBinding.ivFileIcon.setImageResource(R.drawable.ic_pdf)
// Item Click
                holder.itemView.setOnClickListener(
                    PositionClickListener(
                        this,
                        position, 4
                    )
                )
            }

            // Mode 1 repeats the name highlighting and date rules of mode 0. It then hides
            // ivFileImage and uses ivFileIcon for the type icon, and sends taps to
            // PositionClickListener with mode 6.
            1 -> {
                val favouriteBinding = (holder as FavoriteItemViewHolder).binding
                if (query != "") {
                    val originalText = items?.get(position)?.file_Name!!
                    val searchText = query
                    val startIndex = originalText
                        .lowercase(Locale.US)
                        .indexOf(searchText.lowercase(Locale.US))
                    val endIndex = startIndex + searchText.length

                    if (startIndex != -1) {
                        val spannableString = SpannableString(originalText)

                        val colorStateList = ColorStateList(
                            arrayOf(intArrayOf()), // State list
                            intArrayOf(0xFF0000FF.toInt()) // Text color (blue)
                        )

                        val backgroundColor = Color.argb(128, 0, 128, 255) // Background color with alpha

                        spannableString.setSpan(
                            BackgroundColorSpan(backgroundColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        favouriteBinding.tvFileName.text = spannableString
                    } else {
                        favouriteBinding.tvFileName.text = items?.get(position)?.file_Name
                    }
                } else {
                    favouriteBinding.tvFileName.text = items?.get(position)?.file_Name
                }
                val ivFileImage = favouriteBinding.ivFileImage
                val date = favouriteBinding.tvFileDate
                val ivThreeDOt = favouriteBinding.ivFileIcon
                ivFileImage.visibility = View.GONE
                if (items!![position].file_lastModified.toString().length == 10) {
                    date.text = items!![position].file_lastModified?.let { formatDate(it.toLong()) }
                } else if (items!![position].file_lastModified.toString().length == 13) {
                    date.text = items!![position].file_lastModified?.let { formatDateTime(it.toLong()) }
                } else {
                    date.text = ""
                }
                // Unlike mode 0, the size text comes from getFileSizeText, which is given the
                // nullable path directly.
                favouriteBinding.tvFileSize.text = getFileSizeText(items?.get(position)?.file_path)
                // Extension matching ignores case, so a name ending in ".PDF" gets the PDF icon,
                // and a name matching no branch gets the question-mark icon. ".dot" cannot match a
                // ".dotm" name, so each suffix reaches its own branch. file_Name must be non-null
                // or the !! throws.
                if (items?.get(position)?.file_Name?.endsWith(".pdf", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_pdf)
                }else if (items?.get(position)?.file_Name?.endsWith(".xls", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_excel)
                }else if (items?.get(position)?.file_Name?.endsWith(".xlsx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_excel)
                }else if (items?.get(position)?.file_Name?.endsWith(".doc", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".docx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dotx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dot", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dotm", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".ppt", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_ppt)
                }else if (items?.get(position)?.file_Name?.endsWith(".pptx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_ppt)
                }else if (items?.get(position)?.file_Name?.endsWith(".txt", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_text)
                } else {
                    ivThreeDOt.setImageResource(R.drawable.ic_question_file)
                }
                // The listener captures the position at bind time. Rebinding the row installs a
                // new listener with the new position.
                holder.itemView.setOnClickListener(
                    PositionClickListener(
                        this,
                        position, 6
                    )
                )}
            else -> {
                // Any viewType other than 0 or 1 binds exactly like mode 1, including the type
                // icons and click mode 6.
                val favouriteBinding = (holder as FavoriteItemViewHolder).binding
                if (query != "") {
                    val originalText = items?.get(position)?.file_Name!!
                    val searchText = query
                    val startIndex = originalText
                        .lowercase(Locale.US)
                        .indexOf(searchText.lowercase(Locale.US))
                    val endIndex = startIndex + searchText.length

                    if (startIndex != -1) {
                        val spannableString = SpannableString(originalText)

                        val colorStateList = ColorStateList(
                            arrayOf(intArrayOf()), // State list
                            intArrayOf(0xFF0000FF.toInt()) // Text color (blue)
                        )

                        val backgroundColor = Color.argb(
                            128,
                            0,
                            128,
                            255
                        ) // Background color with alpha

                        spannableString.setSpan(
                            BackgroundColorSpan(backgroundColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        favouriteBinding.tvFileName.text = spannableString
                    } else {
                        favouriteBinding.tvFileName.text = items?.get(position)?.file_Name
                    }
                } else {
                    favouriteBinding.tvFileName.text = items?.get(position)?.file_Name
                }
                val ivFileImage = favouriteBinding.ivFileImage
                val date = favouriteBinding.tvFileDate
                val ivThreeDOt = favouriteBinding.ivFileIcon
                ivFileImage.visibility = View.GONE
                if (items!![position].file_lastModified.toString().length == 10) {
                    date.text = items!![position].file_lastModified?.let { formatDate(it.toLong()) }
                } else if (items!![position].file_lastModified.toString().length == 13) {
                    date.text = items!![position].file_lastModified?.let { formatDateTime(it.toLong()) }
                } else {
                    date.text = ""
                }
                favouriteBinding.tvFileSize.text = getFileSizeText(items?.get(position)?.file_path)
                if (items?.get(position)?.file_Name?.endsWith(".pdf", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_pdf)
                }else if (items?.get(position)?.file_Name?.endsWith(".xls", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_excel)
                }else if (items?.get(position)?.file_Name?.endsWith(".xlsx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_excel)
                }else if (items?.get(position)?.file_Name?.endsWith(".doc", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".docx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dotx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dot", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".dotm", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_doc)
                }else if (items?.get(position)?.file_Name?.endsWith(".ppt", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_ppt)
                }else if (items?.get(position)?.file_Name?.endsWith(".pptx", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_ppt)
                }else if (items?.get(position)?.file_Name?.endsWith(".txt", ignoreCase = true)!!) {
                    ivThreeDOt.setImageResource(R.drawable.ic_text)
                } else {
                    ivThreeDOt.setImageResource(R.drawable.ic_question_file)
                }
                holder.itemView.setOnClickListener(
                    PositionClickListener(
                        this,
                        position, 6)
                )
            }
        }
    }

    /**
     * The viewType argument RecyclerView passes in is ignored. The layout depends only on the
     * adapter's mode, so every row of one adapter uses the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(this.viewType) {
            0 -> {
                binding = MergeSplitRvItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                val view = MergeSplitViewHolder(binding as MergeSplitRvItemBinding)
                return view
            }

            1 -> {
                binding = ActivityBinding.inflate(LayoutInflater.from(parent.context),parent)
                val view = FavoriteItemViewHolder(binding as ActivityBinding)
                return view
            }
            else -> {
                binding = ActivityBinding.inflate(LayoutInflater.from(parent.context),parent)
                val view = FavoriteItemViewHolder(binding as ActivityBinding)
                return view
            }
        }
    }

    /**
     * Mode 0 also clears the shared homeState and fileState once the adapter leaves its
     * RecyclerView. The other modes run only the default behavior.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when(viewType){
            0->{
                super.onDetachedFromRecyclerView(recyclerView)
                homeState = null
                fileState = null
            }
            1->{
                super.onDetachedFromRecyclerView(recyclerView)
            }
            else->{
                super.onDetachedFromRecyclerView(recyclerView)
            }
        }
    }

    /**
     * In mode 0 the cast requires a MergeSplitViewHolder before default handling; any other holder
     * class would throw ClassCastException.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(viewType){
            0->{
                val itemHolder = holder as MergeSplitViewHolder
                super.onViewRecycled(itemHolder)
            }
            else->{
                super.onViewRecycled(holder)
            }
        }
    }

}
