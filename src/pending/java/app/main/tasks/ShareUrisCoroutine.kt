/*
 * Turns each path in AppState.fileListLiveData into a FileProvider content URI on the calling
 * dispatcher, then hands the whole list to shareWithPDfListBlock on the main thread.
 */
package app.main.tasks

import android.net.Uri
import androidx.core.content.FileProvider
import app.ads.listing.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import java.io.File

/**
 * Builds content URIs for every recent path; throws if fileListLiveData has no value.
 */
suspend fun MainActivity.shareUrisCoroutine() {
    val pdfList = ArrayList<Uri>()
    for (x in (AppState.fileListLiveData.value!!).indices) {
        pdfList.add(
            FileProvider.getUriForFile(
                this@shareUrisCoroutine,
                "pdf.documentreader.pdfreader.documentviewer", File(AppState.fileListLiveData.value!![x])
            )
        )
    }
    withContext(Dispatchers.Main) {
        shareWithPDfListBlock(pdfList)
    }
}
