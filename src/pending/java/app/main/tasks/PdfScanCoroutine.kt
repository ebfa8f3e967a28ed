/*
 * Queries MediaStore's external files for PDF, office and plain-text documents, newest
 * modification first. Each row for which AppUtils.hasExtensionInPath is false becomes a document
 * record. The query and the row loop share one try, so a failure is logged and the rows read
 * before it are still handed to the activity's HomeVM. The cursor is closed in finally whether the
 * loop ends normally or throws.
 */
package app.main.tasks

import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.util.AppUtils
import com.ironsource.mediationsdk.a0_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

suspend fun pdfScan(activity: MainActivity) {
    val vm:HomeVM=activity.vm
    val defaultValue = MainActivity.DEFAULT_VALUE
    val contentResolver = activity.contentResolver
    val textSetting = AppUtils.textSettingA
    val startTime = System.currentTimeMillis()
    val FilesArray = mutableListOf<AllFiles_RealmDataModel>()
    // The projection comes lazily from a0_2(2) and is first read at the query call.
    val projection by lazy(a0_2(2))
    val uri: Uri = MediaStore.Files.getContentUri("external")
    // Eleven MIME types, one for each "mime_type like ?" placeholder in the selection, so adding a
    // type means adding a clause as well. Without wildcards, each LIKE matches the whole type.
    val extensions = arrayOf("application/pdf", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "application/msword", "application/vnd.ms-word.template.macroEnabled.12", "application/mspowerpoint", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain")
    val sortOrder: String = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
try {
    val cursor = contentResolver.query(
        uri,
        projection as Array<String>?,
        "mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? ",
        extensions,
        sortOrder
    )

    try {
    // A null cursor ends the loop at once and leaves the list empty.
    while (cursor != null && cursor.moveToNext()) {
        val path: String = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
        val date_modified =
            cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
        val size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
        val file = File(path)

        if (! AppUtils.hasExtensionInPath(path)) {

            // For /docs/report.pdf the name becomes "report." and the path "/docs/report.",
            // keeping the dot, while the type field is pdf; the two zero longs and the two false
            // flags are the same for every row.
            FilesArray.add(
                AllFiles_RealmDataModel(
                    file.name.removeSuffix(file.extension.lowercase()),
                    file.absolutePath.removeSuffix(file.extension.lowercase()),
                    date_modified,
                    0L, 0L,
                    size, false, false,
                    file.extension.lowercase()

                )
            )
        }

    }
    } finally {
        // Closed even when a row throws.
        cursor?.close()
    }


        Log.e("SSSAAAZZZZ",FilesArray.size.toString())

} catch (e: Exception) {
    Log.e("SSSAAAIIISSSUUE",e.message.toString())
}




    // Whole seconds by integer division, so 2,900 ms logs 2.
    Log.e("Elapsed_Time:", ((System.currentTimeMillis() - startTime)/1000).toString())
    // Runs even after a logged failure and saves whatever rows were collected; the completion
    // callback does nothing.
    vm.saveLocalPDFData(FilesArray) {
    }

}
