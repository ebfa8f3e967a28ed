/*
 * Shows the list of other files: onCreateView inflates the layout, finds the empty-state layout,
 * progress bar and RecyclerView, wraps them in a FileListBinding and attaches a FileListAdapter
 * built over otherFiles. Every onResume logs a screen event to Firebase Analytics, and the first
 * one also subscribes to the view model's getAllOthersData LiveData with CallbackAdapter(this, 17)
 * as observer. onDestroy removes observers registered under this fragment.
 */
package app.pellato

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.CallbackAdapter
import app.files.ui.FileListAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.FragmentFilesBinding as FileListBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import views.ViewLookup as ViewFinder

class PellaToFragment : Fragment() {
    lateinit var binding: FileListBinding
    val viewModel by viewModels<AllStorageFilesVM>()
    /**
     * Set on the first onResume so the LiveData subscription happens once per fragment instance,
     * not on each return to the screen.
     */
    var dataRequested = false
    /**
     * Backing list handed to the adapter in onCreateView.
     */
    var otherFiles = ArrayList<All_Storage_Files_RealmDataModel>()
    var othersLiveData: LiveData<List<All_Storage_Files_RealmDataModel>>? = null
    var adapter: FileListAdapter? = null
    /** The others list as CallbackAdapter 17 hands it in; refreshList shows it. */
    var files: ArrayList<*> = ArrayList<Any?>()

    @Suppress("UNCHECKED_CAST")
    fun refreshList() {
        otherFiles.clear()
        otherFiles.addAll(files as List<All_Storage_Files_RealmDataModel>)
        adapter?.notifyDataSetChanged()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_others, container, false)
        // id of the child being looked up, reported when it is missing
        var missingId = R.id.NoFiles_LL
        // Lookups run in order and missingId moves forward before each one, so the exception names
        // the first absent view; a missing progress bar, for example, reports Others_Files_PB.
        val noFilesLayout = ViewFinder.findChildView(R.id.NoFiles_LL, view) as LinearLayout?
        if (noFilesLayout != null) {
            missingId = R.id.Others_Files_PB
            val progressBar = ViewFinder.findChildView(R.id.Others_Files_PB, view) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.Others_Files_RV
                val recyclerView = ViewFinder.findChildView(R.id.Others_Files_RV, view) as RecyclerView?
                if (recyclerView != null) {
                    // The inflated root must be a ConstraintLayout, or this cast throws.
                    binding = FileListBinding(view as ConstraintLayout, noFilesLayout, progressBar, recyclerView)
                    val root = binding.root
                    binding.pellaToRV.layoutManager = LinearLayoutManager(requireActivity())
                    adapter = FileListAdapter(otherFiles)
                    binding.pellaToRV.adapter = adapter

                    return root
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        othersLiveData?.removeObservers(this)
    }


    override fun onResume() {
        super.onResume()
        // Logged on every resume, unlike the one-time data request below.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val bundle = Bundle()
        bundle.putString("Others", "Main_PellaTo")
        firebaseAnalytics.logEvent("log_screen_Name", bundle)
        Log.e("FirebaseLog", "Main_PellaTo")


        if (!dataRequested) {
            dataRequested = true
            othersLiveData = viewModel.getAllOthersData

            othersLiveData?.observe(this, CallbackAdapter(this, 17)::invoke)
        }
    }

}
