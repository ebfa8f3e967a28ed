/*
 * Shows either the device's storage roots or the file list of primary external storage.
 * onCreateView binds the layout by hand, and onResume calls loadStorageVolumes the first time and
 * again whenever AppState.isNightMode is set. That method collects mounted volume directories and,
 * with more than one, lists them through FileListAdapter. Otherwise it shows the progress
 * container and starts FileListLoader on the IO dispatcher, which ends in FileListUpdater. binding
 * must be set before either path runs.
 */
package storage

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageManager
import android.util.LayoutDirection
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
import app.ads.listing.AppState
import app.binding.FragmentAllDocumentFilesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R
import app.filelist.FileListAdapter
import java.io.File

class StorageFragment() : Fragment() {

    var binding: FragmentAllDocumentFilesBinding? = null
    /**
     * Set only once the progress container has been shown, which also stops onResume from
     * reloading; while several roots are listed it stays false, so each resume reloads them.
     */
    var loadingShown = false
    val storageRoots = ArrayList<File>()
    val externalStorage: File = Environment.getExternalStorageDirectory()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_storage, container, false)

        // Tracks the id being looked up, so the exception below names the first view that is
        // missing.
        var missingId = R.id.circularProgressIndicator
        val progressBar = view.findViewById<ProgressBar>(R.id.circularProgressIndicator)
        if (progressBar != null) {
            missingId = R.id.progress_RL
            val relativeContainer = view.findViewById<RelativeLayout>(R.id.progress_RL)
            if (relativeContainer != null) {
                missingId = R.id.storage_RV
                val recyclerView = view.findViewById<RecyclerView>(R.id.storage_RV)
                if (recyclerView != null) {
                    binding = FragmentAllDocumentFilesBinding(view as ConstraintLayout, relativeContainer, recyclerView)

                    recyclerView.layoutManager = LinearLayoutManager(requireActivity())

                    return binding!!.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun loadStorageVolumes() {
        val storageManager = requireActivity().getSystemService(Context.STORAGE_SERVICE) as StorageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val storageVolumes = storageManager.storageVolumes
            storageRoots.clear()
            for (volume in storageVolumes) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // StorageVolume.directory exists only from API 30 and is null for a volume
                    // that is not mounted, so on API 24 to 29 the list stays empty.
                    val directory = volume.directory ?: continue
                    Log.e("STTTTTORAGE2", directory.name)
                    storageRoots.add(directory)
                }
            }
        } else {
            Log.e("STTTTTORAGE1", "Storage volume: ${Environment.getExternalStorageDirectory().absolutePath}")
        }

        // For example, internal storage plus a mounted SD card gives two roots and a list of
        // volumes; a single root goes straight to listing its files.
        if (storageRoots.size > 1) {
            binding!!.recyclerList.adapter = FileListAdapter(requireActivity(), storageRoots)
            if (resources.configuration.layoutDirection == LayoutDirection.RTL) {
                binding!!.recyclerList.rotationY = 180f
            }
        } else {
            if (!loadingShown) {
                binding!!.relativeContainer.visibility = View.VISIBLE
                binding!!.recyclerList.visibility = View.GONE
                loadingShown = true
            }
            CoroutineScope(Dispatchers.IO).launch {
                FileListLoader(this@StorageFragment).load()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!loadingShown) {
            loadStorageVolumes()
        }
        if (AppState.isNightMode) {
            // The flag is cleared before reloading, so each setting causes one reload; on a resume
            // where loadingShown is still false the list loads twice.
            AppState.isNightMode = false
            loadStorageVolumes()
        }
    }
}
