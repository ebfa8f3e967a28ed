/*
 * Collects the records whose file_path no longer exists on disk and passes them to
 * processMissingFilesBlock on the main thread; a null list passes null on.
 */
package app.main.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import java.io.File

suspend fun MainActivity.filterMissingFilesCoroutine(list: List<AllFiles_RealmDataModel>?) {
    val missingFiles = list?.filter {
        !File(it.file_path).exists()
    }
    withContext(Dispatchers.Main) {
        processMissingFilesBlock(missingFiles)
    }
}
