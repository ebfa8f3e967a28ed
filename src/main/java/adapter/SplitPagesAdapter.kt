/*
 * Lists page thumbnails numbered from 1 and outlines in blue those whose thumbnail path is in
 * selectedPaths. onCreateViewHolder inflates split_pdf_item and wraps its image, frame and number
 * views in a FileListingBinding held by MergeSplitViewHolder2. onBindViewHolder fills those views,
 * loads the thumbnail through Glide and attaches a PositionClickListener. Rows only read the
 * selection, so a change shows at the next bind.
 */
package adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import layoutbinding.FileListingBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import app.pager.listeners.PositionClickListener
import app.ads.listing.AppState
import app.ads.listing.fileState
import app.ads.listing.homeState
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import java.io.File

class SplitPagesAdapter ( val context: Context, var files: kotlin.collections.ArrayList<AllFiles_RealmDataModel>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One-based numbers of highlighted rows. Entries are added or removed only as rows get bound,
     * so the list reflects rows drawn so far, not the whole list.
     */
    val selectedPages: kotlin.collections.ArrayList<Int> = kotlin.collections.ArrayList<Int>()


    /**
     * Every onCreateViewHolder call reassigns it, so it holds the binding of the newest holder.
     * Reading it before the first call throws.
     */
    lateinit var mergeSplitRvItemDesignBinding: FileListingBinding

    /**
     * Read once, at construction, from AppState.errorLiveData, with a new empty list when that has
     * no value. Values posted to it later are not picked up here.
     */
    val selectedPaths: kotlin.collections.ArrayList<String> = AppState.errorLiveData.value ?: kotlin.collections.ArrayList<String>()
    var selectedFilePaths: kotlin.collections.ArrayList<String> = kotlin.collections.ArrayList<String>()

    /** How many pages are picked; the split screen enables its button on it. */
    val selectionCount: Int get() = selectedPaths.size

    /**
     * The split screen's page grid for the PDF at path (opened with password when protected): rows
     * and thumbnails arrive in the background (split.loadSplitPages).
     */
    constructor(path: String, isProtected: Boolean, password: String?, pages: kotlin.collections.ArrayList<Int>, activity: pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity) :
        this(activity, kotlin.collections.ArrayList<AllFiles_RealmDataModel>()) {
        split.loadSplitPages(this, path, password, activity)
    }



    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is not called.
        return files?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MergeSplitViewHolder2
        val binding = viewHolder.binding
        val pageIndicatorView = binding.thirdChild as TextView
        val mainConstraintLayout = binding.secondChild as ConstraintLayout


        pageIndicatorView.text = (position + 1).toString()


        var requestBuilder = Glide.with(context)
            .load(files!![position].pdf_Thumbnail)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_pdf)
                    .error(R.drawable.ic_pdf)
            )
            .transform(CenterCrop(), RoundedCorners(18))
        val fileView = binding.firstChild as ImageView
        // Reuse the currently shown image as placeholder while the new thumbnail loads
        if (fileView.drawable != null) {
            requestBuilder = requestBuilder.placeholder(fileView.drawable?.constantState?.newDrawable()?.mutate())
        }
        // The file's lastModified time goes into the request as a string. File.lastModified
        // returns 0 for a missing file, which gives "0".
        requestBuilder
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(
                RequestOptions().signature(
                    ObjectKey(
                        File(files!![position].file_path)
                            .lastModified()
                            .toString()
                    )
                )
            )
            .into(fileView)

        // Selection is matched on the thumbnail path, not file_path, so selectedPaths must hold
        // thumbnail paths for a row to highlight.
        val isPageSelected = selectedPaths.contains(files?.get(position)?.pdf_Thumbnail)
        if (isPageSelected) {
            mainConstraintLayout.background =
                context.resources.getDrawable(R.drawable.rounded_blue_stroked_bg)
            pageIndicatorView.background =
                context.resources.getDrawable(R.drawable.split_page_indicator_selected)

            Log.e(
                "SelectedIMGGGG",
                files?.get(position)?.pdf_Thumbnail.toString()
            )
            selectedPages.add(position + 1)
        } else {
            mainConstraintLayout.background =
                context.resources.getDrawable(R.drawable.rounded_rectangle_darkgrey)
            pageIndicatorView.background =
                context.resources.getDrawable(R.drawable.split_page_indicator)
            if (selectedPages.contains(position + 1)) {
                selectedPages.remove(position + 1)
            }
        }

        // The listener captures the position at bind time. It is replaced on every bind, so a
        // rebind after rows move gives it the new position.
        viewHolder.itemView.setOnClickListener(PositionClickListener(this, position, 5))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.split_pdf_item, parent, false)
        val id = R.id.main_CL
        val id2 = R.id.page_no
        val id3 = R.id.FileVIewIMGV

        // missingId follows the lookup, so the exception names the first absent view. An item that
        // has the image but no main_CL reports main_CL.
        var missingId = id3
        val imageView = view.findViewById<ImageView>(id3)
        if (imageView != null) {
            missingId = id
            val constraintLayout = view.findViewById<ConstraintLayout>(id)
            if (constraintLayout != null) {
                missingId = id2
                val textView = view.findViewById<TextView>(id2)
                if (textView != null) {
                    mergeSplitRvItemDesignBinding = FileListingBinding(
                        view as ConstraintLayout,
                        imageView,
                        constraintLayout,
                        textView,
                        8
                    )
                    return MergeSplitViewHolder2(mergeSplitRvItemDesignBinding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clears the shared homeState and fileState when the list leaves its RecyclerView.
        homeState = null
        fileState = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // This cast throws ClassCastException if a holder of another type is passed in.
        val viewHolder = holder as MergeSplitViewHolder2
        super.onViewRecycled(viewHolder)
    }
}
