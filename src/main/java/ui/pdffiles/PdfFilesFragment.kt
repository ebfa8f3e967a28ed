/*
 * Lists PDF files in a RecyclerView and keeps the list in step with the selected filter. On the
 * first onResume, observeFiles installs a global fileTabState callback and runs the query for
 * AppState.filterScope right away. Each query is one of three HomeVM calls, and its result goes through
 * sortFiles. sortFiles replaces the contents of the files list on the main thread. The adapter is
 * built over that same list, so notifyDataSetChanged is enough to show the new rows. onDestroy
 * clears the callback and detaches the observer.
 */
package ui.pdffiles

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter2
import app.binding.FragmentFilesBinding as DocFilesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.listing.AppState
import app.ads.listing.fileTabState
import app.ads.listing.router
import app.ads.listing.tabState
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import views.ViewLookup as ViewFinder

class PdfFilesFragment : Fragment() {

    /**
     * Built by hand in onCreateView from views looked up by ID, so reading it before onCreateView
     * throws an uninitialized-property exception.
     */
    lateinit var binding: DocFilesBinding
    /**
     * Null until onCreateView, and it stays null if there is no activity; every use goes through
     * ?. so refreshes are then skipped.
     */
    var adapter: FileListAdapter2? = null
    /**
     * Makes observeFiles run once per fragment instance, on the first onResume, however often the
     * fragment is later resumed.
     */
    var loaded = false

    var fragmentView: View? = null
    var dataSource: LiveData<Any>? = null
    var observer: Observer<Any>? = null

    /**
     * Backing list handed to the adapter itself, so it must only be changed on the main thread,
     * followed by notifyDataSetChanged.
     */
    var files = ArrayList<AllFiles_RealmDataModel>()
    private val homeVM: HomeVM by viewModels()
    private var sortJob: Job? = null

    fun observeFiles() {
        // Global hook called when the tab changes: ordinal 0 runs allDataByExt2, 1 runs
        // allRecentDataByExt, 2 runs allFVRTDataByExt, and any other ordinal does nothing.
        fileTabState = { which ->
            when (which.ordinal) {
                0 -> {
                    homeVM.allDataByExt2(arrayOf("pdf")) {
                        sortFiles(it)
                    }
                }

                1 -> {
                    homeVM.allRecentDataByExt(arrayOf("pdf")) {
                        sortFiles(it)
                    }
                }

                2 -> {
                    homeVM.allFVRTDataByExt(arrayOf("pdf")) {
                        sortFiles(it)
                    }
                }

                else -> {}
            }
        }
        tabState = androidx.lifecycle.viewmodel.compose.TwoArgCallback(this, 21) // the sort sheet's apply re-sorts this tab
        // Lets other code ask for a redraw of the current rows without changing the list.
        router = {
            adapter?.notifyDataSetChanged()
        }

        Log.e("CurrentNavSelected", AppState.filterScope.toString())
        // The same ordinal mapping, applied once now for the filter already selected, so the list
        // fills without waiting for a tab change.
        when (AppState.filterScope.ordinal) {
            0 -> {
                homeVM.allDataByExt2(arrayOf("pdf")) {
                    sortFiles(it)
                }
            }

            1 -> {
                homeVM.allRecentDataByExt(arrayOf("pdf")) {
                    sortFiles(it)
                }
            }

            2 -> {
                homeVM.allFVRTDataByExt(arrayOf("pdf")) {
                    sortFiles(it)
                }
            }

            else -> {}
        }

        observer = Observer<Any> {
            adapter?.notifyDataSetChanged()
        }

        // Tied to this fragment's lifecycle; if dataSource is null, nothing is observed.
        dataSource?.observe(this, observer!!)
    }

    /**
     * The input is copied, so later changes to the caller's list don't reach files. An empty
     * result clears the rows and shows the empty view.
     */
    fun sortFiles(it: ArrayList<AllFiles_RealmDataModel>) {
        val copiedList = ArrayList(it)
        sortJob?.cancel()
        binding.NoFilesLl.visibility = if (copiedList.isEmpty()) View.VISIBLE else View.GONE
        if (copiedList.isEmpty()) { files.clear(); adapter?.notifyDataSetChanged() }
        if (copiedList.size > 0) {
            Log.e("SoooortData-> ", copiedList.size.toString())
            sortJob = CoroutineScope(Dispatchers.IO).launch {
                copiedList.sortWith(app.flow.CoroutineBody.savedOrder())
                // RecyclerView data and adapter notifications must happen on the UI thread, hence
                // the switch to Main.
                withContext(Dispatchers.Main) {
                    files.clear()
                    files.addAll(copiedList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required view is looked up in turn; missingId always holds the ID being searched
        // for, so the exception below can name the first one not found.
        val view = inflater.inflate(R.layout.fragment_pdf_files, container, false)
        var missingId = R.id.All_PDF_Files_RV
        val recyclerView = ViewFinder.findChildById(R.id.All_PDF_Files_RV, view) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.NoFiles_LL
            val noFilesLayout = ViewFinder.findChildById(R.id.NoFiles_LL, view) as LinearLayout?
            if (noFilesLayout != null) {
                missingId = R.id.PDF_Files_PB
                val progressBar = ViewFinder.findChildById(R.id.PDF_Files_PB, view) as ProgressBar?
                if (progressBar != null) {
                    val root = view as ConstraintLayout
                    binding = DocFilesBinding(root, recyclerView, noFilesLayout, progressBar, 1)

                    binding.AllPDFFilesRV.setLayoutManager(LinearLayoutManager(activity))
                    AppPrefs.preferences =
                        requireContext().getSharedPreferences("APP", Context.MODE_PRIVATE)
                    // The adapter receives files itself, not a copy, which is why sortFiles can
                    // refresh it by mutating that list.
                    adapter = activity?.let { FileListAdapter2(it, files, 2) }
                    binding.AllPDFFilesRV.setAdapter(adapter)

                    // Mirror the list views for right-to-left layouts
                    val layoutDirection = this.resources.configuration.layoutDirection
                    // Only the list and the empty-state layout are mirrored; the progress bar is
                    // left as is.
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        binding.AllPDFFilesRV.setRotationY(180F)
                        binding.NoFilesLl.setRotationY(180F)
                    }

                    return root
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the global hook so a later tab change doesn't call into this destroyed fragment.
        fileTabState = null
        tabState = null
        router = null
        observer?.let { dataSource?.removeObserver(it) }
    }

    override fun onResume() {
        super.onResume()
        // Setting loaded after the call means a resume after a pause neither re-registers the hook
        // nor re-runs the query.
        if (!loaded) {
            observeFiles()
            loaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView = view
    }

    var firstRun = true

}
