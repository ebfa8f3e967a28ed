/*
 * Binds a list of file records to rows showing name, date, size, type icon and favorite star, and
 * under the All filter it shows a banner ad in place of a placeholder record. The shared
 * AppState.isOnboarding flag switches every row between selection mode, with a checkbox ticked
 * from checkedPaths, and normal mode, with menu and favorite buttons. Each bind gives the row's
 * controls listener objects that hold this adapter and the position. It also stores two
 * ClearSelectionAction objects in the global homeRepository and fileRepository hooks, which are
 * cleared when the adapter is detached.
 */
package app.filelist

import app.ads.listing.fileRepository
import app.ads.listing.homeRepository
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.AdPlacement
import app.databinding.AllFilesItemBinding
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.ClickThrottle
import app.util.FilterType
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

class AllFilesAdapter() : RecyclerView.Adapter<FileViewHolder>() {

    /**
     * Bind uses !! on the row's record and on its file_Name, so every bound row needs a non-null
     * record with a non-null name.
     */
    val items: ArrayList<AllFiles_RealmDataModel?>? = ArrayList()
    lateinit var allFilesRvItemDesignBinding: AllFilesItemBinding
    val slowThrottle = ClickThrottle(1500L)
    val fastThrottle = ClickThrottle(700L)
    /**
     * Paths ticked in selection mode. Bind sets each checkbox from whether that row's file_path is
     * in this list.
     */
    val checkedPaths = ArrayList<String>()


    // In the All list with five or more rows, one of them is the ad row
    fun getVisibleItemCount(): Int {
        val total = items?.size ?: 0
        val isAll = AppState.filterScope == FilterType.All
        // For example, 8 records under All give 7, 4 records under All give 4, and under any other
        // filter the count is returned unchanged.
        return if (isAll && total >= 5) total - 1 else total
    }


    override fun getItemCount(): Int {
        // Counts every record, the ad placeholder included, so the RecyclerView also binds the ad
        // row. getVisibleItemCount is the count without it.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val filterScope = AppState.filterScope
        val list = items

        val b = holder.binding

        // Both the ad container and the item layout get a visibility on every path, because a
        // recycled holder may still carry the state of the row it showed before.
        if (filterScope == FilterType.All) {
            val model = list?.get(position)
            // The placeholder entry at index 5 shows the banner ad instead of a file
            if (list != null && list.indexOf(model) == 5 &&
                model?.file_Name == "BANNER_NATIVE_AD_E12893273") {
                Log.e("TAG", "onBindViewHolder: ${b.adContainer?.childCount}")
                b.itemLayout?.visibility = View.GONE
                b.adContainer?.visibility = View.VISIBLE

                AdManager.instance.showBannerAd(AdPlacement.BANNER_AD_ALL_LIST, b.adContainer)
            } else {
                b.adContainer?.visibility = View.GONE
                b.itemLayout?.visibility = View.VISIBLE
            }
        }else{
            b.adContainer?.visibility = View.GONE
            b.itemLayout?.visibility = View.VISIBLE
        }


        // In selection mode the menu and favorite buttons use INVISIBLE rather than GONE, so the
        // row keeps its layout. The favorite button is also disabled, so it ignores taps while
        // hidden.
        if (AppState.isOnboarding) {
            b.checkBox.visibility = View.VISIBLE

            b.menuButton.visibility = View.INVISIBLE

            b.favoriteButton.visibility = View.INVISIBLE
            b.favoriteButton.isEnabled = false
        } else {
            b.checkBox.visibility = View.INVISIBLE
           b.menuButton.visibility = View.VISIBLE
           b.favoriteButton.visibility = View.VISIBLE
           b.favoriteButton.isEnabled = true
        }

        b.fileName.text = items?.get(position)?.file_Name
        // A 10-digit value is read as epoch seconds and a 13-digit value as milliseconds, for
        // example 1700000000 against 1700000000000. Any other length clears the date.
        if (items?.get(position)!!.file_lastModified.toString().length == 10) {

            b.fileDate.text =
                items!![position]!!.file_lastModified?.let { it1 -> AppUtils.formatTimestamp(it1.toLong()) }
        } else {

            if (items!![position]!!.file_lastModified.toString().length == 13) {
                b.fileDate.text =
                    items!![position]!!.file_lastModified?.let { it1 -> AppUtils.formatDateTime(it1.toLong()) }
            } else {
                b.fileDate.text = ""
            }
        }

        val realPath = items?.get(position)?.file_path
        // The size is read from the path on every bind rather than from a stored field. A null
        // path is passed straight to formatFileSizeFromPath.
        b.fileSize.text = AppUtils.formatFileSizeFromPath(realPath)

        // The tick is refreshed only in selection mode. Outside it the checkbox is invisible, so a
        // leftover state never shows.
        if (AppState.isOnboarding) {
            b.checkBox.isChecked = checkedPaths.contains(items?.get(position)?.file_path)
        }


        // Each test is a suffix match ignoring case, so ".PDF" gets the PDF icon. Anything
        // unmatched gets the question-mark icon.
        if (items!![position]!!.file_Name!!.endsWith(".pdf", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_pdf)
        } else if (items!![position]!!.file_Name!!.endsWith(".xls", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_excel)
        } else if (items!![position]!!.file_Name!!.endsWith(".xlsx", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_excel)
        } else if (items!![position]!!.file_Name!!.endsWith(".doc", ignoreCase = true) || items!![position]!!.file_Name!!.endsWith(
                ".docx", ignoreCase = true
            ) || items!![position]!!.file_Name!!.endsWith(".dotx", ignoreCase = true) || items!![position]!!.file_Name!!.endsWith(
                ".dot", ignoreCase = true
            ) || items!![position]!!.file_Name!!.endsWith(".dotm", ignoreCase = true)
        ) {
            b.fileIcon.setImageResource(R.drawable.ic_doc)
        } else if (items!![position]!!.file_Name!!.endsWith(".ppt", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_ppt)
        } else if (items!![position]!!.file_Name!!.endsWith(".pptx", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_ppt)
        } else if (items!![position]!!.file_Name!!.endsWith(".txt", ignoreCase = true)) {
            b.fileIcon.setImageResource(R.drawable.ic_text)
        } else {
            b.fileIcon.setImageResource(R.drawable.ic_question_file)
        }

        // The star is set only outside selection mode. In selection mode the button stays hidden
        // from the branch above.
        if (!AppState.isOnboarding) {
            if (items?.get(position)?.file_Is_Favorite == true) {
                b.favoriteButton.visibility = View.VISIBLE
                b.favoriteButton.setImageResource(R.drawable.starr_yellow)
            } else {
                b.favoriteButton.visibility = View.VISIBLE
                b.favoriteButton.setImageResource(R.drawable.ic_empty_star_grey2)
            }
        }


        // Listeners are rebuilt on every bind so they carry the current position. Each gets an
        // action code: 0 for the favorite button, and for FileItemClickListener 0 for the menu
        // button, 1 for a row tap and 2 for the checkbox.
        b.favoriteButton.setOnClickListener(FavoriteClickListener(this@AllFilesAdapter, position, holder, 0))
        b.menuButton.setOnClickListener(FileItemClickListener(this@AllFilesAdapter, position, 0))
        b.itemLayout?.let { kotlin.jvm.internal.k_2.f0(it, SelectFileCoroutine(this@AllFilesAdapter, position, null, 0)) }
        b.itemLayout?.setOnClickListener(FileItemClickListener(this@AllFilesAdapter, position, 1))
        b.checkBox.setOnClickListener(FileItemClickListener(this@AllFilesAdapter, position, 2))

        // These global hooks are overwritten on every bind, so after any bind they refer to this
        // adapter, with codes 0 and 1.
        homeRepository = ClearSelectionAction(this@AllFilesAdapter, 0)
        fileRepository = ClearSelectionAction(this@AllFilesAdapter, 1)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This field holds only the most recently inflated row. Each holder keeps its own binding,
        // and bind and recycle read that one.
        allFilesRvItemDesignBinding = AllFilesItemBinding.inflate(inflater, parent, false)
        return FileViewHolder(allFilesRvItemDesignBinding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Nulling the hooks drops the references to this adapter held by the two
        // ClearSelectionAction objects.
        homeRepository = null
        fileRepository = null
    }

    override fun onViewRecycled(holder: FileViewHolder) {
        super.onViewRecycled(holder)
        val binding = holder.binding
        // On reuse the animation view is hidden and the star is shown again, so a row that is
        // bound next starts from the static star.
        binding.favoriteAnimation.visibility = View.GONE
        binding.favoriteButton.visibility = View.VISIBLE
        binding.favoriteAnimation.c()
    }

}
