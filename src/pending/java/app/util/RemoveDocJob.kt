/*
 * Removes "/" plus compPath from the home view model and from the selection set, so "sdcard/a.pdf"
 * is removed as "/sdcard/a.pdf". The set is posted only when it held that path.
 */
package app.util

import app.ads.listing.AppState

//Check InApp File Removed
fun RecursiveFileObserver.runRemoveDoc (compPath: String) {
    if (homeViewModel != null) {
        homeViewModel?.deleteDocByPath(arrayListOf("/$compPath"))
    }
    if (AppState.selectionLiveData.value != null) {
        AppState.selectionLiveData.apply {
            if (value!!.contains("/$compPath")) {
                value!!.remove("/$compPath")
                postValue(value)
            }
        }
    }
    return
}
