/*
 * Scans MediaStore's external files for thirteen MIME types, among them documents, MP3 audio, JPEG
 * images, MP4 video and APKs, newest modification first. Each row for which
 * AppUtils.hasExtensionInPath is false becomes a record of full path, file name, modification time
 * and size. Errors inside the query or the loop are logged, and whatever was collected is then
 * inserted through the activity's AllStorageFilesVM.
 */
package app.main.tasks

import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.util.AppUtils
import com.ironsource.mediationsdk.a0_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

suspend fun storageScan(activity: MainActivity) {
    val vm: AllStorageFilesVM = activity.secondaryStorageVm.value
    val contentResolver = activity.contentResolver
    val textSetting = AppUtils.textSettingA
    val FilesArray = mutableListOf<All_Storage_Files_RealmDataModel>()
    // The projection comes from a0_2(1), a different argument from the document scan.
    val projection by lazy(a0_2(1))
    val uri: Uri = MediaStore.Files.getContentUri("external")
    // Thirteen types, matching the thirteen placeholders in the selection one for one.
    val extensions = arrayOf("application/pdf", "audio/mpeg","application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.wordprocessingml.document","application/vnd.openxmlformats-officedocument.wordprocessingml.template","application/msword","application/vnd.ms-powerpoint","application/vnd.openxmlformats-officedocument.presentationml.presentation","text/plain","image/jpg","image/jpeg","video/mp4","application/vnd.android.package-archive")
    val sortOrder: String = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
try {
    val cursor = contentResolver.query(
        uri,
        projection as Array<String>?,
        "mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? OR mime_type like ? ",
        extensions,
        sortOrder
    )
    try {
    // A null cursor skips the loop, so an empty list is inserted.
    while (cursor != null && cursor.moveToNext()) {
        val path: String = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
        // Keeps everything after the last slash: /sdcard/Music/a.mp3 gives a.mp3, and a path with
        // no slash is kept whole.
        val name=path.takeLastWhile { it!='/'}
        val date_modified =
            cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
        val size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
        if (!AppUtils.hasExtensionInPath(path)) {
            FilesArray.add(
                All_Storage_Files_RealmDataModel(

                    path,
                    name,
                    date_modified,
                    size
                )
            )
        }

    }
    } finally {
    // Runs also when a row throws, so the cursor is closed then too.
    cursor?.close()
    }
    Log.e("SSSAAAZZZZ",FilesArray.size.toString())

} catch (e: Exception) {
    Log.e("SSSAAAIIISSSUUE",e.message.toString())
}
    // Runs after the try even when the query failed, inserting the rows read so far, possibly
    // none; the callback is empty.
    vm.insertAllFiles(FilesArray) {
    }

}
