/*
 * Sorts the files in place with ListUtils according to two stored preferences, sortingBy_ (default
 * "3") and sortingType_ (default "1"). It then switches to the main thread and passes the same
 * list to loadAdListSuspend.
 */
package files

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.AppPrefs
import sc.c_2
import sorting.ListUtils
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

suspend fun sortFilesSuspend( files: ArrayList<AllFiles_RealmDataModel>, fragment: FilesFragment){
    // Unrecognised values, or a null AppPrefs.prefs, skip sorting, and the list still reaches
    // loadAdListSuspend in its incoming order.
    when (AppPrefs.prefs?.getString("sortingBy_", "3")) {
        "1" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> ListUtils.sort(c_2(21), 19, files)
                "2" -> ListUtils.sort(c_2(23), 20, files)
            }
        }
        "2" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> ListUtils.sort(c_2(24), 21, files)
                "2" -> ListUtils.sort(c_2(25), 22, files)
            }
        }
        "3" -> {
            when (AppPrefs.prefs?.getString("sortingType_", "1")) {
                "1" -> ListUtils.sort(c_2(26), 23, files)
                "2" -> ListUtils.sort(c_2(22), 18, files)
            }
        }
    }
    withContext(Dispatchers.Main) {
        loadAdListSuspend(files, fragment) }
}
