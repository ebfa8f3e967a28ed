/*
 * Completes fit modes, reads values back from sinks, and adds a tapped row's file path to the
 * adapter's selection, guarded by the shared AppState onboarding flag.
 */
package app.lambda

import adapter.FileListAdapter2
import android.os.Handler
import app.ads.listing.AppState
import app.ads.listing.pdfSettings
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class FileListUpdater {
    suspend fun updateFitMode(mode: FitMode) {
        mode.complete()
    }

    suspend fun updateButton(button: FileSinkBase): Any? {
        return button.read()
    }

    fun updateAdapter(adapter: FileListAdapter2, position: Int, index: Int) {
        val selectedPaths = adapter.selectedPaths

        // Setting the flag here means later calls do nothing while it stays true.
        if (!AppState.isOnboarding) {
            AppState.isOnboarding = true
            pdfSettings?.invoke(true)
            val selectedFile = adapter.items?.get(position) as AllFiles_RealmDataModel?
            selectedFile?.file_path?.let { selectedPaths.add(it) }
            AppState.fileListLiveData.postValue(selectedPaths)

            // Handler() binds to the calling thread's looper, so DelayedTask runs there 100 ms
            // later.
            Handler().postDelayed(DelayedTask(adapter, index), 100)

            adapter.notifyDataSetChanged()
        }
    }
}
