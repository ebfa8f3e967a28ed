/*
 * Shows the device's storage volume root directories in a list. onCreateView inflates the layout,
 * checks that its three required child views exist and wraps them in a binding. onResume calls
 * loadStorageDirs, which rebuilds storageDirs from the StorageManager volumes. If more than one
 * directory is found, they go to a FileListAdapter; otherwise a progress panel appears and
 * storageWork runs on the IO dispatcher. The progressShown flag is shared by both methods, so the
 * progress panel is switched on only once.
 */
package app.storage3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.listing.AppState
import app.files.ui.FileListAdapter
import app.binding.FragmentAllDocumentFilesBinding as AllDocumentFilesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import java.io.File

class StorageFragment : Fragment() {
        val externalRoot: File = android.os.Environment.getExternalStorageDirectory()
        /**
         * Cleared and refilled on every loadStorageDirs call, so the adapter always receives the
         * directories from the latest scan.
         */
        val storageDirs: ArrayList<File> = ArrayList<File>()
       var binding: AllDocumentFilesBinding? = null
       /**
        * Becomes true the first time the progress panel is shown; after that, onResume stops
        * reloading unless the subscription flag is set.
        */
       var progressShown = false
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.fragment_storage, container, false)

            // Holds the ID of the view being looked up next, so the exception names the first view
            // that was not found.
            var missingId = R.id.circularProgressIndicator
            if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.circularProgressIndicator) != null) {
                missingId = R.id.progress_RL
                val progressRL = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.progress_RL)
                if (progressRL != null) {
                    missingId = R.id.storage_RV
                    val storageRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.storage_RV)
                    if (storageRV != null) {
                        binding = AllDocumentFilesBinding(view as ConstraintLayout, progressRL, storageRV)

                        binding!!.storageRV.layoutManager = LinearLayoutManager(requireActivity())
                        return binding!!.root
                    }
                }
            }
            // Reached when any of the three lookups returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))


        }

    override fun onResume() {
        super.onResume()
        if (!progressShown)
         loadStorageDirs()
        // The flag is cleared before reloading, so one set flag triggers only one extra load.
        if (AppState.isSubscribed) {
            AppState.isSubscribed = false
            loadStorageDirs()
        }
    }


    @SuppressLint("NewApi")
    fun loadStorageDirs(){
            val sm = requireActivity().getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes = sm.storageVolumes


        storageDirs.clear()
        // StorageVolume.directory needs API 30; on older versions storageDirs stays empty and the
        // progress branch runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            for (sv in storageVolumes) {

                val dir = sv.directory?: continue

                val DIRNAME=dir.name
                Log.e("STTTTTORAGE2",DIRNAME.toString())
                storageDirs.add(dir)

            }


        // For example, internal storage plus an SD card gives two entries and fills the list;
        // internal storage alone gives one and takes the progress path.
        if (storageDirs.size>1) {
            val fileListAdapter = FileListAdapter(
                    storageDirs,
                    requireActivity()
            )
            binding!!.storageRV.adapter = fileListAdapter
            // Rotating 180 degrees around the Y axis mirrors the list for right-to-left layouts.
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                binding!!.storageRV.rotationY = 180f

        }else
        {

            if (!progressShown) {
                binding!!.progressRL.visibility = View.VISIBLE
                binding!!.storageRV.visibility = View.GONE
                progressShown = true
            }
            // storageWork runs off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                storageWork()
            }

        }

        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // With one storage volume its top-level folders and files are listed instead of the volume.
    suspend fun storageWork() {
        val entries = android.os.Environment.getExternalStorageDirectory().listFiles()
            ?.filter { !it.isHidden }?.sortedBy { it.name.lowercase() } ?: emptyList()
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext
            binding!!.storageRV.adapter = FileListAdapter(ArrayList(entries), requireActivity())
            binding!!.progressRL.visibility = View.GONE
            binding!!.storageRV.visibility = View.VISIBLE
        }
    }
}
