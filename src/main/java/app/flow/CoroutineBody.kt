/*
 * Suspend bodies launched with a kind code. Kinds 24 (AllFilesFragment), 27 (DocFilesFragment),
 * 7 (PptFilesFragment) and 11 (TextFilesFragment):
 * sort the snapshot of the tab's files by the order saved in the sort sheet ("sortingBy_" 1 name,
 * 2 size, 3 date newest first; "sortingType_" 2 reverses), then show it on the main thread
 * through ListLoadCoroutine 2 / 4 / 7 / 10.
 */
package app.flow

import app.ads.listing.ListLoadCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import prefs.AppPrefs

class CoroutineBody(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            24, 27, 7, 11 -> {
                val files = first as ArrayList<AllFiles_RealmDataModel>
                files.sortWith(savedOrder())
                withContext(Dispatchers.Main) {
                    when (kind) {
                        24 -> ListLoadCoroutine(2, files, second).invoke(this)
                        27 -> ListLoadCoroutine(4, second, files).invoke(this)
                        7 -> ListLoadCoroutine(7, second, files).invoke(this)
                        else -> ListLoadCoroutine(10, second, files).invoke(this)
                    }
                }
            }
            else -> throw IllegalArgumentException("CoroutineBody kind $kind")
        }
    }

    companion object {
        /** The order saved in the sort sheet (the PDF tab's sortFiles uses it too). */
        fun savedOrder(): Comparator<AllFiles_RealmDataModel> {
            val order: Comparator<AllFiles_RealmDataModel> = when (AppPrefs.prefs?.getString("sortingBy_", "3")) {
                "1" -> compareBy { it.file_Name?.lowercase() }
                "2" -> compareBy { it.file_size }
                // Date: newest first (as the tabs' SortSelector 1 / SaverDispatcher 17 order it).
                else -> compareByDescending { it.file_lastModified }
            }
            return if (AppPrefs.prefs?.getString("sortingType_", "1") == "2") order.reversed() else order
        }
    }
}
