/*
 * Binds file records into RecyclerView rows for one fixed kind of list, chosen by the
 * constructor's viewType rather than per row: 0 all files, 1 docx, 2 pdf, 3 ppt, 4 text, and any
 * other value excel, going by the ad keys and icons each branch uses. onCreateViewHolder,
 * onBindViewHolder, onViewRecycled and onDetachedFromRecyclerView all switch on that same value,
 * so they must stay in step or the holder casts fail. Each bind decides whether the row is the
 * native ad slot or a file row, switches between selection checkboxes and the more and favorite
 * buttons by AppState.isOnboarding, fills name, date, size and icon, and wires click listeners
 * that carry the row position. Binding also publishes reset callbacks into shared top-level
 * variables, and detaching clears them again, while selectedPaths holds the checked paths that
 * drive checkbox state.
 */
package adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import app.lambda.FileListUpdater
import app.ads.listing.AppState
import app.util.ClickThrottle
import app.util.FilterType
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.getFileSizeText
import app.ads.listing.homeRepository
import app.ads.listing.fileRepository
import app.ads.listing.searchRepository
import app.ads.listing.recentRepository
import app.ads.listing.homeState
import app.ads.listing.fileState
import app.ads.listing.homeEvents
import app.ads.listing.fileEvents
import app.ads.listing.homeUiState
import app.ads.listing.fileUiState
import app.ads.listing.searchState
import app.ads.listing.recentState
import popup.DialogClickListener
import utils.ColorUtils
import databinding.ActivityBinding
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * The activity parameter is not kept as a property, so only items and viewType reach the rest of
 * the class. Binding needs a non-null list with a non-null entry at every bound position, because
 * each branch dereferences the entry with !! after the safe calls.
 */
class FileListAdapter2(activity: FragmentActivity?, @JvmField val items: ArrayList<AllFiles_RealmDataModel>?, val viewType: Int) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val slowClickGate = ClickThrottle(1500L)
    val fastClickGate = ClickThrottle(700L)
    /**
     * Paths checked while AppState.isOnboarding is on; each bind tests the row's file_path against
     * this list by exact string equality, so a path listed twice still just checks its row.
     */
    @JvmField
    val selectedPaths = ArrayList<String>()

    /** Replaces the rows with list and redraws (the PPT tab's insertAds hands its sorted copy). */
    fun setData(list: ArrayList<AllFiles_RealmDataModel>) {
        items?.clear()
        items?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Holds only the binding inflated most recently; each holder keeps its own binding, so after
     * several inflations this field points at the newest row's views, not at any particular row.
     */
    lateinit var allFilesRvItemDesignBinding: ActivityBinding

    /**
     * No-argument form: no activity, an empty list and list kind 0, so getItemCount gives 0 until
     * entries are added to items.
     */
    constructor() : this(null, ArrayList(), 0)

    /**
     * Counts every entry, the ad sentinel included, unlike the countDisplayItems helpers, which
     * drop one entry under the All filter.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Clears the pair of shared callbacks that onBindViewHolder installs for this adapter's list
     * kind, so those variables stop pointing at an adapter that has left the screen. The mapping
     * must mirror the bind branches: kind 4 clears searchState and recentState, matching
     * bindBannerItem. Because the variables are shared, detaching any adapter of a kind clears
     * them, even if another adapter of the same kind bound later.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        when (viewType) {
            0 -> {
                homeRepository = null
                fileRepository = null
            }
            1 -> {
                searchRepository = null
                recentRepository = null
            }
            2 -> {
                homeState = null
                fileState = null
            }
            3 -> {
                homeEvents = null
                fileEvents = null
            }
            4 -> {
                searchState = null
                recentState = null
            }
            else -> {
                homeUiState = null
                fileUiState = null
            }
        }
    }

    /**
     * The viewType parameter shadows the property, so the holder class is picked with
     * this.viewType, the adapter's fixed list kind, and not with the value RecyclerView passes in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater =
            LayoutInflater.from(parent.context)

        // One binding type backs every holder class, so only the wrapper differs between list
        // kinds, and every branch below can use the same view names.
        allFilesRvItemDesignBinding = ActivityBinding.inflate(inflater, parent)

        // Each class here must match the cast in onBindViewHolder and onViewRecycled for the same
        // value, or those casts throw at runtime.
        return when (this.viewType) {
            0 -> ItemViewHolder(allFilesRvItemDesignBinding)
            1 -> RecentItemViewHolder(allFilesRvItemDesignBinding)
            2 -> FileItemViewHolder(allFilesRvItemDesignBinding)
            3 -> SearchItemViewHolder(allFilesRvItemDesignBinding)
            4 -> RecentFileViewHolder(allFilesRvItemDesignBinding)
            else -> FavoriteFileViewHolder(allFilesRvItemDesignBinding)
        }
    }

    /**
     * Every branch runs the same sequence: ad slot versus file row, onboarding visibility, text
     * and icon, checkbox and star, listeners, then republishing this adapter's reset callbacks.
     * Each view state is set on both sides of every condition because holders are reused and would
     * otherwise keep the previous row's visibility.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val collectvideotholder = holder as ItemViewHolder
                val itemBinding = collectvideotholder.binding
                // A row becomes the ad only when three things hold: the filter is FilterType.All,
                // the entry's first index in items is 5, and its file_Name equals the sentinel
                // string. Example: with the sentinel stored at index 5 and the filter on All,
                // position 5 shows the ad and positions 0 to 4 and 6 onward show files.
                if (AppState.filterScope == FilterType.All) {
                    val item = items?.get(position)

                    // indexOf compares with equals and returns the first match, so it equals
                    // position only when no earlier entry equals this one.
                    if (items != null && items.indexOf(item) == 5) {
                        // Even for the ad slot the code further down still runs and fills the
                        // hidden content views from the sentinel record, so the sentinel passes
                        // through the same !! reads as any file entry.
                        if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                            itemBinding.let { binding ->
                                binding.contentLayout?.visibility  = View.GONE
                                Log.e("TAG", "onBindViewHolder: "+itemBinding.adFrame?.childCount )

                                binding.adFrame?.visibility = View.VISIBLE  // Mostrar layout
                                // This branch requests the ad with the all-files key, and it does
                                // so on every bind of the slot, including rebinds after scrolling
                                // back to it.
                                AdsManagerX.showNativeAd(
                                    AdConfigManager.BANNER_AD_ALL_LIST,
                                    itemBinding.adFrame
                                )
                            }
                        } else {
                            // A real file at index 5 whose name is not the sentinel is shown as an
                            // ordinary row.
                            itemBinding.adFrame?.visibility = View.GONE
                            itemBinding.contentLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        // Any index other than 5 is a plain file row; the ad frame is hidden here
                        // because this holder may earlier have shown the ad.
                        itemBinding.adFrame?.visibility = View.GONE
                        itemBinding.contentLayout?.visibility = View.VISIBLE
                    }
                }
                else
                {
                    // Under any other filter the sentinel is never treated as an ad, so its row
                    // renders like a file entry.
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }


                // In onboarding mode the row becomes a selection row: the checkbox shows, more and
                // favorite are set INVISIBLE instead of GONE so they keep their space, and
                // favorite is disabled as well.
                if (AppState.isOnboarding){
                    itemBinding.checkBox.visibility = View.VISIBLE
                    itemBinding.moreButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.isEnabled = false
                }
                else
                {
                    // Outside onboarding the checkbox is hidden and favorite is enabled again,
                    // reversing whatever an earlier bind of this holder set.
                    itemBinding.checkBox.visibility = View.INVISIBLE
                    itemBinding.moreButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.isEnabled = true
                }




                // Name, date and size are filled from the entry at position even for the ad slot,
                // where they stay hidden under contentLayout.
                itemBinding.nameText.text = items?.get(position)?.file_Name
                val item = items?.get(position)
                // 10 digits: timestamp in seconds, 13 digits: timestamp in milliseconds
                if (item!!.file_lastModified.toString().length == 10) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
                } else if (item!!.file_lastModified.toString().length == 13) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
                } else {
                    itemBinding.dateText.text = ""
                }


                val path = items?.get(position)?.file_path
                // pathText receives the size text derived from the path, not the path itself.
                itemBinding.pathText.text = getFileSizeText(path)
                // The name is read with !!, so in this list every entry must have a file_Name for
                // the icon step.
                val filename = items?.get(position)?.file_Name!!.lowercase()
                // Icon choice for the all-files list: the name is lower-cased first, so a name
                // ending in .PDF gets the pdf icon too.
                // .xls is tested before .xlsx without catching it, since endsWith needs the whole
                // suffix at the end; an extension not listed, such as .csv, gets the question-mark
                // icon.
                if (filename.endsWith(".pdf")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_pdf)
                } else if (filename.endsWith(".xls")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_excel)
                } else if (filename.endsWith(".xlsx")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_excel)
                } else if (filename.endsWith(".doc")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                } else if (filename.endsWith(".docx")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                } else if (filename.endsWith(".dotx")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                }
                else if (filename.endsWith(".dot")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                }
                else if (filename.endsWith(".dotm")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                }

                else if (filename.endsWith(".ppt")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_ppt)
                } else if (filename.endsWith(".pptx")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_ppt)
                } else if (filename.endsWith(".txt")) {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_text)
                } else {
                    itemBinding.iconImage.setImageResource(R.drawable.ic_question_file)
                }


                // Checked state is restored only in onboarding mode, from selectedPaths by exact
                // path string; outside that mode the checkbox is invisible and its checked state
                // is left as it was.
                if (AppState.isOnboarding){
                    itemBinding.checkBox.isChecked = path in selectedPaths
                }

                // The star image follows file_Is_Favorite; a null flag counts as not favorite
                // because the test is an equality with true.
                if (!AppState.isOnboarding) {
                    if (items?.get(position)?.file_Is_Favorite == true) {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }



                // The last argument tells DialogClickListener which list kind raised the favorite
                // tap: this list passes 2, and the others pass docx 3, pdf 4, ppt 5, text 6 and
                // excel 7.
                itemBinding.favoriteButton.setOnClickListener(
                    DialogClickListener(this@FileListAdapter2, position, collectvideotholder, 2)
                )

                // Listeners capture position when the row is bound, so they stay right only while
                // RecyclerView rebinds rows after the list changes. The last argument separates
                // the more button (0), the row tap (1) and the checkbox (2).
                itemBinding.moreButton.setOnClickListener(FileListItemClickListener(this@FileListAdapter2,position, 0))

                // In this list long press and tap go to contentLayout, which is gone on the ad
                // slot; the other kinds attach them to itemView instead.
                itemBinding.contentLayout?.let { ColorUtils.setLongClickAction(it, FileListUpdater(this@FileListAdapter2, position, null, 2)) }

                itemBinding.contentLayout?.setOnClickListener(FileListItemClickListener(this@FileListAdapter2,position, 1))

                itemBinding.checkBox.setOnClickListener(FileListItemClickListener(this@FileListAdapter2,position, 2))

                // Each bind overwrites the shared callbacks with new objects aimed at this
                // adapter, argument 0 for the remove variable and 1 for the clear one, so the
                // adapter of this kind that bound last is the one these variables reach.
                homeRepository = ListResetCallback(this, 0)
                fileRepository = ListResetCallback(this, 1)
            }

            // Docx list: same flow as kind 0 with the docx ad key, a fixed document icon,
            // FileItemClickListener for the buttons, favorite code 3, and listeners on itemView
            // instead of contentLayout.
            1 -> {
                val recentItemViewHolder = holder as RecentItemViewHolder
                val itemBinding = recentItemViewHolder.binding
                if (AppState.filterScope == FilterType.All) {
                    val item = items?.get(position)

                    if (items != null && items.indexOf(item) == 5) {
                        if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                            itemBinding.let { binding ->
                                binding.contentLayout?.visibility  = View.GONE
                                Log.e("TAG", "onBindViewHolder: "+itemBinding.adFrame?.childCount )

                                binding.adFrame?.visibility = View.VISIBLE  // Mostrar layout
                                // The docx ad key is used here, so each list kind requests its own
                                // ad placement into the same adFrame view.
                                AdsManagerX.showNativeAd(
                                    AdConfigManager.BANNER_AD_DOCX_LIST,
                                    itemBinding.adFrame
                                )
                            }
                        } else {
                            itemBinding.adFrame?.visibility = View.GONE
                            itemBinding.contentLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        itemBinding.adFrame?.visibility = View.GONE
                        itemBinding.contentLayout?.visibility = View.VISIBLE
                    }
                }
                else
                {
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding){
                    itemBinding.checkBox.visibility = View.VISIBLE
                    itemBinding.moreButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.isEnabled = false
                }
                else
                {
                    itemBinding.checkBox.visibility = View.INVISIBLE
                    itemBinding.moreButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.isEnabled = true
                }


                itemBinding.nameText.text = items?.get(position)?.file_Name
                val item = items?.get(position)
                if (item!!.file_lastModified.toString().length == 10) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
                } else if (item!!.file_lastModified.toString().length == 13) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
                } else {
                    itemBinding.dateText.text = ""
                }

                val path = items?.get(position)?.file_path
                itemBinding.pathText.text = getFileSizeText(path)
                // Every row in this list gets the document icon whatever its extension.
                itemBinding.iconImage.setImageResource(R.drawable.ic_doc)
                if (AppState.isOnboarding){
                    itemBinding.checkBox.isChecked = path in selectedPaths
                }

                if (!AppState.isOnboarding) {
                    if (items?.get(position)?.file_Is_Favorite == true) {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                itemBinding.favoriteButton.setOnClickListener(
                    DialogClickListener(this@FileListAdapter2, position, recentItemViewHolder, 3)
                )

                // Same 0, 1, 2 action codes as the other kinds, but routed through
                // FileItemClickListener.
                itemBinding.moreButton.setOnClickListener(FileItemClickListener(this@FileListAdapter2,position, 0))

                // Long press covers the whole itemView here, so it also applies to the ad slot
                // row.
                ColorUtils.setLongClickAction(recentItemViewHolder.itemView, FileListUpdater(this@FileListAdapter2, position, null, 3))

                recentItemViewHolder.itemView.setOnClickListener(FileItemClickListener(this@FileListAdapter2,position, 1))

                itemBinding.checkBox.setOnClickListener(FileItemClickListener(this@FileListAdapter2,position, 2))


                // These replace the docx pair that onDetachedFromRecyclerView clears for kind 1.
                searchRepository = ListResetCallbackB(this, 0)
                recentRepository = ListResetCallbackB(this, 1)
            }

            // PDF list: pdf ad key and icon, RecentFileClickListener for the buttons and favorite
            // code 4.
            2 -> {
                val itemViewHolder = holder as FileItemViewHolder
                val	itemBinding = itemViewHolder.binding
                if (AppState.filterScope == FilterType.All) {
                    val item = items?.get(position)

                    if (items != null && items.indexOf(item) == 5) {
                        if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                            itemBinding.let { binding ->
                                binding.contentLayout?.visibility  = View.GONE
                                Log.e("TAG", "onBindViewHolder: "+itemBinding.adFrame?.childCount )

                                binding.adFrame?.visibility = View.VISIBLE  // Mostrar layout
                                AdsManagerX.showNativeAd(
                                    AdConfigManager.BANNER_AD_PDF_LIST,
                                    itemBinding.adFrame
                                )
                            }
                        } else {
                            itemBinding.adFrame?.visibility = View.GONE
                            itemBinding.contentLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        itemBinding.adFrame?.visibility = View.GONE
                        itemBinding.contentLayout?.visibility = View.VISIBLE
                    }
                }
                else
                {
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }


                if (AppState.isOnboarding){
                    itemBinding.checkBox.visibility = View.VISIBLE
                    itemBinding.moreButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.isEnabled = false
                }
                else
                {
                    itemBinding.checkBox.visibility = View.INVISIBLE
                    itemBinding.moreButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.isEnabled = true
                }


                itemBinding.nameText.text = items?.get(position)?.file_Name
                val item = items?.get(position)
                if (item!!.file_lastModified.toString().length == 10) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
                } else if (item!!.file_lastModified.toString().length == 13) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
                } else {
                    itemBinding.dateText.text = ""
                }

                val path = items?.get(position)?.file_path
                // Unlike the other kinds, the size text here comes from formatFileSize on a File
                // built from the string form of the path, not from getFileSizeText.
                itemBinding.pathText.text = formatFileSize(File(path.toString()))
                itemBinding.iconImage.setImageResource(R.drawable.ic_pdf)
                if (AppState.isOnboarding){
                    itemBinding.checkBox.isChecked = path in selectedPaths
                }

                if (!AppState.isOnboarding) {
                    if (items?.get(position)?.file_Is_Favorite == true) {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                itemBinding.favoriteButton.setOnClickListener(
                    DialogClickListener(this@FileListAdapter2, position, itemViewHolder, 4)
                )

                // RecentFileClickListener receives the same 0, 1, 2 action codes as the other
                // listener classes.
                itemBinding.moreButton.setOnClickListener(RecentFileClickListener(this@FileListAdapter2,position, 0))

                ColorUtils.setLongClickAction(itemViewHolder.itemView, FileListUpdater(this@FileListAdapter2, position, null, 4))

                itemViewHolder.itemView.setOnClickListener(RecentFileClickListener(this@FileListAdapter2,position, 1))

                itemBinding.checkBox.setOnClickListener(RecentFileClickListener(this@FileListAdapter2,position, 2))


                // Matched by the kind 2 branch of onDetachedFromRecyclerView, which clears this
                // same pair.
                homeState = ListResetCallbackC(this, 0)
                fileState = ListResetCallbackC(this, 1)
            }
            // PPT list: ppt ad key and icon, SelectedFileClickListener for the buttons and
            // favorite code 5; this branch does not log the ad frame's child count.
            3 -> {
                val searchViewHolder = holder as SearchItemViewHolder
                val itemBinding = searchViewHolder.binding
                if (AppState.filterScope == FilterType.All) {
                    val item = items?.get(position)

                    if (items != null && items.indexOf(item) == 5) {
                        if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                            itemBinding.let { binding ->
                                binding.contentLayout?.visibility  = View.GONE

                                binding.adFrame?.visibility = View.VISIBLE  // Mostrar layout
                                AdsManagerX.showNativeAd(
                                    AdConfigManager.BANNER_AD_PPT_LIST,
                                    itemBinding.adFrame
                                )
                            }
                        } else {
                            itemBinding.adFrame?.visibility = View.GONE
                            itemBinding.contentLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        itemBinding.adFrame?.visibility = View.GONE
                        itemBinding.contentLayout?.visibility = View.VISIBLE
                    }
                }
                else
                {
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }

                if (AppState.isOnboarding){
                    itemBinding.checkBox.visibility = View.VISIBLE
                    itemBinding.moreButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.isEnabled = false
                }
                else
                {
                    itemBinding.checkBox.visibility = View.INVISIBLE
                    itemBinding.moreButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.isEnabled = true
                }


                itemBinding.nameText.text = items?.get(position)?.file_Name

                val item = items?.get(position)
                if (item!!.file_lastModified.toString().length == 10) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
                } else if (item!!.file_lastModified.toString().length == 13) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
                } else {
                    itemBinding.dateText.text = ""
                }

                val path = items?.get(position)?.file_path
                itemBinding.pathText.text = getFileSizeText(path)
                // Every row in this list gets the presentation icon whatever its extension.
                itemBinding.iconImage.setImageResource(R.drawable.ic_ppt)
                if (AppState.isOnboarding){
                    itemBinding.checkBox.isChecked = path in selectedPaths
                }

                if (!AppState.isOnboarding) {
                    if (items?.get(position)?.file_Is_Favorite == true) {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }

                itemBinding.favoriteButton.setOnClickListener(
                    DialogClickListener(this@FileListAdapter2, position, searchViewHolder, 5)
                )

                itemBinding.moreButton.setOnClickListener(SelectedFileClickListener(this@FileListAdapter2,position, 0))

                ColorUtils.setLongClickAction(searchViewHolder.itemView, FileListUpdater(this@FileListAdapter2, position, null, 5))

                searchViewHolder.itemView.setOnClickListener(SelectedFileClickListener(this@FileListAdapter2,position, 1))

                itemBinding.checkBox.setOnClickListener(SelectedFileClickListener(this@FileListAdapter2,position, 2))


                // Cleared again by the kind 3 branch of onDetachedFromRecyclerView.
                homeEvents = ListResetCallbackD(this, 0)
                fileEvents = ListResetCallbackD(this, 1)
            }
            // Kind 4 is bound entirely by bindBannerItem, which despite its name builds a full
            // text-file row and not only an ad.
            4 -> {
                bindBannerItem(holder, position)
            }
            else -> {
                // Any kind other than 0 to 4 lands here: excel ad key and icon,
                // FavoriteFileClickListener and favorite code 7.
                val FavoriteFileViewHolder = holder as FavoriteFileViewHolder
                val itemBinding = FavoriteFileViewHolder.binding
                if (AppState.filterScope == FilterType.All) {
                    val item = items?.get(position)

                    if (items != null && items.indexOf(item) == 5) {
                        if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                            itemBinding.let { binding ->
                                binding.contentLayout?.visibility  = View.GONE
                                binding.adFrame?.visibility = View.VISIBLE  // Mostrar layout
                                AdsManagerX.showNativeAd(
                                    AdConfigManager.BANNER_AD_EXCEL_LIST,
                                    itemBinding.adFrame
                                )
                            }
                        } else {
                            itemBinding.adFrame?.visibility = View.GONE
                            itemBinding.contentLayout?.visibility = View.VISIBLE
                        }
                    } else {
                        itemBinding.adFrame?.visibility = View.GONE
                        itemBinding.contentLayout?.visibility = View.VISIBLE
                    }
                }
                else
                {
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }



                if (AppState.isOnboarding){
                    itemBinding.checkBox.visibility = View.VISIBLE
                    itemBinding.moreButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.visibility = View.INVISIBLE
                    itemBinding.favoriteButton.isEnabled = false
                }
                else
                {
                    itemBinding.checkBox.visibility = View.INVISIBLE
                    itemBinding.moreButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.visibility = View.VISIBLE
                    itemBinding.favoriteButton.isEnabled = true
                }

                itemBinding.nameText.text = items?.get(position)?.file_Name

                val item = items?.get(position)
                if (item!!.file_lastModified.toString().length == 10) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
                } else if (item!!.file_lastModified.toString().length == 13) {
                    val timestampLong = item!!.file_lastModified
                    itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
                } else {
                    itemBinding.dateText.text = ""
                }

                val path = items?.get(position)?.file_path
                itemBinding.pathText.text = getFileSizeText(path)
                // Every row in this list gets the spreadsheet icon whatever its extension.
                itemBinding.iconImage.setImageResource(R.drawable.ic_excel)
                if (AppState.isOnboarding){
                    itemBinding.checkBox.isChecked = path in selectedPaths
                }

                if (!AppState.isOnboarding) {
                    if (items?.get(position)?.file_Is_Favorite == true) {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
                    } else {
                        itemBinding.favoriteButton.visibility = View.VISIBLE
                        itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
                    }
                }


                itemBinding.favoriteButton.setOnClickListener(
                    DialogClickListener(this@FileListAdapter2, position, FavoriteFileViewHolder, 7)
                )

                itemBinding.moreButton.setOnClickListener(FavoriteFileClickListener(this@FileListAdapter2,position, 0))

                ColorUtils.setLongClickAction(FavoriteFileViewHolder.itemView, FileListUpdater(this@FileListAdapter2, position, null, 7))

                FavoriteFileViewHolder.itemView.setOnClickListener(FavoriteFileClickListener(this@FileListAdapter2,position, 1))

                itemBinding.checkBox.setOnClickListener(FavoriteFileClickListener(this@FileListAdapter2,position, 2))


                // Matched by the else branch of onDetachedFromRecyclerView, which clears the same
                // pair.
                homeUiState = ListResetCallbackF(this, 0)
                fileUiState = ListResetCallbackF(this, 1)
            }
        }
    }
    /**
     * Drops one entry from the count when the filter is All and there are at least 5 entries.
     * Example: 8 entries under All give 7, 4 entries under All give 4, 8 entries under another
     * filter give 8, and a null list gives 0.
     */
    fun countDisplayItems(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }
    /**
     * Same computation as countDisplayItems; all the numbered copies read the same items and
     * AppState.filterScope, so they always return the same value.
     */
    fun countDisplayItemsB(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }

    /**
     * Identical to countDisplayItems, including the threshold of 5.
     */
    fun countDisplayItemsC(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }
    /**
     * Identical to countDisplayItems, including the threshold of 5.
     */
    fun countDisplayItemsD(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }
    /**
     * Identical to countDisplayItems, including the threshold of 5.
     */
    fun countDisplayItemsE(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }
    /**
     * Identical to countDisplayItems, including the threshold of 5.
     */
    fun countDisplayItemsF(): Int {
        val total = items?.size ?: 0
        return if (AppState.filterScope == FilterType.All && total >= 5) {
            total - 1
        } else total
    }

    /**
     * Resets each recycled holder so the next bind starts with the lottie view hidden and the
     * favorite button visible. The cast must match the holder class that onCreateViewHolder made
     * for the same viewType.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (viewType) {
            0 -> {
                (holder as ItemViewHolder).let {
                    // super runs first, then the views are reset, and c() on lottieView comes
                    // last, after the view is hidden.
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }
            1 -> {
                (holder as RecentItemViewHolder).let {
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }
            2 -> {
                (holder as FileItemViewHolder).let {
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }
            3 -> {
                (holder as SearchItemViewHolder).let {
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }

            4 -> {
                (holder as RecentFileViewHolder).let {
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }

            else -> {
                (holder as FavoriteFileViewHolder).let {
                    super.onViewRecycled(it)
                    val binding = it.binding
                    binding.lottieView.visibility = View.GONE
                    binding.favoriteButton.visibility = View.VISIBLE
                    binding.lottieView.cancelAnimation()
                }
            }
        }
    }

    /**
     * Binds kind 4 rows with the same steps as the other branches: text ad key, text icon,
     * RecentFileClickListener2, favorite code 6, and it republishes searchState and recentState.
     * It casts to RecentFileViewHolder, which onCreateViewHolder creates only for kind 4, so it is
     * valid only on that path.
     */
    private fun bindBannerItem(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val ViewHolder = holder as RecentFileViewHolder
        val itemBinding = ViewHolder.binding
        if (AppState.filterScope == FilterType.All) {
            val item = items?.get(position)

            // Same ad slot rule as the other kinds: filter All, first index 5 and the sentinel
            // name.
            if (items != null && items.indexOf(item) == 5) {
                if (item?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                    itemBinding.let { binding ->
                        val adFrame = itemBinding.adFrame
                        // Logs the frame's child count before the ad request, so repeated binds of
                        // the slot can be compared in the log.
                        Log.e("TAG", "onBindViewHolder: "+adFrame?.childCount )
                        binding.contentLayout?.visibility  = View.GONE

                        adFrame?.visibility = View.VISIBLE  // Mostrar layout
                        // The text-list ad key is used here, as with every other kind's own key.
                        AdsManagerX.showNativeAd(
                            AdConfigManager.BANNER_AD_TEXT_LIST,
                            itemBinding.adFrame
                        )
                    }
                } else {
                    itemBinding.adFrame?.visibility = View.GONE
                    itemBinding.contentLayout?.visibility = View.VISIBLE
                }
            } else {
                itemBinding.adFrame?.visibility = View.GONE
                itemBinding.contentLayout?.visibility = View.VISIBLE
            }
        }
        else
        {
            itemBinding.adFrame?.visibility = View.GONE
            itemBinding.contentLayout?.visibility = View.VISIBLE
        }

        if (AppState.isOnboarding){
            itemBinding.checkBox.visibility = View.VISIBLE
            itemBinding.moreButton.visibility = View.INVISIBLE
            itemBinding.favoriteButton.visibility = View.INVISIBLE
            itemBinding.favoriteButton.isEnabled = false
        }
        else
        {
            itemBinding.checkBox.visibility = View.INVISIBLE
            itemBinding.moreButton.visibility = View.VISIBLE
            itemBinding.favoriteButton.visibility = View.VISIBLE
            itemBinding.favoriteButton.isEnabled = true
        }



        itemBinding.nameText.text = items?.get(position)?.file_Name
        val item = items?.get(position)
        // Same 10 and 13 digit rule as the other branches; other lengths set no date on this bind.
        if (item!!.file_lastModified.toString().length == 10) {
            val timestampLong = item!!.file_lastModified
            itemBinding.dateText.text = timestampLong?.let { formatDate(it.toLong()) }
        } else if (item!!.file_lastModified.toString().length == 13) {
            val timestampLong = item!!.file_lastModified
            itemBinding.dateText.text = timestampLong?.let { formatDateTime(it.toLong()) }
        } else {
            itemBinding.dateText.text = ""
        }

        val path = items?.get(position)?.file_path
        itemBinding.pathText.text = getFileSizeText(path)
        // Every row in this list gets the text icon whatever its extension.
        itemBinding.iconImage.setImageResource(R.drawable.ic_text)
        if (AppState.isOnboarding){
            itemBinding.checkBox.isChecked = path in selectedPaths
        }

        if (!AppState.isOnboarding) {
            if (items?.get(position)?.file_Is_Favorite == true) {
                itemBinding.favoriteButton.visibility = View.VISIBLE
                itemBinding.favoriteButton.setImageResource(R.drawable.starr_yellow)
            } else {
                itemBinding.favoriteButton.visibility = View.VISIBLE
                itemBinding.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
            }
        }

        itemBinding.favoriteButton.setOnClickListener(
            DialogClickListener(this@FileListAdapter2, position, ViewHolder, 6)
        )

        // Same 0, 1, 2 action codes, routed through RecentFileClickListener2, with the position
        // fixed when the row is bound.
        itemBinding.moreButton.setOnClickListener(RecentFileClickListener2(this@FileListAdapter2,position, 0))

        ColorUtils.setLongClickAction(ViewHolder.itemView, FileListUpdater(this@FileListAdapter2, position, null, 6))

        ViewHolder.itemView.setOnClickListener(RecentFileClickListener2(this@FileListAdapter2,position, 1))

        itemBinding.checkBox.setOnClickListener(RecentFileClickListener2(this@FileListAdapter2,position, 2))


        // Kind 4 publishes into searchState and recentState rather than a remove and clear pair
        // named for its list; onDetachedFromRecyclerView clears these same two for kind 4.
        searchState  =  ListResetCallbackE(this, 0)
        recentState = ListResetCallbackE(this, 1)
    }
}
