/*
 * Reads every row of all_files_storage_data, newest File_lastModifiedd first, into
 * All_Storage_Files_RealmDataModel objects and hands the list to the callback on the main thread.
 * When the view model has no database the callback receives null instead of an empty list. Column
 * positions are looked up by name once, before the cursor loop, and each row becomes one model.
 */
package app.files2

import android.util.Log
import app.db.FileQueriesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

suspend fun loadAllStorageFiles(
    vm: AllStorageFilesVM,
    callback: (List<All_Storage_Files_RealmDataModel>?) -> Unit,
) {
    Log.e("testing--", "onFiles1")
    val dao = vm.db
    val files: ArrayList<All_Storage_Files_RealmDataModel>?
    if (dao != null) {
        val impl = dao as FileQueriesImpl
        val query = u1.u_2.a(0, "select * from all_files_storage_data order by File_lastModifiedd desc")
        val database = impl.database
        database.b()
        val cursor = database.i(query)
        files = try {
            val pathIndex = com.bumptech.glide.e_2.R(cursor, "File_pathh")
            val nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Namee")
            val lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModifiedd")
            val sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_sizee")
            // Sized from the cursor's row count so the list does not grow while rows are added.
            val result = ArrayList<All_Storage_Files_RealmDataModel>(cursor.count)
            while (cursor.moveToNext()) {
                val model = All_Storage_Files_RealmDataModel()
                model.setFile_pathh(cursor.getString(pathIndex))
                model.setFile_Namee(cursor.getString(nameIndex))
                // Modified time and size are checked with isNull first, so a missing value stays
                // null in the model rather than being read as a number.
                model.setFile_lastModifiedd(if (cursor.isNull(lastModifiedIndex)) null else cursor.getLong(lastModifiedIndex))
                model.setFile_sizee(if (cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex))
                result.add(model)
            }
            result
        } finally {
            // Cursor and query are released even when mapping a row throws; the exception still
            // propagates and the callback is skipped.
            cursor.close()
            query.h()
        }
    } else {
        files = null
    }
    withContext(Dispatchers.Main) {
        callback(files)
    }
}
