/*
 * Shows a list of file records in a RecyclerView. The adapter's constructor viewType picks one
 * branch for every row, and that branch fixes the holder class, the icon, the ad placement, the
 * listener classes and which pair of shared callback slots in app.ads.listing gets filled. Rows
 * come from allFiles, which setData refills in place. Each bind reads AppState.filterScope and
 * AppState.isOnboarding to choose between the ad layout and the file layout, and between the
 * checkbox and the menu and favorite buttons. The callback slots are set while rows bind and set
 * back to null in onDetachedFromRecyclerView.
 */
package app.filelist

import app.ads.listing.fileEvents
import app.ads.listing.fileState
import app.ads.listing.fileUiState
import app.ads.listing.homeEvents
import app.ads.listing.homeState
import app.ads.listing.homeUiState
import app.ads.listing.recentRepository
import app.ads.listing.recentState
import app.ads.listing.searchRepository
import app.ads.listing.searchState
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.AdPlacement
import app.binding.AllFilesItemBinding
import app.collection.ListUtils
import app.coroutine.CoroutineUtils
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.ClickThrottle
import app.util.FilterType
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Each method branches on viewType 0, 1, 2, 3 and else. The branches differ only in holder class,
 * icon, ad placement, listener classes and callback slots. allFiles is the caller's list object,
 * so setData changes that list for anyone else who holds it. A null list gives zero rows, and
 * setData then stores nothing.
 */
class AllFilesAdapter2(
    activity: FragmentActivity,
    val allFiles: ArrayList<AllFiles_RealmDataModel>?,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The activity is kept only as a Context.
     */
    val context: Context = activity
    /**
     * This is reassigned on every onCreateViewHolder, so it refers to the most recently inflated
     * row only, not to any particular bound row.
     */
    lateinit var allFilesRvItemDesignBinding: AllFilesItemBinding
    /**
     * The two throttles differ only in their constructor argument (1500 versus 700). They live on
     * the adapter, so one throttle state is shared by every row of this list.
     */
    val clickThrottleLong = ClickThrottle(1500L)
    val clickThrottleShort = ClickThrottle(700L)
    /**
     * These are the file paths ticked while selection mode (AppState.isOnboarding) is on.
     * onBindViewHolder reads this list to restore each checkbox.
     */
    val selectedPaths = ArrayList<String>()

    /**
     * Leaves selection mode and drops every tick. All five branches do the same work.
     */
    fun clearSelection() {
        when (viewType) {
            0 -> {
                AppState.isOnboarding = false
                selectedPaths.clear()
                // The list held by AppState.fileListLiveData is emptied in place rather than
                // replaced with a new value. Code holding that list object sees it empty right
                // away. A null value is skipped.
                val currentList = AppState.fileListLiveData.value
                currentList?.clear()
                // Rebinds every row so the checkboxes are hidden and the menu and favorite buttons
                // come back under the non-selection layout.
                notifyDataSetChanged()
            }

            1 -> {
                AppState.isOnboarding = false
                selectedPaths.clear()
                val currentList = AppState.fileListLiveData.value
                currentList?.clear()
                notifyDataSetChanged()
            }

            2 -> {
                AppState.isOnboarding = false
                selectedPaths.clear()
                val currentList = AppState.fileListLiveData.value
                currentList?.clear()
                notifyDataSetChanged()
            }

            3 -> {
                AppState.isOnboarding = false
                selectedPaths.clear()
                val currentList = AppState.fileListLiveData.value
                currentList?.clear()
                notifyDataSetChanged()
            }

            else -> {
                AppState.isOnboarding = false
                selectedPaths.clear()
                val currentList = AppState.fileListLiveData.value
                currentList?.clear()
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Does anything only while AppState.isOnboarding is true. In that case it drops the ticks and
     * starts the loader coroutine class that matches this adapter's kind, passing the adapter so
     * the loader can call back into it. Outside that mode, selectedPaths and the list are left
     * untouched.
     */
    fun reloadData() {
        when (viewType) {
            0 -> {
                if (AppState.isOnboarding) {
                    selectedPaths.clear()
                    // Each call builds a fresh CoroutineScope around ld.n0_2.b rather than reusing
                    // a scope held by the adapter.
                    CoroutineUtils.launch(kotlinx.coroutines.CoroutineScope(ld.n0_2.b), LoadAllFilesCoroutine(this, null))
                }
            }

            1 -> {
                if (AppState.isOnboarding) {
                    selectedPaths.clear()
                    CoroutineUtils.launch(kotlinx.coroutines.CoroutineScope(ld.n0_2.b), PathCollector(this, null))
                }
            }

            2 -> {
                if (AppState.isOnboarding) {
                    selectedPaths.clear()
                    CoroutineUtils.launch(kotlinx.coroutines.CoroutineScope(ld.n0_2.b), PathCollectorContinuation(this, null))
                }
            }

            3 -> {
                if (AppState.isOnboarding) {
                    selectedPaths.clear()
                    CoroutineUtils.launch(kotlinx.coroutines.CoroutineScope(ld.n0_2.b), LoadRecentPathsCoroutine(this, null))
                }
            }

            else -> {
                if (AppState.isOnboarding) {
                    selectedPaths.clear()
                    CoroutineUtils.launch(kotlinx.coroutines.CoroutineScope(ld.n0_2.b), CollectFilePathsCoroutine(this, null))
                }
            }
        }
    }

    /**
     * Returns the list size, less one when the filter is All and at least five records are
     * present. Worked example: 7 records under All gives 6, 4 records under All gives 4, and 7
     * records under any other filter gives 7. getItemCount does not use this value.
     */
    fun countWithAd(): Int {
        return when (viewType) {
            0 -> {
                val base = allFiles?.size ?: 0
                if (AppState.filterScope == FilterType.All) {
                    // The threshold is 5, so exactly 5 records under All count as 4.
                    if (base >= 5) base - 1 else base
                } else {
                    base
                }
            }

            1 -> {
                val base = allFiles?.size ?: 0
                if (AppState.filterScope == FilterType.All) {
                    if (base >= 5) base - 1 else base
                } else {
                    base
                }
            }

            2 -> {
                val base = allFiles?.size ?: 0
                if (AppState.filterScope == FilterType.All) {
                    if (base >= 5) base - 1 else base
                } else {
                    base
                }
            }

            3 -> {
                val base = allFiles?.size ?: 0
                if (AppState.filterScope == FilterType.All) {
                    if (base >= 5) base - 1 else base
                } else {
                    base
                }
            }

            else -> {
                val base = allFiles?.size ?: 0
                if (AppState.filterScope == FilterType.All) {
                    if (base >= 5) base - 1 else base
                } else {
                    base
                }
            }
        }
    }

    /**
     * fileList must be a different object from allFiles. clear runs first, so passing the
     * adapter's own list would leave it empty before addAll copies anything.
     */
    fun setData(fileList: ArrayList<AllFiles_RealmDataModel>) {
        when (viewType) {
            0 -> {
                allFiles?.clear()
                allFiles?.addAll(fileList)
                Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allFiles?.size}")
                // Every row is rebound, which also rebuilds the position-capturing listeners and
                // the callback slots.
                notifyDataSetChanged()
            }

            1 -> {
                allFiles?.clear()
                allFiles?.addAll(fileList)
                Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allFiles?.size}")
                notifyDataSetChanged()
            }

            2 -> {
                allFiles?.clear()
                allFiles?.addAll(fileList)
                Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allFiles?.size}")
                notifyDataSetChanged()
            }

            3 -> {
                allFiles?.clear()
                allFiles?.addAll(fileList)
                Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allFiles?.size}")
                notifyDataSetChanged()
            }

            else -> {
                allFiles?.clear()
                allFiles?.addAll(fileList)
                Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allFiles?.size}")
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Every branch returns the raw list size, or 0 for a null list. The marker record that becomes
     * the ad row is counted as an ordinary item.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> allFiles?.size ?: 0
            1 -> allFiles?.size ?: 0
            2 -> allFiles?.size ?: 0
            3 -> allFiles?.size ?: 0
            else -> allFiles?.size ?: 0
        }

    }

    /**
     * The branch is chosen by the adapter's viewType, not by the holder. The cast on each branch's
     * first line relies on onCreateViewHolder having built the matching holder class from the same
     * property.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // The cast succeeds because onCreateViewHolder returns DocxFileViewHolder for
                // viewType 0.
                val bindingHolder = holder as DocxFileViewHolder
                val binding = bindingHolder.binding
                val item = allFiles?.get(position)

                if (AppState.filterScope == FilterType.All) {
                    // The ad shows only under filter All, when the record's first index in the
                    // list (indexOf, by equality) is 5 and its name is the marker string. Example:
                    // the marker at position 5 becomes the ad. The same marker at position 3 binds
                    // as an ordinary row carrying the marker name.
                    if (allFiles != null && item != null && allFiles.indexOf(item) == 5 && item.file_Name == "BANNER_NATIVE_AD_E12893273") {
                        val container = binding.adContainer
                        Log.e("TAG", "onBindViewHolder: ${container?.childCount}")
                        binding.contentLayout?.visibility = View.GONE
                        binding.adContainer?.visibility = View.VISIBLE
                        AdManager.instance
                            .showAdInLayout(AdPlacement.BANNER_AD_DOCX_LIST, binding.adContainer)
                    } else {
                        // Holders are reused, so both non-ad paths must show contentLayout again.
                        // A holder that once showed the ad would otherwise keep its content
                        // hidden.
                        binding.adContainer?.visibility = View.GONE
                        binding.contentLayout?.visibility = View.VISIBLE
                    }
                } else {
                    binding.adContainer?.visibility = View.GONE
                    binding.contentLayout?.visibility = View.VISIBLE
                }

                // In selection mode the menu and favorite buttons become INVISIBLE, not GONE, so
                // the row keeps its layout width. The favorite button is also disabled so it
                // cannot be tapped while hidden.
                if (AppState.isOnboarding) {
                    binding.checkBox.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.INVISIBLE
                    binding.favoriteButton.visibility = View.INVISIBLE
                    binding.favoriteButton.isEnabled = false
                } else {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.menuButton.visibility = View.VISIBLE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.favoriteButton.isEnabled = true
                }
                binding.fileName.text = item?.file_Name
                // 10 digits: seconds, 13 digits: milliseconds
                if (item!!.file_lastModified.toString().length == 10) {
                    // Example: 1700000000 has 10 digits and goes to formatTimestamp. 1700000000000
                    // has 13 digits and goes to formatDateTime.
                    binding.fileDate.text = allFiles!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                }else{
                    if (allFiles!![position].file_lastModified.toString().length == 13) {
                        binding.fileDate.text = allFiles[position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                    } else {
                        // Any other digit count gets a blank date. So does a null value, because
                        // null.toString() gives "null", which has 4 characters.
                        binding.fileDate.text = ""
                    }
                }

                // The filePath view is given the formatted file size, not the path text.
                binding.filePath.text = AppUtils.formatFileSizeFromPath(item?.file_path)
                binding.fileIcon.setImageResource(R.drawable.ic_doc)

                if (AppState.isOnboarding) {
                    // The checkbox state is restored from selectedPaths only in selection mode.
                    // Outside that mode the checkbox keeps whatever its recycled holder last had,
                    // but it is invisible.
                    val isSelected = ListUtils.contains(selectedPaths, item?.file_path)
                    binding.checkBox.isChecked = isSelected
                }

                // The star image is set on every non-selection bind, so a recycled holder never
                // keeps the previous record's favorite state.
                if (!AppState.isOnboarding) {
                    if (item?.file_Is_Favorite == true) {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                // The trailing number 1 marks the Docx kind. The other branches pass 2 to 5 for
                // PDF, PPT, text and the else kind.
                binding.favoriteButton.setOnClickListener(
                    SetDefaultClickListener(
                        this, position, holder as DocxFileViewHolder, 1
                    )
                )

                // One listener class is built with 0, 1 and 2 for the menu button, the row and the
                // checkbox. Each captures the bound position, so rows must be rebound after the
                // list changes, as setData does.
                binding.menuButton.setOnClickListener(
                    DocxItemClickListener(
                        this, position, 0
                    )
                )

                kotlin.jvm.internal.k_2.f0(holder.itemView, SelectFileCoroutine(this, position, null, 1))
                holder.itemView.setOnClickListener(DocxItemClickListener(this, position, 1))
                binding.checkBox.setOnClickListener(DocxItemClickListener(this, position, 2))

                // These callbacks are the shared slots in app.ads.listing that MainActivity invokes.
                // Each bind points them back at this adapter, and onDetachedFromRecyclerView sets
                // them to null again.
                searchRepository = DocxActionCallback(this, 0)
                recentRepository = DocxActionCallback(this, 1)
            }

            1 -> {
                // The PDF branch matches the Docx branch except for its size lookup, icon, ad
                // placement, listener class and callback slots.
                val bindingHolder = holder as PdfFileViewHolder
                val binding = bindingHolder.binding
                val item = allFiles?.get(position)

                if (AppState.filterScope == FilterType.All) {
                    // The ad row uses the same rule as Docx (filter All, first index 5, marker
                    // name) but asks for the PDF list placement.
                    if (allFiles != null && item != null && allFiles.indexOf(item) == 5 && item.file_Name == "BANNER_NATIVE_AD_E12893273") {
                        val container = binding.adContainer
                        Log.e("TAG", "onBindViewHolder: ${container?.childCount}")
                        binding.contentLayout?.visibility = View.GONE
                        binding.adContainer?.visibility = View.VISIBLE
                        AdManager.instance
                            .showAdInLayout(AdPlacement.BANNER_AD_PDF_LIST, binding.adContainer)
                    } else {
                        binding.adContainer?.visibility = View.GONE
                        binding.contentLayout?.visibility = View.VISIBLE
                    }
                } else {
                    binding.adContainer?.visibility = View.GONE
                    binding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding) {
                    binding.checkBox.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.INVISIBLE
                    binding.favoriteButton.visibility = View.INVISIBLE
                    binding.favoriteButton.isEnabled = false
                } else {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.menuButton.visibility = View.VISIBLE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.favoriteButton.isEnabled = true
                }
                binding.fileName.text = item?.file_Name
                // The same 10-digit and 13-digit date rule as the Docx branch. It also throws
                // through item!! on a null entry.
                if (item!!.file_lastModified.toString().length == 10) {
                    binding.fileDate.text = allFiles!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                }else{
                    if (allFiles!![position].file_lastModified.toString().length == 13) {
                        binding.fileDate.text = allFiles[position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                    } else {
                        binding.fileDate.text = ""
                    }
                }

                // A null path becomes the text "null" here, so File receives that literal name
                // instead of a null argument.
                val wap = item?.file_path.toString()
                // Unlike the other branches, the size comes from a File object rather than from
                // the path string.
                binding.filePath.text = AppUtils.formatFileSize(File(wap))
                binding.fileIcon.setImageResource(R.drawable.ic_pdf)

                if (AppState.isOnboarding) {
                    val isSelected = ListUtils.contains(selectedPaths, item?.file_path)
                    binding.checkBox.isChecked = isSelected
                }

                if (!AppState.isOnboarding) {
                    if (item?.file_Is_Favorite == true) {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                binding.favoriteButton.setOnClickListener(
                    SetDefaultClickListener(
                        this, position, holder as PdfFileViewHolder, 2
                    )
                )

                binding.menuButton.setOnClickListener(
                    PdfItemClickListener(
                        this, position, 0
                    )
                )

                kotlin.jvm.internal.k_2.f0(holder.itemView, SelectFileCoroutine(this, position, null, 2))
                holder.itemView.setOnClickListener(PdfItemClickListener(this, position, 1))
                binding.checkBox.setOnClickListener(PdfItemClickListener(this, position, 2))

                // The PDF kind fills homeState and fileState. Any later bind of a PDF list
                // replaces them, and a PDF list detaching sets them to null.
                homeState = PdfActionCallback(this, 0)
                fileState = PdfActionCallback(this, 1)
            }

            2 -> {
                // The cast to PptFileViewHolder matches what onCreateViewHolder builds for
                // viewType 2.
                val bindingHolder = holder as PptFileViewHolder
                val binding = bindingHolder.binding
                val item = allFiles?.get(position)

                if (AppState.filterScope == FilterType.All) {
                    // Same ad rule as the other kinds, with the PPT placement. This branch logs
                    // nothing before showing the ad.
                    if (allFiles != null && item != null && allFiles.indexOf(item) == 5 && item.file_Name == "BANNER_NATIVE_AD_E12893273") {
                        binding.contentLayout?.visibility = View.GONE
                        binding.adContainer?.visibility = View.VISIBLE
                        AdManager.instance
                            .showAdInLayout(AdPlacement.BANNER_AD_PPT_LIST, binding.adContainer)
                    } else {
                        binding.adContainer?.visibility = View.GONE
                        binding.contentLayout?.visibility = View.VISIBLE
                    }
                } else {
                    binding.adContainer?.visibility = View.GONE
                    binding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding) {
                    binding.checkBox.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.INVISIBLE
                    binding.favoriteButton.visibility = View.INVISIBLE
                    binding.favoriteButton.isEnabled = false
                } else {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.menuButton.visibility = View.VISIBLE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.favoriteButton.isEnabled = true
                }
                binding.fileName.text = item?.file_Name
                if (item!!.file_lastModified.toString().length == 10) {
                    binding.fileDate.text = allFiles!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                }else{
                    if (allFiles!![position].file_lastModified.toString().length == 13) {
                        binding.fileDate.text = allFiles[position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                    } else {
                        binding.fileDate.text = ""
                    }
                }

                binding.filePath.text = AppUtils.formatFileSizeFromPath(item?.file_path)
                // Apart from the icon, the row content is bound exactly as in the Docx branch.
                binding.fileIcon.setImageResource(R.drawable.ic_ppt)

                if (AppState.isOnboarding) {
                    val isSelected = ListUtils.contains(selectedPaths, item?.file_path)
                    binding.checkBox.isChecked = isSelected
                }

                if (!AppState.isOnboarding) {
                    if (item?.file_Is_Favorite == true) {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                binding.favoriteButton.setOnClickListener(
                    SetDefaultClickListener(
                        this, position, holder as PptFileViewHolder, 3
                    )
                )

                binding.menuButton.setOnClickListener(
                    PptItemClickListener(
                        this, position, 0
                    )
                )

                kotlin.jvm.internal.k_2.f0(holder.itemView, SelectFileCoroutine(this, position, null, 3))
                holder.itemView.setOnClickListener(PptItemClickListener(this, position, 1))
                binding.checkBox.setOnClickListener(PptItemClickListener(this, position, 2))

                // The PPT kind fills homeEvents and fileEvents. These are cleared in the viewType
                // 2 branch of onDetachedFromRecyclerView.
                homeEvents = PptActionCallback(this, 0)
                fileEvents = PptActionCallback(this, 1)
            }

            3 -> {
                // viewType 3 binds text files through TextFileViewHolder and wires its clicks with
                // RecentFileClickListener.
                val bindingHolder = holder as TextFileViewHolder
                val binding = bindingHolder.binding
                val item = allFiles?.get(position)

                if (AppState.filterScope == FilterType.All) {
                    // Same ad rule, with the text list placement.
                    if (allFiles != null && item != null && allFiles.indexOf(item) == 5 && item.file_Name == "BANNER_NATIVE_AD_E12893273") {
                        val container = binding.adContainer
                        Log.e("TAG", "onBindViewHolder: ${container?.childCount}")
                        binding.contentLayout?.visibility = View.GONE
                        binding.adContainer?.visibility = View.VISIBLE
                        AdManager.instance
                            .showAdInLayout(AdPlacement.BANNER_AD_TEXT_LIST, binding.adContainer)
                    } else {
                        binding.adContainer?.visibility = View.GONE
                        binding.contentLayout?.visibility = View.VISIBLE
                    }
                } else {
                    binding.adContainer?.visibility = View.GONE
                    binding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding) {
                    binding.checkBox.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.INVISIBLE
                    binding.favoriteButton.visibility = View.INVISIBLE
                    binding.favoriteButton.isEnabled = false
                } else {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.menuButton.visibility = View.VISIBLE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.favoriteButton.isEnabled = true
                }
                binding.fileName.text = item?.file_Name
                if (item!!.file_lastModified.toString().length == 10) {
                    binding.fileDate.text = allFiles!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                }else{
                    if (allFiles!![position].file_lastModified.toString().length == 13) {
                        binding.fileDate.text = allFiles[position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                    } else {
                        binding.fileDate.text = ""
                    }
                }

                binding.filePath.text = AppUtils.formatFileSizeFromPath(item?.file_path)
                binding.fileIcon.setImageResource(R.drawable.ic_text)

                if (AppState.isOnboarding) {
                    val isSelected = ListUtils.contains(selectedPaths, item?.file_path)
                    binding.checkBox.isChecked = isSelected
                }

                if (!AppState.isOnboarding) {
                    if (item?.file_Is_Favorite == true) {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                binding.favoriteButton.setOnClickListener(
                    SetDefaultClickListener(
                        this, position, holder as TextFileViewHolder, 4
                    )
                )

                // The menu, the row and the checkbox each get a RecentFileClickListener,
                // distinguished by 0, 1 and 2 as in the other branches.
                binding.menuButton.setOnClickListener(
                    RecentFileClickListener(
                        this, position, 0
                    )
                )

                kotlin.jvm.internal.k_2.f0(holder.itemView, SelectFileCoroutine(this, position, null, 4))
                holder.itemView.setOnClickListener(RecentFileClickListener(this, position, 1))
                binding.checkBox.setOnClickListener(RecentFileClickListener(this, position, 2))

                // The text kind fills searchState and recentState, which the viewType 3 detach
                // branch sets to null.
                searchState = TextActionCallback(this, 0)
                recentState = TextActionCallback(this, 1)
            }

            else -> {
                // Any viewType other than 0 to 3 lands here and is bound as an Excel row. So an
                // unexpected value still works, as long as onCreateViewHolder's else branch built
                // ExcelFileViewHolder.
                val bindingHolder = holder as ExcelFileViewHolder
                val binding = bindingHolder.binding
                val item = allFiles?.get(position)

                if (AppState.filterScope == FilterType.All) {
                    // Same ad rule, with the Excel list placement.
                    if (allFiles != null && item != null && allFiles.indexOf(item) == 5 && item.file_Name == "BANNER_NATIVE_AD_E12893273") {
                        binding.contentLayout?.visibility = View.GONE
                        binding.adContainer?.visibility = View.VISIBLE
                        AdManager.instance
                            .showAdInLayout(AdPlacement.BANNER_AD_EXCEL_LIST, binding.adContainer)
                    } else {
                        binding.adContainer?.visibility = View.GONE
                        binding.contentLayout?.visibility = View.VISIBLE
                    }
                } else {
                    binding.adContainer?.visibility = View.GONE
                    binding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding) {
                    binding.checkBox.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.INVISIBLE
                    binding.favoriteButton.visibility = View.INVISIBLE
                    binding.favoriteButton.isEnabled = false
                } else {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.menuButton.visibility = View.VISIBLE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.favoriteButton.isEnabled = true
                }
                binding.fileName.text = item?.file_Name
                if (item!!.file_lastModified.toString().length == 10) {
                    binding.fileDate.text = allFiles!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
                }else{
                    if (allFiles!![position].file_lastModified.toString().length == 13) {
                        binding.fileDate.text = allFiles[position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
                    } else {
                        binding.fileDate.text = ""
                    }
                }

                binding.filePath.text = AppUtils.formatFileSizeFromPath(item?.file_path)
                binding.fileIcon.setImageResource(R.drawable.ic_excel)

                if (AppState.isOnboarding) {
                    val isSelected = ListUtils.contains(selectedPaths, item?.file_path)
                    binding.checkBox.isChecked = isSelected
                }

                if (!AppState.isOnboarding) {
                    if (item?.file_Is_Favorite == true) {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        binding.favoriteButton.visibility = View.VISIBLE
                        binding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                binding.favoriteButton.setOnClickListener(
                    SetDefaultClickListener(
                        this, position, holder as ExcelFileViewHolder, 5
                    )
                )

                // The Excel kind uses RecentFileSelectListener with the same 0, 1, 2 roles for the
                // menu, the row and the checkbox.
                binding.menuButton.setOnClickListener(
                    RecentFileSelectListener(
                        this, position, 0
                    )
                )

                kotlin.jvm.internal.k_2.f0(holder.itemView, SelectFileCoroutine(this, position, null, 5))
                holder.itemView.setOnClickListener(RecentFileSelectListener(this, position, 1))
                binding.checkBox.setOnClickListener(RecentFileSelectListener(this, position, 2))

                // The Excel kind fills homeUiState and fileUiState. Because the slots are global,
                // the last Excel adapter to bind or detach decides their value.
                homeUiState = ExcelActionCallback(this, 0)
                fileUiState = ExcelActionCallback(this, 1)
            }


        }

    }

    /**
     * The viewType parameter from RecyclerView is ignored, because getItemViewType is not
     * overridden. The holder class comes from the adapter's own viewType, so every row of one
     * adapter has the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // Every kind inflates the same row layout. Only the holder class wrapping it
                // differs, and onBindViewHolder and onViewRecycled cast back to that class.
                allFilesRvItemDesignBinding =
                    AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return DocxFileViewHolder(allFilesRvItemDesignBinding)
            }

            1 -> {
                allFilesRvItemDesignBinding =
                    AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return PdfFileViewHolder(allFilesRvItemDesignBinding)
            }

            2 -> {
                allFilesRvItemDesignBinding =
                    AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return PptFileViewHolder(allFilesRvItemDesignBinding)
            }

            3 -> {
                allFilesRvItemDesignBinding =
                    AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return TextFileViewHolder(allFilesRvItemDesignBinding)
            }

            else -> {
                allFilesRvItemDesignBinding =
                    AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ExcelFileViewHolder(allFilesRvItemDesignBinding)
            }
        }
    }

    /**
     * Calls super first, then sets to null only the two callback slots this kind's bind fills.
     * This keeps the slots from holding the adapter after the list is detached. Slots belonging to
     * other kinds are left alone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (viewType) {
            0 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                // These match the Docx pair assigned in the viewType 0 branch of onBindViewHolder.
                searchRepository = null
                recentRepository = null
            }

            1 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                // These match the PDF pair assigned in the viewType 1 branch of onBindViewHolder.
                homeState = null
                fileState = null
            }

            2 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                // These match the PPT pair assigned in the viewType 2 branch of onBindViewHolder.
                homeEvents = null
                fileEvents = null
            }

            3 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                // These match the text pair assigned in the viewType 3 branch of onBindViewHolder.
                searchState = null
                recentState = null
            }

            else -> {
                super.onDetachedFromRecyclerView(recyclerView)
                // These match the pair assigned in the else branch of onBindViewHolder.
                homeUiState = null
                fileUiState = null
            }
        }
    }

    /**
     * When a holder leaves the screen it is reset to hidden lottieView and visible favorite
     * button, so the next record bound into it starts from that state. The cast relies on the same
     * viewType-to-holder pairing used by onCreateViewHolder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as DocxFileViewHolder
                super.onViewRecycled(viewHolder)
                // lottieView is shown by code outside the adapter. Hiding it here keeps that state
                // from carrying over to another record.
                viewHolder.binding.lottieView.visibility = View.GONE
                // The favorite button is made visible again here. If selection mode is on, the
                // next bind hides it again.
                viewHolder.binding.favoriteButton.visibility = View.VISIBLE
                viewHolder.binding.lottieView.c()
            }

            1 -> {
                val viewHolder = holder as PdfFileViewHolder
                super.onViewRecycled(viewHolder)
                viewHolder.binding.lottieView.visibility = View.GONE
                viewHolder.binding.favoriteButton.visibility = View.VISIBLE
                viewHolder.binding.lottieView.c()
            }

            // The PPT holder gets the same reset as every other kind.
            2 -> {
                val viewHolder = holder as PptFileViewHolder
                super.onViewRecycled(viewHolder)
                viewHolder.binding.lottieView.visibility = View.GONE
                viewHolder.binding.favoriteButton.visibility = View.VISIBLE
                viewHolder.binding.lottieView.c()
            }

            // The text holder gets the same reset as every other kind.
            3 -> {
                val viewHolder = holder as TextFileViewHolder
                super.onViewRecycled(viewHolder)
                viewHolder.binding.lottieView.visibility = View.GONE
                viewHolder.binding.favoriteButton.visibility = View.VISIBLE
                viewHolder.binding.lottieView.c()
            }

            else -> {
                // Any viewType outside 0 to 3 is treated as the Excel holder, as in
                // onCreateViewHolder and onBindViewHolder.
                val viewHolder = holder as ExcelFileViewHolder
                super.onViewRecycled(viewHolder)
                viewHolder.binding.lottieView.visibility = View.GONE
                viewHolder.binding.favoriteButton.visibility = View.VISIBLE
                viewHolder.binding.lottieView.c()
            }
        }
    }
}
