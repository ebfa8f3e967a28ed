/*
 * Queries the activity's content resolver with the activity's stored uri, projection, selection,
 * arguments and sort order. Each row whose file still exists on disk becomes a storage file model
 * appended to the activity's fileList. The whole list then goes to the view model for insertion.
 */
package app.ui2

import android.database.Cursor
import android.provider.MediaStore
import android.util.Log
import app.ads.CallbackFunction
import app.text.StringUtils
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import java.io.File

class StorageFilesLoader(val activity: MainFileManagerActivity) {

    fun load() {
        var allFiles: Cursor? = null
        // If the query throws, the error is logged and nothing is added or inserted.
        try { allFiles = activity.contentResolver.query(activity.filesUri, activity.fileQuery, activity.selectionClause, activity.mimeTypes, activity.sortOrder) } catch (c: Exception) { Log.e("SSSAAAIIISSSUUE", c.message.toString());return }
        try {
            // A null cursor skips the loop, yet the list is still passed on for insertion.
            while (allFiles != null && allFiles.moveToNext()) {
                val fData = allFiles.getString(allFiles.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                // The name is derived from the path by afterLast on '/', with the full path given
                // as the third argument.
                val fName = StringUtils.afterLast('/', fData, fData)
                // DATE_MODIFIED is read here and stored in the last-modified slot of the model.
                val fSize = allFiles.getLong(allFiles.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                AppUtils.getFileExtensionLower(fData)
                // Rows whose path no longer exists are dropped. Entries are appended without
                // clearing the list, so earlier contents stay.
                if (File(fData).exists()) activity.fileList.add(All_Storage_Files_RealmDataModel(fData, fName, fSize))
            }
            // An exception inside the loop skips the insert; the cursor is closed in either case.
            allFiles?.close()
            Log.e("SSSAAAZZZZ", activity.fileList.size.toString())
            // The whole fileList is passed, including any entries it held before this load.
            activity.viewModel.insertAllFiles(activity.fileList, CallbackFunction(4))
        } catch (e: Exception) { Log.e("SSSAAAIIISSSUUE", e.message.toString()) } finally { allFiles?.close() }
    }
}
