/*
 * Holds the coroutine bodies for PlansPaywallFragment and works through that fragment's binding,
 * flags and view model. One body waits and then swaps the loading skeletons for an unavailable
 * message; the other collects plan lists into renderPlans while the view is at least STARTED.
 */
package app.paywall4

import android.view.View
import app.paywall.flow.availableProducts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.resources.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine bodies of [PlansPaywallFragment]: the plans-unavailable timeout and the
 * plans collector bound to the STARTED lifecycle state.
 */
class PaywallCoroutine(
    private val fragment: PlansPaywallFragment,
) {
    // Shows the "plans unavailable" message if the skeletons are still up after 1.8 s.
    suspend fun showPlansUnavailableAfterTimeout() {
        // 1800 ms after the call, and the check below runs only then.
        delay(1800L)
        // The message shows only if the view still exists and skeletonsShown is still true at that
        // moment.
        if (fragment._binding != null && fragment.skeletonsShown) {
            // Stops the skeleton shimmer so the placeholders don't keep animating under the
            // message.
            SkeletonPlaceholders.stopShimmer(fragment.binding.packagesSection)
            fragment.binding.tvPlansStatus.visibility = View.VISIBLE
            fragment.binding.tvPlansStatus.text = fragment.getString(StringResources.plans_temporarily_unavailable)
        }
    }

    suspend fun collectPlans() {
        // A newer list cancels an unfinished render of the previous one.
        fragment.subscriptionViewModel.availableProducts.collectLatest { plans ->
            fragment.renderPlans(plans)
        }
    }

    suspend fun collectPlansWhileStarted() {
        // Collection is cancelled when the view drops below STARTED and starts again from the flow
        // each time it returns.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectPlans()
        }
    }
}
