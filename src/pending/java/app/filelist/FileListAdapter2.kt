/*
 * Shows file rows in a RecyclerView in one of two modes fixed by the constructor's viewType. Mode
 * 0 shows a checkbox per row and lets the user select up to 10 file paths. Any other mode hides
 * the checkbox and treats rows as plain clickable items. Selected paths live in selectedPaths,
 * which is seeded from AppState.selectionLiveData and posted back to it after each toggle. Text
 * set through setFilterText is highlighted inside each file name, while FileSearchFilter, built in
 * init, does the filtering.
 */
package app.filelist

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
import app.ads.listing.AppState
import app.util.AppUtils
import databinding.DialogSheetBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import search.FileSearchFilter
import java.io.File
import java.util.Locale

/**
 * list may be null, in which case the adapter reports zero rows until setFileList supplies one.
 */
class FileListAdapter2 internal constructor(
    context: MergeSplitActivity,
    list: ArrayList<AllFiles_RealmDataModel>?,
    viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Created once in init with this adapter and a mode number, so it is never null after
     * construction.
     */
    private val filter: FileSearchFilter?
    private val viewType = viewType
    /**
     * Holds the caller's list object itself, so changes the caller makes to it are not redrawn
     * until a notify call.
     */
    private var fileList = list
    private var filterText: String = ""
    private var displayList: ArrayList<AllFiles_RealmDataModel>? = null
    /**
     * Reassigned by every onCreateViewHolder call, so it holds the binding of the most recently
     * created row view, not of any particular position.
     */
    lateinit var mergeSplitRvItemDesignBinding: DialogSheetBinding

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not reach
     * displayList.
     */
    fun setDisplayList(list: MutableList<AllFiles_RealmDataModel>) {
        this.displayList = ArrayList()
        this.displayList!!.addAll(list)
    }

    fun setFileList(list: ArrayList<AllFiles_RealmDataModel>) {
        this.fileList = list
        // The whole data set is replaced, so every visible row is rebound, including highlight and
        // checkbox state.
        notifyDataSetChanged()
    }


    /**
     * Only stores the text; highlighting appears the next time rows are bound.
     */
    fun setFilterText(o: String) {
        this.filterText = o
    }

    /**
     * Toggles this row's path in selectedPaths and posts the list to AppState.selectionLiveData. Once
     * 10 paths are selected, adding is refused and only removal works.
     */
    fun toggleSelection(position: Int) {
        // This is the same list object as selectedPaths, so the remove and add calls below change
        // it in place before it is posted.
        val selectedList = this.selectedPaths
        // Below 10 a tap toggles freely: with 9 selected, tapping an unselected row makes 10, and
        // after that only the deselect branch below can change the list.
        if (selectedList.size != 10) {
            val filePath = fileList?.get(position)?.file_path
            if (selectedList.contains(
                    filePath
                )
            ) {
                selectedList.remove(filePath)
                // notifyItemChanged rebinds just this row, so its checkbox is redrawn from the
                // updated list.
                AppState.selectionLiveData.postValue(selectedList)
                notifyItemChanged(position)
            } else {
                // A null file_path adds nothing, yet the list is still posted and the row rebound.
                fileList?.get(position)?.file_path?.let { selectedList.add(it) }
                AppState.selectionLiveData.postValue(selectedList)
                notifyItemChanged(position)
            }
        } else if (selectedList.size == 10) {
            // With 10 files selected, only deselection is allowed; tapping an unselected row only
            // rebinds it, so its checkbox shows unchecked again
            val filePath = fileList?.get(position)?.file_path
            if (selectedList.contains(
                    filePath
                )
            ) {
                selectedList.remove(filePath)
                AppState.selectionLiveData.postValue(selectedList)
                notifyItemChanged(position)
            } else {
                notifyItemChanged(position)
            }
        }
    }

    private val context: Context
    /**
     * Starts from the list held in AppState.selectionLiveData, or an empty list when it holds none.
     */
    val selectedPaths: ArrayList<String?> = AppState.selectionLiveData.getValue() ?: ArrayList()

    override fun getFilter(): Filter {
        // The !! assertion holds because init always assigns filter.
        return this.filter!!
    }

    override fun getItemCount(): Int {
        // A null fileList counts as zero rows, so onBindViewHolder is never asked for a position
        // before a list exists.
        return if (this.fileList != null) this.fileList!!.size else 0
    }

    /**
     * Branches on the constructor's viewType, not on a per-item type, so every row is bound the
     * same way; the holder casts match because onCreateViewHolder picks the holder class from the
     * same field.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var viewHolder: ItemViewHolderB
        val model: AllFiles_RealmDataModel
        var holderx: ItemViewHolderA
        var mSelectedList: ArrayList<String?>
        when (this.viewType) {
            0 -> {
                holderx = holder as ItemViewHolderA
                val binding = holderx.binding

                val fileNamex: String?
                fileNamex = fileList?.get(position)?.file_Name
                // Highlighting runs only with a non-empty filter, and fileNamex!! requires each
                // row reached here to have a name.
                if (filterText != "") {
                    // Both sides are lower-cased with Locale.US, so matching ignores case
                    // regardless of the device language; only the first occurrence is found.
                    val lowerCaseText = fileNamex!!.lowercase(Locale.US)
                    val lowerCaseFilter = filterText.lowercase(Locale.US)
                    val startIndex = lowerCaseText.indexOf(lowerCaseFilter)
                    // For the name "Report.pdf" and filter "port", indexOf gives 2 and endIndex 6,
                    // so characters 2 to 5 get the span.
                    val endIndex = startIndex + filterText.length

                    if (startIndex != -1) {
                        val spannable = SpannableString(fileNamex)
                        val colorStates = intArrayOf(Color.BLUE)
                        val colorStateList = ColorStateList(arrayOf(IntArray(0)), colorStates)


                        // Alpha 128 out of 255 makes the highlight about half transparent, so the
                        // text stays readable on top of it.
                        val backgroundColor = Color.argb(128, 0, 128, 255)

                        val backgroundColorSpan = BackgroundColorSpan(backgroundColor)

                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                        // highlight.
                        spannable.setSpan(
                            backgroundColorSpan,
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.fileNameText.text = spannable
                    } else {
                        // The filter does not occur in this name, so it is shown without a span.
                        binding.fileNameText.text = fileList?.get(position)?.file_Name
                    }
                } else {
                    binding.fileNameText.text = fileNamex
                }

                // A 10-digit value goes to formatTimestamp and a 13-digit one to formatDateTime,
                // for example 1234567890 against 1234567890123. A null value prints as "null" (4
                // characters), so neither branch runs and the date text is cleared.
                if (fileList!![position].file_lastModified
                        .toString().length == 10
                ) {
                    binding.fileDateText.text =
                        fileList!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                } else if (fileList!![position].file_lastModified
                        .toString().length == 13
                ) {
                    binding.fileDateText.text =
                        fileList!![position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                } else {
                    binding.fileDateText.text = ""
                }

                val currePath = fileList?.get(position)?.file_path
                // A null path becomes the text "null" through toString, so formatFileSize still
                // receives a File object.
                binding.fileSizeText.text = AppUtils.formatFileSize(File(currePath.toString()))
                binding.fileIcon.setImageResource(R.drawable.ic_pdf)

                mSelectedList = this.selectedPaths
                // Rows are disabled only above 10 selections; at exactly 10 they stay enabled so
                // toggleSelection can still deselect.
                if (mSelectedList.size > 10) {
                    binding.checkBox.isEnabled = false
                    holderx.itemView.isEnabled = false
                } else {
                    holderx.itemView.isEnabled = true
                    binding.checkBox.isEnabled = true
                    val filePath = fileList?.get(position)?.file_path
                    // The checkbox is set on every bind from selectedPaths, so a recycled view
                    // never keeps the check of the row it showed before.
                    if (mSelectedList.contains(
                            filePath
                        )
                    ) {
                        binding.checkBox.isChecked = true
                    } else {
                        binding.checkBox.isChecked = false
                    }
                }
                // A new listener is attached on each bind, carrying this row's position and type
                // 1, so a reused view never acts on its old position.
                holderx.itemView.setOnClickListener(ItemClickListener(this, position, 1))
                binding.checkBox.setOnClickListener(FavoriteClickListener(holderx, this, position))
            }

            else -> {
                // Any viewType other than 0 lands here: no checkbox, and the same name highlight
                // and 10/13-digit date rule, read through model.
                viewHolder = holder as ItemViewHolderB
                // fileList is non-null here because getItemCount reports zero rows when it is
                // null.
                model = fileList!![position]
                val binding = viewHolder.binding

                var fileName: String?
                fileName = fileList!![position].file_Name
                if (filterText != "") {
                    val lowerCaseText = fileName!!.lowercase(Locale.US)
                    val lowerCaseFilter = filterText.lowercase(Locale.US)
                    val startIndex = lowerCaseText.indexOf(lowerCaseFilter)
                    val endIndex = startIndex + filterText.length

                    if (startIndex != -1) {
                        val spannable = SpannableString(fileName)
                        val colorStates = intArrayOf(Color.BLUE)
                        val colorStateList = ColorStateList(arrayOf(IntArray(0)), colorStates)

                        val backgroundColor = Color.argb(128, 0, 128, 255)

                        val backgroundColorSpan = BackgroundColorSpan(backgroundColor)

                        spannable.setSpan(
                            backgroundColorSpan,
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.fileNameText.text = spannable
                    } else {
                        binding.fileNameText.text = fileName
                    }
                } else {
                    binding.fileNameText.text = fileName
                }

                // GONE rather than INVISIBLE, so the hidden checkbox takes no space in the row.
                binding.checkBox.visibility = View.GONE
                if (model.file_lastModified
                        .toString().length == 10
                ) {
                    binding.fileDateText.text =
                        model.file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                } else if (model.file_lastModified
                        .toString().length == 13
                ) {
                    binding.fileDateText.text =
                        model.file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                } else {
                    binding.fileDateText.text = ""
                }

                val currePath = model.file_path
                binding.fileSizeText.text = AppUtils.formatFileSize(File(currePath.toString()))
                binding.fileIcon.setImageResource(R.drawable.ic_pdf)
                // Rows in this mode pass type 2 to their click listener.
                viewHolder.itemView.setOnClickListener(ItemClickListener(this, position, 2))
            }
        }
    }

    /**
     * The viewType parameter is shadowed by the field, so both holder classes wrap the same
     * DialogSheetBinding layout and the choice depends only on the constructor argument.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mBindingSurface =
            DialogSheetBinding.inflate(LayoutInflater.from(parent.context), parent)
        this.mergeSplitRvItemDesignBinding = mBindingSurface
        when (this.viewType) {
            0 -> return ItemViewHolderA(this.mergeSplitRvItemDesignBinding)
            else -> return ItemViewHolderB(this.mergeSplitRvItemDesignBinding)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // AppUtils.settingF and settingL are cleared whenever this adapter is detached from a
        // RecyclerView.
        AppUtils.settingF = null
        AppUtils.settingL = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    init {
        this.context = context

        // viewType 1 maps to filter mode 2, and every other value, including 0, maps to mode 1.
        this.filter = FileSearchFilter(this, if (viewType != 1) 1 else 2)
    }
}
