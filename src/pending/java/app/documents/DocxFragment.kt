/*
 * Shows documents with doc, docx, dot, dotm and dotx extensions in a RecyclerView. onCreateView
 * inflates the view and attaches an adapter over the mutable docList; on the first onResume,
 * loadData asks HomeVM for the list matching AppState.filterScope and observes liveData with a
 * FileListingObserver. DocListSorter and DocListAdInserter read canLoadFirstAd, adapter and
 * binding from this fragment. loadData sets static hooks in AppUtils, and onDestroy clears one of
 * them.
 */
package app.documents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentFilesBinding2
import app.filelist.AllFilesAdapter2
import app.filelisting.FileListingObserver
import app.filebrowser.FileOpenHandler
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.FilterType
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class DocxFragment : androidx.fragment.app.Fragment() {

    companion object {
        const val CONSTANT_TAB = 0
    }
    private val viewModel: HomeVM by viewModels()
    lateinit var binding : FragmentFilesBinding2
    var adapter: AllFilesAdapter2? = null
    /**
     * Guards loadData so that returning to the fragment does not reload; it starts false again
     * only on a new fragment instance.
     */
    private var dataRequested = false
    private var rootView: View? = null

    var liveData: LiveData<Any>? = null
    var observer: FileListingObserver? = null
    var docList = ArrayList<AllFiles_RealmDataModel>()
    /**
     * Stays true until the first native ad request; DocListAdInserter clears it so later list
     * refreshes load no further ad.
     */
    var canLoadFirstAd = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root: View = inflater.inflate(R.layout.fragment_doc_files, container, false)

        binding = FragmentFilesBinding2.bind(root)
        val mLayoutManager = LinearLayoutManager(activity)
        binding.recyclerList.layoutManager = mLayoutManager

        // Assigned before any data loads, since DocListSorter reads its sort settings through
        // AppPrefs.prefs.
        AppPrefs.prefs =
            requireContext().getSharedPreferences("APP", Context.MODE_PRIVATE)

        //item list

        adapter = activity?.let {
            // Null when the fragment has no activity, in which case the RecyclerView gets no
            // adapter.
            AllFilesAdapter2(it, docList, CONSTANT_TAB)
        }
        binding.recyclerList.adapter = adapter
        val currentDirection = resources.configuration.layoutDirection
        if (currentDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.recyclerList.rotationY = 180F
            binding.linearContainer.rotationY = 180F
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static hook set in loadData so that it no longer holds this fragment.
        AppUtils.orientationSettingV = null
        liveData?.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        if (!dataRequested) {
            loadData()
            dataRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }
    fun loadData() {
        AppUtils.orientationSettingV = FileOpenHandler(this, 3)
        AppUtils.settingB = NativeAdListener(this, 0)

        // Each scope queries the same extensions through a different view-model call and tags its
        // AdConfigManager with 0, 1 or 2.
        when (AppState.filterScope) {
            FilterType.All -> {
                viewModel.allDataByExt2(arrayOf("docx", "doc", "dot", "dotm", "dotx"), AdConfigManager(
                    this, 0))
            }

            FilterType.Recent -> {
                viewModel.allRecentDataByExt(arrayOf("docx", "doc", "dot", "dotm", "dotx"), AdConfigManager(
                    this, 1))
            }

            FilterType.Favorite -> {
                viewModel.allFVRTDataByExt(arrayOf("docx", "doc", "dot", "dotm", "dotx"), AdConfigManager(
                    this, 2))
            }
        }
        val listingObserver = FileListingObserver(this, 3)
        observer = listingObserver
        // Does nothing if liveData was never assigned; otherwise the observer is bound to this
        // fragment's lifecycle.
        liveData?.observe(this, listingObserver)

    }
}
