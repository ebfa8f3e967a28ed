package app.filelisting

import android.net.Uri
import androidx.core.content.FileProvider
import app.ads.listing.AppState
import app.ads.listing.ListLoadCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

/**
 * Builds a content URI for every path in the recent list, then hands them to shareUrisBlock on the
 * main thread; throws if fileListLiveData has no value.
 */
suspend fun FileListingActivity.shareUrisCoroutine() {
    val fileUris = ArrayList<Uri>()
    for (i in AppState.fileListLiveData.value!!.indices) {
        val filePath = AppState.fileListLiveData.value!![i]
        // The authority string must match the FileProvider declared for this package, or
        // getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(this, "pdf.documentreader.pdfreader.documentviewer", File(filePath))
        fileUris.add(fileUri)
    }
    // Sharing starts UI work, so it is switched to the main dispatcher after the URIs are built.
    withContext(Dispatchers.Main) {
        ListLoadCoroutine(9, fileUris, this@shareUrisCoroutine).invoke(this)
    }
}
