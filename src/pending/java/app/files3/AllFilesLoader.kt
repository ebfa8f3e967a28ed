package app.files3

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel.MergeSplit_ViewModel

class AllFilesLoader(
    private val viewModel: MergeSplit_ViewModel, private val scope: (List<AllFiles_RealmDataModel>?) -> Unit
) {


    // Reads the stored PDF files (newest first) and hands them to the callback on the main thread.
    suspend fun load() {
        Log.e("testing--", "onFiles1111")
        // When db is null, the callback receives null.
        val clanfiles = viewModel.db?.getFiles()
        // The query runs on the caller's dispatcher, and only the callback runs on Main.
        withContext(Dispatchers.Main) {
            scope(clanfiles)
        }
    }
}
