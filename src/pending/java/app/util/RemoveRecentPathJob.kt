/*
 * Deletes moveFromAbsolutePath from the home view model, but removes "/" plus absoluteDirPath from
 * the selection set, posting the set only when it contained that path.
 */
package app.util

import app.ads.listing.AppState

import android.util.Log

//Check InApp Recent File Delete
fun RecursiveFileObserver.runRemoveRecentPath(absoluteDirPath: String) {
    moveFromAbsolutePath?.let { Log.e("REC_Deleted_Path3", it) }
    if (homeViewModel != null) {
        homeViewModel?.deleteDocByPath(arrayListOf(moveFromAbsolutePath.toString()))
    }
    return  AppState.selectionLiveData.run {
        if (value?.contains("/$absoluteDirPath") == true) {
            value!!.remove("/$absoluteDirPath")
            postValue(value)
        }
    }
}
