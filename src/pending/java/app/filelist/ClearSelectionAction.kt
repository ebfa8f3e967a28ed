/*
 * A callback on an AllFilesAdapter: mode 0 turns onboarding off and empties every selection, while
 * other modes, only during onboarding, restart the selection from empty and refill it off the main
 * thread.
 */
package app.filelist

import app.ads.listing.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearSelectionAction(
    private val adapter: AllFilesAdapter,
    private val mode: Int
) : () -> Unit {


    override fun invoke() {
        val a = adapter
        when (mode) {
            0 -> {
                AppState.isOnboarding = false
                a.checkedPaths.clear()
                (AppState.fileListLiveData.value as? ArrayList<String>)?.clear()
                a.notifyDataSetChanged()
            }

            else -> {
                if (AppState.isOnboarding) {
                    a.checkedPaths.clear()
                    CoroutineScope(Dispatchers.IO).launch {
                        LoadFilePathsCoroutine(a).load()
                    }
                }
            }
        }
    }


}
