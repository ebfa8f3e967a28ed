/*
 * Shows spreadsheet files (xls, xlsm, xlsx, xlt, xltm, xltx) in a list, with a progress bar and an
 * empty-state layout. onCreateView inflates the layout, checks the required child views, builds
 * the binding and attaches a FileListAdapter2 to the RecyclerView. The first onResume calls
 * loadFiles. That sets the global sheetState and appDatabase callbacks, asks HomeVM for files
 * under the current AppState filter, and attaches an observer that switches between progress, list
 * and empty views. onDestroy clears sheetState and detaches this fragment's observers.
 */
package app.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter2
import views.ViewLookup
import app.binding.FragmentFilesBinding as FileListBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import app.ads.listing.AppState
import app.util.FilterType
import app.ads.listing.appDatabase
import app.ads.listing.sheetState

class SolnoNixFragment : Fragment() {
    private var _binding: FileListBinding? = null
    val binding get() = _binding
    private val viewModel: HomeVM by viewModels()
    /**
     * Set after the first load, so later resumes, such as coming back from another screen, do not
     * query again.
     */
    var dataLoaded: Boolean = false
    private var adapter: FileListAdapter2? = null
    private var rootView: View? = null
    /**
     * The adapter is built with this list. The view-model callbacks in loadFiles then assign a new
     * list to this field.
     */
    var files =
        ArrayList<AllFiles_RealmDataModel>()
    /**
     * The observer built in loadFiles is attached to this LiveData with the fragment as owner.
     * onDestroy removes every observer this fragment owns from it.
     */
    private var liveData: LiveData<Any>? = null
    private var observer: Observer<Any>? = null
    var isFirstLoad: Boolean = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_xls_files, container, false)

        // Each required child view is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.All_XLS_Files_RV
        val recyclerView = ViewLookup.findChildViewById(R.id.All_XLS_Files_RV, view) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.NoFiles_LL
            val noFilesLayout = ViewLookup.findChildViewById(R.id.NoFiles_LL, view) as LinearLayout?
            if (noFilesLayout != null) {
                missingId = R.id.XLS_Files_PB
                val progressBar = ViewLookup.findChildViewById(R.id.XLS_Files_PB, view) as ProgressBar?
                if (progressBar != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    val root = view as ConstraintLayout
                    _binding = FileListBinding(root, recyclerView, noFilesLayout, progressBar, 3)
                    binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
                    // Replaces the shared Prefs holder with this app's private "APP" preferences
                    // each time the view is created.
                    AppPrefs.sharedPrefs = requireContext().getSharedPreferences("APP", Context.MODE_PRIVATE)
                    // If the fragment has no activity yet, the adapter stays null and the
                    // RecyclerView gets no adapter.
                    this.adapter = activity?.let {
                        FileListAdapter2(
                            it, files , 5
                        )
                    }
                    binding?.recyclerView?.adapter = adapter
                    val configuration = resources.configuration
                    // In right-to-left layouts, a 180° rotation about the Y axis mirrors the list
                    // and the progress bar horizontally.
                    if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        this.binding?.recyclerView?.rotationY = 180.0f
                        this.binding?.progressBar?.rotationY = 180.0f
                    }


                    return view
                }
            }
        }
        // Reached only when a lookup returns null. missingId names the first missing view: if the
        // RecyclerView is found but NoFiles_LL is not, NoFiles_LL is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the global callback, whose lambda captures this fragment, so nothing keeps calling
        // into it after destruction.
        sheetState = null
        events.JxlMediaHandler.pageReload[3] = {}
        appDatabase = {}
        liveData?.removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        rootView = null
    }


    override fun onResume() {
        super.onResume()
        // The check runs before the flag is set, so loadFiles runs once per fragment instance
        // unless dataLoaded is reset from outside.
        if (!dataLoaded) {
            loadFiles()
            dataLoaded = true
        }
    }

    fun loadFiles() {
        // When called, the callback casts the host activity to MainActivity, so it throws if the
        // fragment is detached or hosted by another activity.
        // Sort picked in the sort sheet: reload, the list is shown in the saved order.
        sheetState = { _, _ -> loadFiles() }
        events.JxlMediaHandler.pageReload[3] = { loadFiles() } // a bottom-navigation change reloads

        // Page change to this tab: redraw the rows.
        appDatabase = {
            adapter?.notifyDataSetChanged()
        }


        val extensions = arrayOf("xls", "xlsm", "xlsx", "xlt", "xltm", "xltx")
        // The filter picks the query: sorted by name, recent, or favourites. Each callback
        // replaces the files field with its result.
        when (AppState.filterScope) {
            FilterType.All -> viewModel.allDataByExt2(extensions) {
                showFiles(it)
            }
            FilterType.Recent -> viewModel.allRecentDataByExt(extensions) {
                showFiles(it)
            }
            FilterType.Favorite -> viewModel.allFVRTDataByExt(extensions) {
                showFiles(it)
            }
            else -> {}

        }
        // A non-null value hides the progress bar, passes the list to the adapter, and shows
        // either the list or the empty layout. A null value shows only the progress bar.
        observer = Observer {
            it?.let {
                binding?.progressBar?.visibility = View.GONE
                (it as ArrayList<AllFiles_RealmDataModel>?)?.let { it1 -> showFiles(it1) }




                // An empty result, such as a favourites filter with nothing marked, shows
                // noFilesLayout instead of the list.
                if ((it as List<*>).isEmpty()) {
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.noFilesLayout?.visibility = View.VISIBLE
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.noFilesLayout?.visibility = View.GONE
                }
            } ?: run {
                // Null is treated as still loading, so the list and the empty layout are both
                // hidden.
                binding?.progressBar?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.GONE
                binding?.noFilesLayout?.visibility = View.GONE

            }
        }


        // Observation is tied to the fragment's lifecycle, so delivery stops once it is destroyed.
        observer?.let {
            liveData?.observe(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    // The query answers on a worker thread: the rows are swapped in on the main thread.
    private fun showFiles(list: ArrayList<AllFiles_RealmDataModel>) {
        activity?.runOnUiThread {
            files.clear()
            files.addAll(list)
            adapter?.notifyDataSetChanged()
            binding?.progressBar?.visibility = View.GONE
            binding?.noFilesLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
