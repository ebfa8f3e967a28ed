/*
 * A RecyclerView adapter showing one thumbnail per PDF page, numbered from 1, and keeping
 * selectedPages in step with a list of selected thumbnail paths read once from
 * AppState.errorLiveData. The constructor fills selectedPages from that list. Each bind loads the
 * thumbnail with Glide, styles the item as selected or not, and adds or removes its page number to
 * match. Clicks go to ItemClickListener with the position and code 3. Detaching from the
 * RecyclerView clears AppUtils.settingF and settingL.
 */
package app.filelist

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import java.io.File
import java.util.ArrayList

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

import app.ads.listing.AppState
import app.util.AppUtils
import viewbinding.FileListingBinding

/**
 * files may be null. getItemCount then reports 0, so onBindViewHolder, which reads files with !!,
 * is not reached.
 */
class PageSplitAdapter(context: PDFSplitingActivity, var files: ArrayList<AllFiles_RealmDataModel>?) :
    RecyclerView.Adapter<ItemViewHolderC>() {
    private val context: Context = context
    private lateinit var mergeSplitRvItemDesignBinding: FileListingBinding
    /**
     * Holds 1-based page numbers, so list index 0 is page 1.
     */
    val selectedPages = ArrayList<Int>()
    /**
     * Read once; later changes to AppState.errorLiveData are not seen by this adapter. A null
     * value gives an empty list.
     */
    private val selectedPaths: ArrayList<String> =
        (AppState.errorLiveData.value as ArrayList<String>?) ?: ArrayList()
    var extraPaths: ArrayList<String> = ArrayList()

    /**
     * Fills selectedPages before any bind: if files[2].pdf_Thumbnail is in selectedPaths, page 3
     * is added.
     */
    init {
        files?.forEachIndexed { index, file ->
            if (selectedPaths.contains(file.pdf_Thumbnail)) selectedPages.add(index + 1)
        }
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemViewHolderC, position: Int) {
        val binding = holder.binding
        val page = position + 1
        binding.pageNo.text = "$page"
        var request = Glide.with(context)
            .load(files!![position].pdf_Thumbnail)
            .dontAnimate()
            .apply(RequestOptions().i(R.drawable.ic_pdf).e())
            .transforms(d4.i_2(), d4.x_2())
        // reuse the current image while the new one loads
        if (binding.fileViewImage.drawable != null) {
            request = request.j(binding.fileViewImage.drawable?.constantState?.newDrawable()?.mutate())
        }
        // The signature is the file's last-modified time, so changing the file at file_path gives
        // a new cache key and the thumbnail reloads instead of coming from the disk cache.
        request.diskCacheStrategy(DiskCacheStrategy.c)
            .apply(RequestOptions().signature(ObjectKey(File(files!![position]
                .file_path).lastModified().toString())))
            .into(binding.fileViewImage)

        // Selection follows selectedPaths alone, so a bind undoes any change to selectedPages for
        // this page that disagrees with that list.
        if (selectedPaths.contains(files?.get(position)?.pdf_Thumbnail)) {
            binding.mainLayout.background = context.resources.getDrawable(R.drawable.rounded_blue_stroked_bg)
            binding.pageNo.background = context.resources.getDrawable(R.drawable.split_page_indicator_selected)
            Log.e("SelectedIMGGGG", "${files?.get(position)?.pdf_Thumbnail}")
            // selectedPages is filled at construction; binding adds a page only if it is missing.
            if (!selectedPages.contains(page)) selectedPages.add(page)
        } else {
            binding.mainLayout.background = context.resources.getDrawable(R.drawable.rounded_rectangle_darkgrey)
            binding.pageNo.background = context.resources.getDrawable(R.drawable.split_page_indicator)
            if (selectedPages.contains(page)) {
                // Kotlin resolves this to remove(element), so the value page is dropped, not the
                // entry at index page.
                selectedPages.remove(page)
            }
        }

        holder.itemView.setOnClickListener(ItemClickListener(this, position, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolderC {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.split_pdf_item,
                parent,
                false)
        // This field keeps only the latest binding, while each holder carries its own.
        mergeSplitRvItemDesignBinding = FileListingBinding.bind(view)
        val holder = ItemViewHolderC(mergeSplitRvItemDesignBinding)
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppUtils.settingF = null
        AppUtils.settingL = null
    }

    override fun onViewRecycled(holder: ItemViewHolderC) {
        super.onViewRecycled(holder)
    }
}
