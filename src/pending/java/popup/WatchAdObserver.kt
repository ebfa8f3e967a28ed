/*
 * Feeds a fragment's view-model UI state and effects back into that fragment's watch-ad UI while
 * its view is started.
 */
package popup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class WatchAdObserver(private val fragment: MergeSplitViewHolder) {

  suspend fun observe() {
    // Both collectors stop when the view falls below STARTED and restart on return, and observe
    // suspends until the view is destroyed.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
      launch {
        fragment.getViewModel().uiState.collect { fragment.applyWatchAdUi(it) }
      }
      launch {
        fragment.getViewModel().effects.collect { fragment.handleWatchAdEffect(it) }
      }
    }
  }
}
