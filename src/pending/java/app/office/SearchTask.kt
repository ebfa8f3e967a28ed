/*
 * Runs after a sheet find finishes. It returns at once if its token no longer matches; otherwise
 * it publishes the match keys and the wrap flag into selectionState and picks the first match at
 * or after the given page position. It logs a timing line when the host has a debug tag, passes
 * the chosen match to host.applyPosition, redraws and hands the result to the callback.
 */
package app.office

import android.util.Log
import office.viewer.OfficeSheetFindResult
import kotlin.math.max

/** Applies a finished find to the sheet view, unless a newer find replaced it, and reports the result. */
class SearchTask(
    private val host: SheetView,
    private val token: Int,
    private val query: String,
    private val keys: LongArray,
    private val flags: IntArray,
    private val pageIndex: Int,
    private val left: Int,
    private val top: Int,
    private val callback: (OfficeSheetFindResult?) -> Unit,
    private val matchCase: Boolean,
    private val scanNanos: Long,
) : Runnable {
    override fun run() {
        synchronized(host.touchHelper) {
            // Checked and zeroed under the touchHelper lock, so a task runs only while its token
            // equals host.touchHelper.b.
            if (token != host.touchHelper.b) return
            host.touchHelper.b = 0
        }
        val wrapped = flags[0] != 0
        // Publish the keys and build the result under the same lock.
        val result = synchronized(host.selectionState) {
            host.selectionState.words = keys
            host.selectionState.wrapped = wrapped
            if (keys.isEmpty()) {
                host.selectionState.index = -1
                OfficeSheetFindResult(0, 0, wrapped, null)
            } else {
                // Example: page 2, left 3, top 5 gives (2 shl 40) or (3 shl 16) or 5 =
                // 2199023452165; a negative left or top counts as 0.
                val targetKey = (max(0, left).toLong() shl 16) or
                    (pageIndex.toLong() shl 40) or max(0, top).toLong()
                val found = keys.binarySearch(targetKey)
                // binarySearch needs keys sorted ascending; a miss yields the insertion point, so
                // with keys [10, 20, 30] a target of 25 selects index 2 and 35 wraps to 0.
                val forward = if (found < 0) -found - 1 else found
                val past = forward >= keys.size
                // Past the last match, wrap to the first.
                host.selectionState.index = if (past) 0 else forward
                host.selectionState.current().copy(wrapped = past)
            }
        }
        host.debugLogTag?.let {
            val micros = scanNanos / 1000
            val truncated = result.truncated
            Log.i(
                it,
                "find '$query' hits=${result.total} truncated=$truncated " +
                    "matchCase=$matchCase scanUs=$micros",
            )
        }
        host.applyPosition(result.match)
        host.invalidate()
        callback(result)
    }
}
