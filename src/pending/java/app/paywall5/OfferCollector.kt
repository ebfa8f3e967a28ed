/*
 * Feeds VariantFreeTrialFragment's view-model UI state, together with an IapSdk, into
 * PaywallUpdateTask, restarting collection across the fragment's view lifecycle.
 */
package app.paywall5

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.prefs.PaywallUpdateTask
import app.resources.IapSdk
import kotlinx.coroutines.flow.collectLatest

class OfferCollector(
    private val fragment: VariantFreeTrialFragment,
    private val config: IapSdk,
) {

    suspend fun run() {
        // A newer state cancels PaywallUpdateTask's handling of the previous one before it
        // finishes.
        fragment.subscriptionViewModel.uiState.collectLatest(PaywallUpdateTask(fragment, config, null, 6))
    }

    // Collects the UI state only while the view is at least STARTED.
    suspend fun runStarted() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            OfferCollector(fragment, config).run()
        }
    }
}
