/*
 * Applies one file-system change to the app's lists, and `mode` picks which change it is. Modes 0
 * and 1 build a record from the file on disk and add it to the home or storage view model. Modes 2
 * and 3 remove an entry by path from one of those view models, and any other value removes the
 * path held in state.movedFromAbsolutePath. All shared state comes through the
 * RecursiveFileObserver passed in (view models, flags, notifier, application) and through
 * AppState, and each event is handled by one run() call.
 */
package app.ads.listing

import android.util.Log
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

class FileEventHandler(
    val path: String,
    val state: RecursiveFileObserver,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {

            // A document was created
            0 -> {
                // The record is filled from the file as it is when run() executes, so size and
                // modified time are read then; a new document starts with lastOpen 0 and is
                // neither favourite nor recent.
                val file = File(path)
                val data = AllFiles_RealmDataModel()
                data.file_Name = file.name
                data.file_path = file.absolutePath
                data.file_lastModified = file.lastModified()
                data.file_lastOpen = 0
                data.file_lastFvrt = 0
                data.file_size = file.length()
                data.file_Is_Favorite = false
                data.file_Is_Recent = false
                data.extension = file.extension


                val viewModel = state.homeViewModel
                // If the home view model is null, the record is dropped, but the branch still goes
                // on to the path check and the notification below.
                viewModel?.addLocalPDFData(data)
                // A path containing ".mtp" or ".pending" anywhere only sets state.isStarted, so
                // such files raise no notification.
                if (path.contains(".mtp") || path.contains(".pending")) {

                    Log.e("is_mtp_file", state.isStarted.toString() + "")
                    state.isStarted = true

                } else {
                    // The notification also needs a non-null application and string resource; if
                    // either is missing, it is skipped silently.
                    if (!AppState.isLocked) {
                        val context = state.application
                        if (context != null) {
                            val strFile = context.resources?.getString(R.string.new_file_found)

                            if (strFile != null) {
                                state.notifier?.showNotification(strFile + " " + file.name, file.absolutePath)
                            }
                        }
                    }
                }
            }


            // Any other file was created
            1 -> {
                Log.e("Created_Path", path)

                Log.e("Created_Path_lstMdfied", File(path).lastModified().toString() + "")

                Log.e(
                    "Created_Path_lstMdfied",
                    formatDateTime(File(path).lastModified()).toString() + ""
                )


                val file = File(path)
                val data = All_Storage_Files_RealmDataModel()
                data.file_Namee = file.name
                data.file_pathh = file.absolutePath
                data.file_lastModifiedd = file.lastModified()
                Log.e("FIleeeeeModified", "-> 2 -->" + file.lastModified())
                Log.e("FIleeeeeModified", "-> 2 -->" + file.absolutePath)

                data.file_sizee = file.length()

                val viewModel = state.storageViewModel
                viewModel?.addLocalOthersData(data)
            }


            // A document was deleted
            2 -> {
                val viewModel = state.homeViewModel
                // The key gets a leading slash, so path "a/b.pdf" is deleted as "/a/b.pdf"; the
                // selection below is matched with the same key.
                viewModel?.deleteDocByPath(arrayListOf("/$path"))


                val from = AppState.isBusy
                if (AppState.selectionLiveData.value != null) {
                    if (AppState.selectionLiveData.value!!.contains("/$path")) {
                        // The selected list is changed in place and then posted again as the same
                        // object, so observers hear of the removal; postValue allows this to run
                        // off the main thread.
                        AppState.selectionLiveData.value!!.remove("/$path")
                        AppState.selectionLiveData.postValue(AppState.selectionLiveData.value)

                    }
                }
            }


            // Any other file was deleted
            3 -> {


                Log.e("REC_Deleted_Path2", path)


                val viewModell = state.storageViewModel
                viewModell?.deleteDocByPath(arrayListOf("/$path"))
            }


            // A file was moved away
            else -> {
                if (state.movedFromAbsolutePath != null) {
                    Log.e("REC_Deleted_Path3", state.movedFromAbsolutePath.toString())
                }


                val viewModel = state.homeViewModel
                // Unlike modes 2 and 3, the key deleted here is the stored moved-from path, while
                // the selection below is still matched on "/" plus path.
                viewModel?.deleteDocByPath(arrayListOf(state.movedFromAbsolutePath.toString()))

                if (AppState.selectionLiveData.value != null) {
                    if (AppState.selectionLiveData.value!!.contains("/$path")) {
                        AppState.selectionLiveData.value!!.remove("/$path")
                        AppState.selectionLiveData.postValue(AppState.selectionLiveData.value)

                    }
                }
            }
        }
    }

}
