/*
 * Shows the list of PowerPoint-family files (ppt, pptx, pptm, pot, potm, potx) for the current
 * filter scope. On its first resume it asks HomeVM for the matching records. The callback hands
 * them to sortData, which sorts them on an IO coroutine through sortFiles. Back on the main
 * thread, insertAds then fills the adapter. onCreateView installs shared hooks (snackState and
 * eventBus), and loadFiles fills pageReload slot 2, so other code can trigger work on this
 * fragment; onDestroy clears all of them. AppPrefs.prefs must be set before sorting runs, and
 * onCreateView does that.
 */
package app.ui.filelist

import app.ads.listing.eventBus
import app.ads.listing.snackState
import android.content.Context
import android.content.res.Configuration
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
import app.ui.filelist.RefreshCallback
import adapter.FileListAdapter2
import app.flow.CoroutineBody
import app.binding.FragmentFilesBinding
import app.ads.listing.AppState
import app.util.AppUtils
import prefs.AppPrefs
import app.util.FilterType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class PptFilesFragment : Fragment() {
    lateinit var binding: FragmentFilesBinding
    @JvmField
    var adapter: FileListAdapter2? = null
    /**
     * Set after the first loadFiles call, so later resumes of the same instance do not reload.
     */
    var dataLoaded: Boolean = false
    var rootView: View? = null
    /**
     * The adapter is given this list when it is created, and the LiveData observer replaces its
     * contents in place, so the adapter sees the change without being rebuilt.
     */
    var files = ArrayList<AllFiles_RealmDataModel>()
    private val viewModel: HomeVM by viewModels()
    /**
     * This class only reads and clears it; while it is null, the observer built in loadFiles is
     * never attached and the removeObservers calls do nothing.
     */
    @JvmField var liveData: LiveData<List<AllFiles_RealmDataModel>>? = null
    @JvmField var observer: Observer<List<AllFiles_RealmDataModel>>? = null
    /**
     * insertAds clears this before requesting the native ad, so later calls skip the request until
     * something sets it back to true.
     */
    var canLoadFirstAd = true
    /** ListLoadCoroutine reads the one-time ad-request flag under this name. */
    var firstLoad: Boolean
        get() = canLoadFirstAd
        set(value) { canLoadFirstAd = value }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required view is looked up by ID, and a missing one fails at once with its resource
        // name before the binding is built by hand.
        val view = inflater.inflate(R.layout.fragment_ppt_files, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.All_PPT_Files_RV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.All_PPT_Files_RV))
        val noFilesLayout: LinearLayout = view.findViewById(R.id.NoFiles_LL)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.NoFiles_LL))
        val progressBar: ProgressBar = view.findViewById(R.id.PPT_Files_PB)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.PPT_Files_PB))
        binding = FragmentFilesBinding(
            view as ConstraintLayout,
            recyclerView,
            noFilesLayout,
            progressBar,
            0
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // Set before any sorting runs, since sortFiles reads the saved order from
        // AppPrefs.prefs.
        AppPrefs.prefs = requireContext().getSharedPreferences(
            "APP",
            Context.MODE_PRIVATE
        )
        // This hook launches CoroutineBody on an IO coroutine with a snapshot copy of files, so
        // later changes to files do not reach that work.
        snackState = { _, _ -> CoroutineScope(Dispatchers.IO).launch(block = CoroutineBody(ArrayList(files), this, null, 7)) }
        eventBus = RefreshCallback(this, 1)

        // adapter stays null if the fragment has no activity, and every later adapter?. call then
        // does nothing.
        adapter = activity?.let { FileListAdapter2(it, files, 3) }
        binding.recyclerView.adapter = adapter
        val config: Configuration = resources.configuration
        // In right-to-left layouts, the list and the empty-state view are mirrored by a 180-degree
        // rotation around the Y axis.
        if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.recyclerView.rotationY = 180f
            binding.noFilesLayout.rotationY = 180f
        }
        return binding.root
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared hooks so nothing calls into this fragment after it is destroyed;
        // pageReload[2] is the slot that loadFiles fills.
        snackState = null
        eventBus = null
        events.JxlMediaHandler.pageReload[2] = null
        liveData?.removeObservers(this)
        liveData = null
    }


    override fun onResume() {
        super.onResume()
        // Loads only on the first resume of this fragment instance.
        if (!dataLoaded) {
            loadFiles()
            dataLoaded = true
        }
    }

    fun loadFiles() {
        events.JxlMediaHandler.pageReload[2] = RefreshCallback(this, 0) // a bottom-navigation change reloads
        when (AppState.filterScope) {
            FilterType.All -> {
                // Each scope callback detaches the LiveData observer before sorting. Unlike the
                // Recent and Favorite branches, this one leaves noFilesLayout as it is.
                viewModel.allDataByExt2(arrayOf("ppt", "pptx", "pptm", "pot", "potm", "potx")) { sortedFiles ->
                    liveData?.removeObservers(this@PptFilesFragment)
                    Log.e("OnalllivedataFiles-> ", sortedFiles.size.toString())
                    sortData(sortedFiles)
                    binding.progressBar.visibility = View.GONE
                }


            }

            FilterType.Recent -> {
                viewModel.allRecentDataByExt(arrayOf("ppt", "pptx", "pptm", "pot", "potm", "potx")) { sortedFiles ->
                    liveData?.removeObservers(this@PptFilesFragment)
                    Log.e("OnRecentlivedataFiles-> ", sortedFiles.size.toString())
                    sortData(sortedFiles)
                    binding.progressBar.visibility = View.GONE
                    if (sortedFiles.size > 0) {
                        binding.noFilesLayout.visibility = View.GONE
                    } else
                        binding.noFilesLayout.visibility = View.VISIBLE

                }
            }

            FilterType.Favorite -> {
                viewModel.allFVRTDataByExt(arrayOf("ppt", "pptx", "pptm", "pot", "potm", "potx")) { sortedFiles ->
                    liveData?.removeObservers(this@PptFilesFragment)
                    Log.e("OnFVRTlivedataFiles-> ", sortedFiles.size.toString())
                    sortData(sortedFiles)
                    binding.progressBar.visibility = View.GONE
                    if (sortedFiles.size > 0) {
                        binding.noFilesLayout.visibility = View.GONE
                    } else
                        binding.noFilesLayout.visibility = View.VISIBLE
                }
            }
            else -> {}
        }

// Attach observer
        val newObserver = Observer<List<AllFiles_RealmDataModel>> { sortedFiles ->
            if (sortedFiles.size > 0) {
                // A non-empty emission replaces files in place and refreshes the adapter, while an
                // empty one only shows the empty-state view and keeps the old rows.
                binding.noFilesLayout.visibility = View.GONE
                files.clear()
                files.addAll(sortedFiles)
                binding.recyclerView.adapter?.notifyDataSetChanged()
            } else
                binding.noFilesLayout.visibility = View.VISIBLE


        }
        // The observer is kept in the field, but it is attached only when liveData is non-null.
        observer = newObserver
        liveData?.observe(this, newObserver)

    }

    fun sortData(sortedFiles: ArrayList<AllFiles_RealmDataModel>) {
        // An empty list is not sorted, so insertAds never runs for it and the adapter keeps its
        // previous rows. For example, a Favorite result of 0 files shows the empty-state view but
        // leaves the old list in place.
        if (sortedFiles.size > 0) {
            Log.e("SoooortData-> ", sortedFiles.size.toString())
            // Sorting runs on a new IO coroutine that is not tied to the fragment lifecycle;
            // sortFiles switches back to the main thread before it touches views.
            CoroutineScope(Dispatchers.IO).launch {
                sortFiles(sortedFiles)
            }
        }
    }

    companion object {
        const val NONE = 0
    }

}
