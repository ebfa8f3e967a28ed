/*
 * The confirm button of the "delete the selected files" prompt (one click listener for two
 * screens): kind 1 on the home screen (MainClickListener 7), kind 3 on the file
 * listing screen (FileListingClickListener 4), which runs app/filelisting deleteFilesCoroutine.
 * Kind 1 closes the prompt, deletes each path from storage (through the granted SD-card tree when
 * a plain delete fails), drops the deleted paths from the stored lists and the media store, and
 * leaves selection mode.
 */
package app.ui.main

import android.app.Dialog
import android.media.MediaScannerConnection
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ads.listing.deleteFileFromSdCard
import app.ads.listing.deleteFileByPath as deleteLocalFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import app.filelisting.deleteFilesCoroutine
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class DeleteConfirmClickListener(
    private val dialog: Dialog,
    private val activity: FragmentActivity,
    private val paths: ArrayList<String>,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (kind == 3) {
            CoroutineScope(Dispatchers.IO).launch { (activity as FileListingActivity).deleteFilesCoroutine(paths, ArrayList()) }
            return
        }
        val homeVM = ViewModelProvider(activity)[HomeVM::class.java]
        val storageVM = ViewModelProvider(activity)[AllStorageFilesVM::class.java]
        CoroutineScope(Dispatchers.IO).launch {
            val deleted = ArrayList<String>()
            for (path in paths) {
                if (deleteLocalFile(activity, path) || deleteFileFromSdCard(activity, File(path))) {
                    deleted.add(path)
                    MediaScannerConnection.scanFile(activity, arrayOf(path), null, null)
                }
            }
            homeVM.deleteDocByPath(deleted)
            storageVM.deleteDocByPath(deleted)
            (activity.application as MyApplication).isLoading = false
            withContext(Dispatchers.Main) {
                (activity as MainActivity).resetSelectionMode()
            }
        }
    }
}
