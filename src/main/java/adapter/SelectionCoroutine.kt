/*
 * Coroutine bodies that act on a selection, picked by kind; first and second are what
 * each body captured. Kinds 17 to 22: select all on a home tab's list (adapter.FileListAdapter2, from
 * the tabs' ListResetCallback, B, C, D, E, F): every listed file's path (not the native ad's
 * placeholder row) joins the adapter's selection, which is posted as the shared selected list, and
 * the rows redraw on the main thread. Kind 26: the file listing screen's share of the selected files
 * (app/filelisting shareUrisCoroutine). Kind 9: the split screen's split of the picked
 * pages (split.splitSelectedPages, from app/actions ClickActionHandler 9). Any other kind throws.
 */
package adapter

import app.ads.listing.AppState
import app.filelisting.shareUrisCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

class SelectionCoroutine(val first: Any?, val second: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            17, 18, 19, 20, 21, 22 -> {
                val adapter = first as FileListAdapter2
                adapter.items?.forEach { item ->
                    val path = item.file_path
                    if (item.file_Name != "BANNER_NATIVE_AD_E12893273" && path !in adapter.selectedPaths) {
                        adapter.selectedPaths.add(path)
                    }
                }
                AppState.fileListLiveData.postValue(adapter.selectedPaths)
                withContext(Dispatchers.Main) { adapter.notifyDataSetChanged() }
            }
            26 -> (first as FileListingActivity).shareUrisCoroutine()
            9 -> split.splitSelectedPages(first as pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity)
            else -> throw IllegalArgumentException("SelectionCoroutine kind $kind")
        }
    }
}
