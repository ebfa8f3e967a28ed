/*
 * Drives HeroPlansPaywallFragment's UI from its view model's state, collected only while the
 * fragment's view is started.
 */
package app.paywall5

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.lambda.PaywallUiUpdateCoroutine
import kotlinx.coroutines.flow.collectLatest

class ViewStateCollector(private val fragment: HeroPlansPaywallFragment) {

    suspend fun run() {
        // collectLatest cancels handling of an older state once a newer one arrives.
        fragment.subscriptionViewModel.uiState.collectLatest(PaywallUiUpdateCoroutine(fragment, null, 27))
    }

    // Collects the UI state only while the view is at least STARTED.
    suspend fun runStarted() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ViewStateCollector(fragment).run()
        }
    }
}
