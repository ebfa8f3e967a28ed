/*
 * Shows the stored document list from an activity-scoped AllStorageFilesVM. onCreateView binds the
 * layout by hand, and onViewCreated shows a progress panel over an empty list. The first onResume
 * starts observing getAllStorageData, and a populated adapter replaces the empty one once a
 * non-empty list arrives.
 */
package app.files.vm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentAllDocumentFilesBinding as AllDocumentFilesBinding
import app.files.ui.FileListAdapter as DocumentFilesAdapter
import views.ViewLookup as ViewBindingHelper
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

class StorageFilesFragment : Fragment() {

    /**
     * Resolved on first use, because requireActivity throws before the fragment is attached; NONE
     * skips locking.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { requireActivity() }
    /**
     * The store, factory and extras all come from the activity, so the ViewModel outlives this
     * fragment and is shared with the activity's other fragments.
     */
    private val viewModel by ViewModelLazy(
        AllStorageFilesVM::class,
        { ownerLazy.value.viewModelStore },
        ViewModelFactoryProvider(this, ownerLazy),
        CreationExtrasProvider(ownerLazy)
    )

    private var binding: AllDocumentFilesBinding? = null
    private var adapter: DocumentFilesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_all_document_files, container, false)
        // Binds the views by hand and reports the first required one that is missing
        var missingId = R.id.allDOcumentFiles_RV
        val recyclerView = ViewBindingHelper.findChildView(R.id.allDOcumentFiles_RV, view) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.circularProgressIndicator
            if ((ViewBindingHelper.findChildView(R.id.circularProgressIndicator, view) as ProgressBar?) != null) {
                missingId = R.id.progress_RL
                val progressLayout = ViewBindingHelper.findChildView(R.id.progress_RL, view) as RelativeLayout?
                if (progressLayout != null) {
                    // The layout root must be a ConstraintLayout; any other root fails this cast.
                    val root = view as ConstraintLayout
                    binding = AllDocumentFilesBinding(root, recyclerView, progressLayout)
                    return root
                }
            }
        }
        // This runs only when a lookup failed; if the list and progress bar exist but progress_RL
        // does not, the message names progress_RL.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    var storageData: LiveData<*>? = null
    var observing: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        storageData?.removeObservers(this@StorageFilesFragment)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground; the flag limits registration to the
        // first one.
        if (!observing) {
            observing = true
            val allStorageData = viewModel.getAllStorageData
            storageData = allStorageData
            // The fragment is the lifecycle owner here, so updates follow this fragment's lifecycle
            // and end when it is destroyed.
            allStorageData?.observe(this) {
                val storageFilesList = it as ArrayList<All_Storage_Files_RealmDataModel>
                // An empty emission leaves the progress panel up and the list hidden; each
                // non-empty one builds a new adapter over that list.
                if (storageFilesList.isNotEmpty()) {
                    binding!!.progressRL.visibility = View.GONE
                    binding!!.allDOcumentFilesRV.visibility = View.VISIBLE
                    adapter = DocumentFilesAdapter(storageFilesList)
                    binding!!.allDOcumentFilesRV.adapter = adapter
                }
            }
        }
    }

    private var files: ArrayList<All_Storage_Files_RealmDataModel> = ArrayList()

    /** The file manager's All Document tab reselected: the rows are redrawn from the current list. */
    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list stays hidden behind the progress panel until the observer gets data; binding
        // was set in onCreateView, which runs first.
        binding!!.progressRL.visibility = View.VISIBLE
        binding!!.allDOcumentFilesRV.visibility = View.GONE

        val nRecyclerViewLayoutManager = LinearLayoutManager(requireActivity())
        binding!!.allDOcumentFilesRV.layoutManager = nRecyclerViewLayoutManager
        adapter = DocumentFilesAdapter(files)
        binding!!.allDOcumentFilesRV.adapter = adapter
        val configuration = this@StorageFilesFragment.resources.configuration
        // Mirror the list for right-to-left layouts
        if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding!!.allDOcumentFilesRV.rotationY = 180f
        }

    }
}
