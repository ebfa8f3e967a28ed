package app.filelist

import app.util.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Mode 0 leaves selection mode and empties every selection; other modes reselect all rows when
 * selection mode is on.
 */
class ClearSelectionAction(
    private val adapter: AllFilesAdapter,
    private val mode: Int
) : () -> Unit {


    override fun invoke() {
        val a = adapter
        when (mode) {
            0 -> {
                AppState.isWatermarked = false
                a.checkedPaths.clear()
                (AppState.recentLiveData.value as? ArrayList<String>)?.clear()
                a.notifyDataSetChanged()
            }

            else -> {
                if (AppState.isWatermarked) {
                    a.checkedPaths.clear()
                    // Filling the set runs off the main thread; the adapter refresh is switched
                    // back to Main inside load.
                    CoroutineScope(Dispatchers.IO).launch {
                        LoadFilePathsCoroutine(a).load()
                    }
                }
            }
        }
    }


}
