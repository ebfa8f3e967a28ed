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

class FileListUpdater() : () -> Unit {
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

    // The row long-press as the list adapters build it, FileListUpdater(adapter, position, null,
    // kind): invoking it runs updateAdapter for that row, with the kind as the delayed task's
    // index.
    private var adapter: FileListAdapter2? = null
    private var position = 0
    private var kind = 0

    constructor(adapter: Any, position: Int, unused: Any?, kind: Int) : this() {
        this.adapter = adapter as FileListAdapter2
        this.position = position
        this.kind = kind
    }

    override fun invoke() {
        adapter?.let { updateAdapter(it, position, kind) }
    }
}
