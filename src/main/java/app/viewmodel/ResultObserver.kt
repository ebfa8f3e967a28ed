/*
 * Updates whichever screen the constructor paired with a kind code each time the observed LiveData
 * posts a value. List kinds store the posted file list on a fragment, switch between the empty
 * view and the file list, and hand a non-empty list to a sorter: either a coroutine on
 * Dispatchers.IO or the fragment's own sortFiles. Selection kinds rewrite a count label on an
 * activity. Each branch casts the target without checking, so it must be the exact class its kind
 * expects.
 */
package app.viewmodel

import app.files.loader.AllFilesFragment
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.flow.CoroutineBody
import app.home.DocFilesFragment
import app.lambda.SuspendTaskLambda
import app.textfiles.TextFilesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import app.ui.filelist.PptFilesFragment
import ui.pdffiles.PdfFilesFragment

// kind selects which screen this observer updates with the posted value
public class ResultObserver(val target: Any?, val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Kinds 0, 2, 3, 4 and 5 drive SolnoNixFragment, AllFilesFragment, DocFilesFragment,
        // PdfFilesFragment and PptFilesFragment. Kinds 1 and 6 drive the selection labels of
        // MainActivity and FileListingActivity, and every other value drives TextFilesFragment.
        when (kind) {
            0 -> {
                val fragment = target as SolnoNixFragment
                // A null emission is ignored, leaving the fragment's list and views as they were.
                // A non-null value must be an ArrayList, or the cast below throws
                // ClassCastException.
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    fragment.files = files
                    // An empty list shows the empty view and hides both the file list and the
                    // loading view, while the non-empty path leaves loadingView untouched. The
                    // binding!! throws NullPointerException if the fragment's binding is null.
                    if (files.size == 0) {
                        fragment.binding!!.emptyView.visibility = View.VISIBLE
                        fragment.binding!!.filesView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyView.visibility = View.GONE
                        fragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        // The sorter gets a new ArrayList with the same elements, so reordering it
                        // on the IO thread does not reorder fragment.files, which still holds the
                        // list as posted.
                        val filesCopy = ArrayList(files)
                        // The coroutine is launched and not awaited, so onChanged returns before
                        // the background work runs.
                        CoroutineScope(Dispatchers.IO).launch(block = SuspendTaskLambda(filesCopy, fragment, null, 10) as suspend CoroutineScope.() -> Unit)
                    }
                }
            }
            1 -> {
                val mainActivity = target as MainActivity
                val selected = value as ArrayList<*>
                // With three selected items the label reads "3 " followed by the selected string
                // resource. A null value fails the non-null cast.
                mainActivity.binding.selectedCount.text = selected.size.toString() + " " + mainActivity.getString(R.string.selected)
            }
            2 -> {
                val fragment = target as AllFilesFragment
                val list = value as List<*>?
                if (list != null) {
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    fragment.files = files
                    if (files.size == 0) {
                        fragment.binding!!.emptyView.visibility = View.VISIBLE
                        fragment.binding!!.filesView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyView.visibility = View.GONE
                        fragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        val filesCopy = ArrayList(files)
                        // Same flow as kind 0, but the copy goes to CoroutineBody with 24 instead
                        // of SuspendTaskLambda.
                        CoroutineScope(Dispatchers.IO).launch(block = CoroutineBody(filesCopy, fragment, null, 24))
                    }
                }
            }
            3 -> {
                val docFilesFragment = target as DocFilesFragment
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    // This fragment keeps its list in docFiles rather than files.
                    docFilesFragment.docFiles = files
                    if (files.size == 0) {
                        docFilesFragment.binding!!.emptyView.visibility = View.VISIBLE
                        docFilesFragment.binding!!.filesView.visibility = View.GONE
                        docFilesFragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        docFilesFragment.binding!!.emptyView.visibility = View.GONE
                        docFilesFragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        val filesCopy = ArrayList(files)
                        CoroutineScope(Dispatchers.IO).launch(block = CoroutineBody(filesCopy, docFilesFragment, null, 27))
                    }
                }
            }
            4 -> {
                val pdfFilesFragment = target as PdfFilesFragment
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    pdfFilesFragment.files = files
                    if (files.size == 0) {
                        pdfFilesFragment.binding!!.emptyView.visibility = View.VISIBLE
                        pdfFilesFragment.binding!!.filesView.visibility = View.GONE
                        pdfFilesFragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        pdfFilesFragment.binding!!.emptyView.visibility = View.GONE
                        pdfFilesFragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        // Unlike the copy-and-launch kinds, the original list goes straight to
                        // sortFiles, and the call runs inside onChanged on the observer's thread.
                        pdfFilesFragment.sortFiles(files)
                    }
                }
            }
            5 -> {
                val pptFilesFragment = target as PptFilesFragment
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    pptFilesFragment.files = files
                    if (files.size == 0) {
                        pptFilesFragment.binding!!.emptyView.visibility = View.VISIBLE
                        pptFilesFragment.binding!!.filesView.visibility = View.GONE
                        pptFilesFragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        pptFilesFragment.binding!!.emptyView.visibility = View.GONE
                        pptFilesFragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        // Same direct sortFiles call as kind 4.
                        CoroutineScope(Dispatchers.IO).launch(block = CoroutineBody(ArrayList(files), pptFilesFragment, null, 7))
                    }
                }
            }
            6 -> {
                val fileListingActivity = target as FileListingActivity
                val selected = value as ArrayList<*>
                // Same count text as kind 1, but here the label sits inside the activity's
                // selectionBar binding.
                fileListingActivity.binding.selectionBar.selectedCount.text = selected.size.toString() + " " + fileListingActivity.getString(R.string.selected)
            }
            else -> {
                // Any kind outside 0 to 6 lands here, so an unlisted code is treated as the text
                // files screen, and a target of another class fails this cast.
                val textFilesFragment = target as TextFilesFragment
                val list = value as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val files = list as ArrayList<AllFiles_RealmDataModel>
                    textFilesFragment.files = files
                    if (files.size == 0) {
                        textFilesFragment.binding!!.emptyView.visibility = View.VISIBLE
                        textFilesFragment.binding!!.filesView.visibility = View.GONE
                        textFilesFragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        textFilesFragment.binding!!.emptyView.visibility = View.GONE
                        textFilesFragment.binding!!.filesView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        val filesCopy = ArrayList(files)
                        // The copy is sorted off the main thread through CoroutineBody with
                        // 11.
                        CoroutineScope(Dispatchers.IO).launch(block = CoroutineBody(filesCopy, textFilesFragment, null, 11))
                    }
                }
            }
        }
    }
}
