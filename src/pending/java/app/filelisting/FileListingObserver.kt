/*
 * Reacts to each new value pushed to an androidx Observer by updating one of several screens
 * chosen at construction. For the two activity cases, the value is a selection list and only its
 * size is shown. For the fragment cases, the value is the loaded file list. It is stored on the
 * fragment, then the screen shows either the empty layout or the list plus a sort step. Each
 * fragment branch repeats the same empty-versus-filled view toggling and differs only in the field
 * written and the sort call used.
 */
package app.filelisting

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.docxfiles.DocxFragment
import app.docxfiles.DocxSortCoroutine
import app.files.loader.AllFilesFragment
import app.files.loader.FileSortCoroutine
import app.textfiles.SortFilesCoroutine
import app.textfiles.TextFilesFragment
import app.ui.filelist.PptFilesFragment
import app.solnonix.SolnoNixFragment
import app.solnonix.XlsSortCoroutine
import files.FilesFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * One Observer type serves several screens: ordinal picks the branch, and target must be the
 * matching type (0 FileListingActivity, 1 MainActivity, 2 AllFilesFragment, 3 DocxFragment, 4
 * FilesFragment, 5 PptFilesFragment, 6 TextFilesFragment, any other value SolnoNixFragment). A
 * mismatch throws ClassCastException at the first change.
 */
class FileListingObserver(private val target: Any, private val ordinal: Int) : Observer<Any?> {

    /**
     * DEFAULT_VALUE is 0, so it selects the FileListingActivity branch and is matched exactly like
     * the literal ordinals below.
     */
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * The count label is built by string concatenation instead of a formatted resource, which is
     * why this lint check is suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun onChanged(data: Any?) {
        when (ordinal) {
            DEFAULT_VALUE -> {
                // The data must be a non-null ArrayList here; a plain List or other type fails the
                // cast.
                val activity = target as FileListingActivity
                val list = data as ArrayList<*>
                with(activity.binding.toolbar){
                    with(selectedCountText){
                        // The label is the list size, a space, then the localized word, so three
                        // selected items give "3 " followed by that string.
                        text= "${list.size} ${activity.getString(R.string.selected)}"
                    }
                }
            }
            // This branch matches the one above but writes to a label reached directly from the
            // MainActivity binding, not through a toolbar.
            1 -> {
                val activity = target as MainActivity
                val list = data as ArrayList<*>
                with(activity.binding){
                    with(selectedCountText){
                        text = ( "${list.size} ${activity.getString(R.string.selected)}")
                    }
                }
            }
            2 -> {
                val fragment = target as AllFilesFragment
                // A nullable cast lets a null emission through, and the null check below then
                // ignores it, leaving the fragment and its views unchanged.
                val list = data as List<*>?
                if (list != null) {
                    // This is an unchecked generic cast, so only the ArrayList type is verified;
                    // elements are assumed to be File when read later.
                    val arr = list as ArrayList<File>
                    // The list is stored on the fragment before any view change, so the fragment
                    // holds the latest data even when it is empty.
                    fragment.files = arr
                    // With an empty list, the loading indicator is also hidden so that only the
                    // empty layout remains visible.
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        // The sort object is constructed on the IO dispatcher in a fresh scope,
                        // with the list and fragment passed in, so this observer returns without
                        // waiting for it.
                        CoroutineScope(Dispatchers.IO).launch {
                            FileSortCoroutine(arr,fragment)
                        }
                    }
                }
            }
            3 -> {
                val fragment = target as DocxFragment
                val list = data as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val arr = list as ArrayList<File>
                    fragment.files = arr
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        CoroutineScope(Dispatchers.IO).launch {
                            DocxSortCoroutine(arr,fragment)
                        }
                    }
                }
            }

            // Unlike the coroutine branches, this fragment keeps the list in fileList and sorts by
            // calling its own method directly, on the thread that delivered the change.
            4 -> {
                val fragment = target as FilesFragment
                val list = data as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val arr = list as ArrayList<File>
                    fragment.fileList = arr
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        fragment.sortFiles(arr)
                    }
                }
            }

            // This branch also sorts synchronously through the fragment's own sortFiles, with the
            // list kept in files.
            5 -> {
                val fragment = target as PptFilesFragment
                val list = data as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val arr = list as ArrayList<File>
                    fragment.files = arr
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        fragment.sortFiles(arr)
                    }
                }
            }

            // This follows the same pattern as the AllFilesFragment branch, handing the list to
            // SortFilesCoroutine on the IO dispatcher.
            6 -> {
                val fragment = target as TextFilesFragment
                val list = data as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val arr = list as ArrayList<File>
                    fragment.files = arr
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        CoroutineScope(Dispatchers.IO).launch {
                            SortFilesCoroutine(arr,fragment)
                        }
                    }
                }
            }
            else -> {
                val fragment = target as SolnoNixFragment
                val list = data as List<*>?
                if (list != null) {
                    Log.e("TAG", "observer 1")
                    val arr = list as ArrayList<File>
                    fragment.items = arr
                    if (arr.isEmpty()) {
                        fragment.binding!!.emptyLayout.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.loadingView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyLayout.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        Log.e("MysortData", "sortData1")
                        CoroutineScope(Dispatchers.IO).launch {
                            XlsSortCoroutine(arr,fragment)
                        }
                    }
                }
            }
        }
    }
}
