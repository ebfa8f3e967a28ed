/*
 * Handles a click on a list row or indicator dot. The mode decides both the type target is cast to
 * and the action taken: moving the pager, toggling a selection, passing a file path to an AppState
 * callback, or adding or removing a thumbnail path in the split-page selection and publishing it.
 * The click position indexes into the target's own data.
 */
package app.pager.listeners

import adapter.FileListAdapter
import adapter.FileListAdapter3
import adapter.SplitPagesAdapter
import android.view.View
import app.util.ClickThrottle
import app.ads.listing.AppState
import app.ads.listing.pageLoader
import app.ads.listing.pdfRenderer
import app.ads.listing.AppState as SelectionState
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.filebrowser.adapter.FileListAdapter as ItemAdapter
import app.files.ui.FileListAdapter as PageAdapter

class PositionClickListener(
    val target: Any,
    val position: Int,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The target must match the type this mode expects, or the cast throws ClassCastException.
        when (mode) {
            0 -> {
                val indicator = target as DotsIndicator
                if (indicator.dotsClickable) {
                    val pager = indicator.pager
                    // With no pager attached the count is treated as zero, so the click then does
                    // nothing.
                    if (position < (pager?.count ?: 0)) {
                        indicator.pager!!.setCurrentItem(position, true)
                    }
                }
            }
            1 -> {
                val a = target as PageAdapter
                (a.guard as ClickThrottle).throttle(PositionRunnable(a, position, 19))
            }
            2 -> {
                val a = target as ItemAdapter
                (a.payload as ClickThrottle).throttle(PositionRunnable(a, position, 20))
            }
            3 -> {
                val adapter = target as FileListAdapter
                adapter.toggleSelection(position)
            }
            4 -> {
                val adapter = target as FileListAdapter3
                // This branch asserts that items is non-null, while the fallback branch passes a
                // null path when items is null.
                pdfRenderer?.invoke(adapter.items!![position].file_path)
            }
            5 -> {
                val adapter = target as SplitPagesAdapter
                val FileList = adapter.files
                val selectedPdfList = adapter.selectedPaths

                // Only act on entries that have a thumbnail path
                if (FileList!![position].pdf_Thumbnail?.isNotEmpty() == true) {
                    // Check if the thumbnail path is already in the selected list
                    if (FileList?.get(position)?.pdf_Thumbnail in selectedPdfList) {
                        // If selected, remove from selected list and update adapter
                        selectedPdfList.remove(FileList?.get(position)?.pdf_Thumbnail)
                        // The same mutable list object is posted on every toggle, so observers
                        // receive the adapter's list itself; only the clicked row is redrawn.
                        SelectionState.errorLiveData.postValue(selectedPdfList)
                        adapter.notifyItemChanged(position)
                    } else {
                        FileList?.get(position)?.pdf_Thumbnail?.let { selectedPdfList.add(it) }
                        SelectionState.errorLiveData.postValue(selectedPdfList)
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            else -> {
                // Every mode outside 0 to 5 lands here, including negative values.
                val adapter = target as FileListAdapter3
                pageLoader?.invoke(adapter.items?.get(position)?.file_path)
            }
        }
    }
}

// The Other files list's record adapter keeps its click throttle under this name
private val PageAdapter.guard: ClickThrottle? get() = clickThrottle
