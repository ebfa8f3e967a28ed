/*
 * Pushes MultiPlanCompareFragment's view-model UI state, with a PaywallScreenConfig, into
 * PaywallUpdateTask while the fragment's view is started.
 */
package app.paywall5

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.prefs.PaywallUpdateTask
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import kotlinx.coroutines.flow.collectLatest

class PaywallCollector(
    private val fragment: MultiPlanCompareFragment,
    private val config: PaywallScreenConfig,
) {

    suspend fun run() {
        fragment.subscriptionViewModel.uiState.collectLatest(PaywallUpdateTask(fragment, config, null, 5))
    }

    // Collects the UI state only while the view is at least STARTED.
    suspend fun runStarted() {
        // Each return to STARTED relaunches run on a fresh collector, and leaving STARTED cancels
        // the running collection.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PaywallCollector(fragment, config).run()
        }
    }
}
