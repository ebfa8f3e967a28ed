/*
 * Fragment that lists Word-type documents (docx, doc, dot, dotm, dotx) in a RecyclerView.
 * onCreateView builds the binding by hand, fails fast if a required child view is absent, and
 * attaches a FileListAdapter2 backed by docFiles. onResume calls loadFiles once; loadFiles sets
 * package-level pickerState and adManager, asks HomeVM for files that match the current filter,
 * and observes dataLiveData if it is set. onDestroy clears pickerState, adManager, the page reload
 * entry and this fragment's observers.
 */
package app.home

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
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter2
import app.ads.listing.adManager
import app.ads.listing.AppState
import app.ads.listing.pickerState
import app.viewmodel.ResultObserver
import app.binding.FragmentFilesBinding as DocFilesBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import views.ViewLookup

class DocFilesFragment : Fragment() {

    lateinit var binding: DocFilesBinding

    // View model scoped to this fragment, created on first access
    val homeViewModel: ViewModelLazy<HomeVM> = run {
        val ownerProducer: () -> Fragment = { this }
        // The owner producer returns this fragment and is wrapped in a Lazy built with
        // LazyThreadSafetyMode.NONE. The store, factory and extras lambdas all read this same
        // Lazy, so they agree on one owner.
        val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        ViewModelLazy(
            HomeVM::class,
            { owner.value.viewModelStore },
            DefaultFactorySupplier(this, owner),
            CreationExtrasSupplier(owner)
        )
    }

    var adapter: FileListAdapter2? = null
    var docFiles = ArrayList<AllFiles_RealmDataModel>()

    /**
     * root
     * view
     */
    var rootView: View? = null

    var autoLoad = true
    /**
     * Set after the first loadFiles call in onResume, so later resumes of the same instance do not
     * reload.
     */
    var loaded = false

    var dataLiveData: LiveData<*>? = null
    var dataObserver: ResultObserver? = null

    // Loads the Word documents for the current filter
    fun loadFiles() {
        // Both assignments write package-level state shared outside this fragment; onDestroy
        // resets pickerState and adManager to null.
        pickerState = TwoArgCallback(this, 19)
        adManager = DocFilesCallback(this, 0)
        events.JxlMediaHandler.pageReload[4] = { loadFiles() } // a bottom-navigation change reloads
        // 0: all files, 1: recent files, 2: favourites
        when (AppState.filterScope.ordinal) {
            0 -> homeViewModel.value.allDataByExt2(
                arrayOf("docx", "doc", "dot", "dotm", "dotx"),
                DocFilesLoadCallback(this, 0)
            )

            1 -> homeViewModel.value.allRecentDataByExt(
                arrayOf("docx", "doc", "dot", "dotm", "dotx"),
                DocFilesLoadCallback(this, 1)
            )

            2 -> homeViewModel.value.allFVRTDataByExt(
                arrayOf("docx", "doc", "dot", "dotm", "dotx"),
                DocFilesLoadCallback(this, 2)
            )
        }
        // Every call creates a new observer for dataObserver. It is attached, with this fragment
        // as lifecycle owner, only if dataLiveData was already set before this point.
        val observer = ResultObserver(this, 3)
        dataObserver = observer
        val liveData = dataLiveData
        if (liveData != null) {
            liveData.observe(this, observer)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_doc_files, container, false)
        // missingId follows the view being looked up, so the exception below names the first one
        // that is absent. For example, if the RecyclerView is found but Doc_Files_PB is not, the
        // message reports Doc_Files_PB.
        var missingId = R.id.All_DOC_Files_RV
        val recyclerView = ViewLookup.findChildView(R.id.All_DOC_Files_RV, view) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.Doc_Files_PB
            val progressBar = ViewLookup.findChildView(R.id.Doc_Files_PB, view) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.NoFiles_LL
                val noFilesLayout = ViewLookup.findChildView(R.id.NoFiles_LL, view) as LinearLayout?
                if (noFilesLayout != null) {
                    val root = view as ConstraintLayout
                    binding = DocFilesBinding(root, noFilesLayout, progressBar, recyclerView)
                    binding.recyclerView.layoutManager = LinearLayoutManager(activity)
                    // Replaces the global AppPrefs.prefs with the private "APP" preferences every
                    // time the view is created.
                    AppPrefs.prefs = requireContext().getSharedPreferences("APP", Context.MODE_PRIVATE)
                    val hostActivity = activity
                    adapter = if (hostActivity != null) FileListAdapter2(hostActivity, docFiles, 1) else null
                    binding.recyclerView.adapter = adapter

                    // In right-to-left layouts, a 180 degree rotation about the Y axis mirrors the
                    // list and the empty-state layout horizontally.
                    if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        binding.recyclerView.rotationY = 180f
                        binding.noFilesLayout.rotationY = 180f
                    }
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        pickerState = null
        adManager = null
        events.JxlMediaHandler.pageReload[4] = { }
        val liveData = dataLiveData
        if (liveData != null) {
            // Removes every observer registered with this fragment as owner, including the one
            // added in loadFiles.
            liveData.removeObservers(this)
        }
    }


    override fun onResume() {
        super.onResume()
        // Loading waits until onResume, which comes after onCreateView has set the binding and the
        // adapter.
        if (!loaded) {
            loadFiles()
            loaded = true
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }
}
