/*
 * Fragment that lists PDF files. On the first onResume, loadFiles registers static handlers on
 * AppUtils, asks HomeVM for PDFs matching AppState.filterScope with a ListDataCallback, and
 * attaches a FileListingObserver. sortFiles takes a fetched list and either shows the empty state
 * or sorts it on an IO coroutine. After sorting, loadAdListSuspend fills the adapter on the main
 * thread. onDestroy clears the static handlers and detaches the observer.
 */
package files

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.filelisting.FileListingObserver
import app.filelist.AllFilesAdapter2
import app.filebrowser.FileOpenHandler
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.FilterType
import binding.FragmentFilesBinding2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class FilesFragment: Fragment() {
    var binding: FragmentFilesBinding2? = null
    var adapter: AllFilesAdapter2? = null
    /**
     * Set after the first loadFiles, so later onResume calls neither query again nor register a
     * second observer.
     */
    var dataRequested: Boolean = false
    var rootView: View? = null
    var fileList: ArrayList<AllFiles_RealmDataModel> = ArrayList()
    private val viewModel by viewModels<HomeVM>()
    var liveData: LiveData<*>? = null
    var observer: FileListingObserver? = null
    /**
     * loadAdListSuspend clears this when it requests the list's native ad, so each fragment
     * instance makes that request at most once.
     */
    var canLoadFirstAd = true

    fun loadFiles() {
        // These are static hooks that hold this fragment. Both are cleared in onDestroy.
        AppUtils.orientationSettingS =
            FileOpenHandler(this@FilesFragment)
        AppUtils.settingY =
            ItemClickHandler(this@FilesFragment)
        Log.e("CurrentNavSelected", AppState.filterScope.toString())

        // Any other filter issues no query, so the list keeps its current contents.
        when (AppState.filterScope) {
            FilterType.All -> viewModel.allDataByExt2(arrayOf("pdf"), ListDataCallback(this, FilterType.All))
            FilterType.Recent -> viewModel.allRecentDataByExt(arrayOf("pdf"), ListDataCallback(this, FilterType.Recent))
            FilterType.Favorite -> viewModel.allFVRTDataByExt(arrayOf("pdf"), ListDataCallback(this, FilterType.Favorite))
            else -> {}
        }
        observer = FileListingObserver(this)
        // The fragment is the lifecycle owner, so the observer only gets updates while the
        // fragment is at least started.
        liveData?.observe(this, observer!!)
    }

    fun sortFiles(lst: ArrayList<AllFiles_RealmDataModel>) {
        // An empty result never reaches sortFilesSuspend; it empties the adapter, hides the
        // progress bar and shows the empty state here instead.
        binding!!.noFilesLayout.visibility = if (lst.isEmpty()) View.VISIBLE else View.GONE
        if (lst.isEmpty()) { adapter?.setData(ArrayList()); binding!!.progressBar.visibility = View.GONE }
        if (lst.size > 0) {
            Log.e("SoooortData-> ", "" + lst.size)
            // This scope is not tied to the fragment's lifecycle. The sort runs on IO, and
            // sortFilesSuspend switches to Main before it touches views.
            CoroutineScope(Dispatchers.IO).launch {
                sortFilesSuspend(lst, this@FilesFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFilesBinding2.inflate(inflater, container, false)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        // Sets the shared AppPrefs.prefs that sortFilesSuspend reads its sort keys from, so this
        // must run before any sort.
        AppPrefs.prefs = requireContext().getSharedPreferences(
            "APP",
            Context.MODE_PRIVATE
        )
            // fileList is empty at this point and rows arrive later through adapter.setData.
            // adapter stays null if the fragment has no activity.
            adapter = activity?.let { AllFilesAdapter2(it, fileList, 1) }
            binding!!.recyclerView.adapter = adapter
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                binding!!.recyclerView.rotationY = 180F
                binding!!.noFilesLayout.rotationY = 180F
            }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.orientationSettingS = null
        AppUtils.settingY = null
        // Removes only the observer registered in loadFiles, and only when both liveData and
        // observer are non-null.
        liveData?.let { data -> observer?.let { data.removeObserver(it) } }
    }

    override fun onResume() {
        super.onResume()
        if (!dataRequested) {
            loadFiles()
            dataRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }
}
