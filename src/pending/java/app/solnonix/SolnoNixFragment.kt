/*
 * Shows a list of spreadsheet files (xls, xlsm, xlsx, xlt, xltm, xltx). onCreateView inflates the
 * layout, builds the binding and attaches an AllFilesAdapter2 over the items list. The first
 * onResume calls loadFiles, which asks HomeVM for those extensions under the current
 * AppState.filterScope and then observes liveData. updateXlsList reads binding and adapter and
 * flips adPending from outside the class. Static hooks in AppUtils point back at this fragment
 * until onDestroy clears them and removes the LiveData observers.
 */
package app.solnonix

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentFilesBinding2
import app.filebrowser.FileOpenHandler
import app.filelist.AllFilesAdapter2
import app.filelisting.FileListingObserver
import prefs.AppPrefs
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.FilterType
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class SolnoNixFragment : Fragment() {

    companion object {
        const val DEFAULT_SORT_MODE = 0
    }

    /**
     * Null until onCreateView runs; updateXlsList dereferences it with !!, so it must not be
     * called before the view exists.
     */
    var binding: FragmentFilesBinding2? = null

    /**
     * Stays null if no activity was attached during onCreateView; updateXlsList then skips
     * setData.
     */
    var adapter: AllFilesAdapter2? = null
    /**
     * Limits loadFiles to the first onResume of this instance, so later resumes do not query
     * again.
     */
    private var loaded = false
    var rootView: View? = null
    var liveData: LiveData<ArrayList<AllFiles_RealmDataModel>>? = null
    var observer: FileListingObserver? = null
    /**
     * Initial list handed to the adapter; later updates go through adapter.setData instead.
     */
    var items = ArrayList<AllFiles_RealmDataModel>()
    private val viewModel by viewModels<HomeVM>()
    /**
     * True until updateXlsList starts a native ad request, so each fragment instance requests at
     * most one.
     */
    var adPending = true

    /**
     * Both static hooks hold this fragment; orientationSettingU and settingA are cleared in
     * onDestroy.
     */
    fun loadFiles() {
        AppUtils.orientationSettingU = FileOpenHandler(this, 7)
        AppUtils.settingA = XlsFragmentAction(this, 0)
        // When the scope is none of the three handled values, no query runs, but the observer
        // below is still created.
        when (AppState.filterScope) {
            FilterType.All -> viewModel.allDataByExt2(
                arrayOf("xls", "xlsm", "xlsx", "xlt", "xltm", "xltx"),
                FilesCallback(this, 0)
            )

            FilterType.Recent -> viewModel.allRecentDataByExt(
                arrayOf("xls", "xlsm", "xlsx", "xlt", "xltm", "xltx"),
                FilesCallback(this, 1)
            )

            FilterType.Favorite -> viewModel.allFVRTDataByExt(
                arrayOf("xls", "xlsm", "xlsx", "xlt", "xltm", "xltx"),
                FilesCallback(this, 2)
            )

            else -> {}
        }
        // The observer is stored in a field, but it is attached only if liveData is already
        // non-null at this point; otherwise observe is skipped.
        val listObserver = FileListingObserver(this, 7)
        observer = listObserver
        liveData?.observe(this, listObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_xls_files, container, false)

        // A missing view throws with its resource name, so none of these three values can be null
        // afterwards and the !! below cannot fail.
        val allSolnoNixRV: RecyclerView? =
            rootView.findViewById(R.id.All_XLS_Files_RV) ?: throw NullPointerException(
                "Missing required view with ID: ${rootView.resources.getResourceName(R.id.All_XLS_Files_RV)}"
            )
        val noFilesLL: LinearLayout? =
            rootView.findViewById(R.id.NoFiles_LL) ?: throw NullPointerException(
                "Missing required view with ID: ${rootView.resources.getResourceName(R.id.NoFiles_LL)}"
            )
        val allSolnoNixPB: ProgressBar? =
            rootView.findViewById(R.id.XLS_Files_PB) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(R.id.XLS_Files_PB)
                }"
            )

        binding = (FragmentFilesBinding2(
            rootView as ConstraintLayout,
            allSolnoNixRV!!,
            noFilesLL!!,
            allSolnoNixPB!!,
            2
        ))

        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)

        // AppPrefs.prefs is set here; sortFiles reads it with ?. and leaves the list unsorted
        // while it is null.
        AppPrefs.prefs = requireContext().getSharedPreferences(
            "APP",
            Context.MODE_PRIVATE
        )


        // No activity means no adapter, and the RecyclerView gets a null adapter.
        adapter = activity?.let { AllFilesAdapter2(it, items, 4) }
        binding!!.recyclerView.adapter = adapter


        // get configurations in rtl mode
        val config: Configuration = resources.configuration

        // In right-to-left layouts, both the list and the empty-state layout are mirrored
        // horizontally by rotating them 180 degrees around the Y axis.
        if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding!!.recyclerView.setRotationY(180f)
            binding!!.noFilesLayout.setRotationY(180f)
        }
        return binding!!.root
    }

    /**
     * Clearing the static hooks stops AppUtils from holding this destroyed fragment.
     * removeObservers drops every observer registered with this fragment as owner.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.orientationSettingU = null
        AppUtils.settingA = null
        liveData?.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only after loadFiles returns, so a throw inside it leaves the flag false
        // and the next resume retries.
        if (!loaded) {
            loadFiles()
            loaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores the view in the field, which differs from the local rootView declared inside
        // onCreateView.
        rootView = view
    }

}
