/*
 * Shows file records in a RecyclerView and binds the list to one of three LiveData sources from
 * HomeVM, chosen by AppState.filterScope. onCreateView inflates the layout, attaches a
 * FileListAdapter2 built over `files`, and mirrors the views for right-to-left layouts. The first
 * onResume calls observeSelectedData. That call detaches the previous observer, observes the
 * chosen source, and installs global hooks (notifyPrefs, toolbarState, pageReload[0],
 * navController) that point back at this fragment. onDestroy resets those hooks and removes the
 * fragment's observers, so each hook refers to this fragment only while it is alive.
 */
package app.files.loader

import app.ads.listing.navController
import app.ads.listing.notifyPrefs
import app.ads.listing.toolbarState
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
import com.hm.admanagerx.AdConfigManager
import app.binding.FragmentFilesBinding
import app.ui.main.MainUiCallback
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import adapter.FileListAdapter2
import app.viewmodel.ResultObserver
import prefs.AppPrefs
import app.ads.listing.AppState
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class AllFilesFragment : Fragment() {


    lateinit var binding: FragmentFilesBinding
    var adapter: FileListAdapter2? = null
    /**
     * Guards onResume so the source is bound once per fragment instance; later rebinds come
     * through the pageReload[0] hook set in observeSelectedData.
     */
    private var dataLoaded = false
    private var fragmentView: View? = null
    /**
     * The source and observer currently subscribed. They are kept so the next call can detach the
     * old observer before switching sources; otherwise both sources would keep delivering rows.
     */
    private var currentData: LiveData<List<AllFiles_RealmDataModel>>? = null
    private var currentObserver: ResultObserver? = null

    private val viewModel: HomeVM by viewModels()
    private var firstLoad = true
    /** ListLoadCoroutine reads the one-time ad-request flag under this name. */
    var canLoadFirstAd: Boolean
        get() = firstLoad
        set(value) { firstLoad = value }
    var files: ArrayList<AllFiles_RealmDataModel> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val  root =inflater.inflate(R.layout.fragment_all_files, container, false)

        binding = FragmentFilesBinding.bind(root)
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager
        // Reassigns the global AppPrefs handle from the private "APP" preferences file every time
        // the view is created.
        AppPrefs.prefs = requireContext().getSharedPreferences("APP", Context.MODE_PRIVATE)
        // The adapter stays null when the fragment has no activity, and the RecyclerView then gets
        // a null adapter.
        adapter = activity?.let { FileListAdapter2(it, files, 0) }
        binding.recyclerView.adapter = adapter
        val config = resources.configuration
        // Rotating 180 degrees about the Y axis flips the list and the loading container
        // horizontally for right-to-left locales.
        if(config.layoutDirection == View.LAYOUT_DIRECTION_RTL)
        {
            binding.recyclerView.rotationY=180f
            binding.loadingContainer.rotationY=180f
        }

        return root
    }



    override fun onDestroy() {
        super.onDestroy()


        // Clears every global hook that observeSelectedData set. pageReload[0] becomes an empty
        // lambda rather than null, so callers can still invoke it.
        notifyPrefs= null
        toolbarState = null
        events.JxlMediaHandler.pageReload[0] = {}
        navController = {}
        // Removes all observers tied to this fragment on the last bound source, then drops the
        // reference.
        currentData?.let { data ->
            data.removeObservers(this@AllFilesFragment)
            currentData = null
        }
    }


    fun observeSelectedData() {

        // The cast throws if the host activity is not MainActivity. These hooks are replaced on
        // every call, so the latest call wins.
        notifyPrefs = MainUiCallback(requireActivity() as MainActivity, 3)
        toolbarState = androidx.lifecycle.viewmodel.compose.TwoArgCallback(this, 18) // the sort sheet's apply re-sorts this tab

        events.JxlMediaHandler.pageReload[0] = { observeSelectedData() } // a bottom-navigation change lists the new filter's rows
        navController={
            AdConfigManager.handleShowInterNgAd(requireActivity())
        }

        Log.e("ALLLFILESSSS","Resume")


        Log.e(
            "CurrentavSelected", AppState.filterScope.toString()
        )

        // 0: all files, 1: recent files, 2: favourites
        when (AppState.filterScope.ordinal) {
            0 -> {
                // Detaching first keeps a single observer on the list; with an unmatched ordinal,
                // the previous source and observer are left as they are.
                currentObserver?.let { observer ->
                    currentData?.removeObserver(observer)
                }
                currentObserver = null
                currentData = viewModel.allData
            }

            1 -> {
                currentObserver?.let { observer ->
                    currentData?.removeObserver(observer)
                }
                currentObserver = null
                currentData = viewModel.recentData
            }

            2 -> {
                currentObserver?.let { observer ->
                    currentData?.removeObserver(observer)
                }
                currentObserver = null

                currentData = viewModel.fvr8Data

            }
        }
        // A fresh observer is built on every call and uses the fragment itself, not its view, as
        // the lifecycle owner.
        currentObserver = ResultObserver(this@AllFilesFragment, 2)
        currentData?.observe(this@AllFilesFragment, currentObserver!!)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume binds data; returning from another screen does not re-query.
        if (!dataLoaded) {
            observeSelectedData()
            dataLoaded = true
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentView = view
    }

    companion object {
        private const val TAB_ALL = 0
    }


}
