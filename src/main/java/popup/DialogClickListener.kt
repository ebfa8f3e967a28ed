/*
 * Handles clicks for several dialog and list rows, with kind picking the branch and target and
 * payload cast to the types that branch expects. Kind 0 drives a rewarded-ad versus upgrade popup:
 * it tracks the click, then opens a paywall, reports a custom result or starts the watch-ad flow.
 * The watch-ad state lives in the view model's savedStateHandle and uiState. Kind 1 calls a
 * handler with the index and closes a dialog. Kinds 2 to 7 post work to an adapter, and every
 * other value updates a checkbox before notifying a holder.
 * Kind 0 (another version's rewarded-vs-pro popup, whose members it read) and the checkbox kind are
 * not kept: no caller constructs them.
 */
package popup

import kotlin.jvm.functions.Function1
import android.view.View
import adapter.FavoriteFileViewHolder
import adapter.FileItemViewHolder
import adapter.FileListAdapter2
import adapter.ItemViewHolder
import adapter.RecentFileViewHolder
import adapter.RecentItemViewHolder
import adapter.SearchItemViewHolder
import androidx.appcompat.app.AlertDialog

/**
 * [View.OnClickListener] whose behaviour is selected by [kind].
 *
 * - 0: CTA row — [target] is [RewardedVsGoProPopup], [index] its slot, [payload] the [PopupCta].
 */
class DialogClickListener(
    val target: Any,
    val index: Int,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Same object as the primary constructor, with index and payload swapped in the argument list,
     * so callers can pass them in either order.
     */
    constructor(target: Any, payload: Any, index: Int, kind: Int) : this(target, index, payload, kind)

    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val handler = target as Function1<Any?, Any?>
                val dialog = payload as AlertDialog
                // The handler is called with the index before the dialog is dismissed.
                handler.invoke(index)
                dialog.dismiss()
            }
            2 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as ItemViewHolder
                // Kinds 2 to 7 share one pattern: the adapter, index and a holder type specific to
                // the kind go to adapter.fastClickGate.throttle through IndexedTask, tagged 20 to 25 in kind order.
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 20))
            }
            3 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as RecentItemViewHolder
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 21))
            }
            4 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as FileItemViewHolder
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 22))
            }
            5 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as SearchItemViewHolder
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 23))
            }
            6 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as RecentFileViewHolder
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 24))
            }
            7 -> {
                val adapter = target as FileListAdapter2
                val holder = payload as FavoriteFileViewHolder
                adapter.fastClickGate.throttle(androidx.media3.common.util.IndexedTask(adapter, index, holder, 25))
            }
        }
    }
}
