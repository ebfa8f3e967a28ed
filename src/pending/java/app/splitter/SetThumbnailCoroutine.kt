/*
 * Stores a page's thumbnail path in the adapter's extraPaths entry and in the activity's
 * selectedPages entry, then redraws that row.
 */
package app.splitter

import android.util.Log
import kotlin.jvm.internal.Ref
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

fun setThumbnailCoroutine(
    thumbnail: Ref.ObjectRef<String?>,
    activity: PDFSplitingActivity,
    page: Int
) {
        Log.d("TAG", "onThumb: ${thumbnail.element}")
        val splitAdapter = activity.extraHelper
        splitAdapter?.extraPaths?.let {
            it[page]?.setPdf_Thumbnail(thumbnail.element)
        }
        // page must be a valid index into selectedPages, or this line throws.
        activity.selectedPages[page].setPdf_Thumbnail(thumbnail.element)
        splitAdapter?.notifyItemChanged(page)
    }
