/*
 * Runs one of three suspend blocks chosen by kind. Kind 0 is a one-shot timeout for the loading
 * skeleton, kind 1 hands the subscription UI state to a PaywallUiUpdateCoroutine, and any other
 * kind runs kind 1 tied to the view lifecycle.
 */
package app.legal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.lambda.PaywallUiUpdateCoroutine
import app.resources.StringResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.flow2.j

class PaywallCollector(
    private val fragment: FreePaidPaywallFragment,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                // Stops the loading shimmer once the plans have not arrived in time
                delay(1800L)
                // The checks come after the delay because the view may be gone by then; a false
                // skeletonShown means the plans arrived in time and nothing is changed.
                if (fragment._binding == null || !fragment.skeletonShown) return
                val b = fragment.binding
                SkeletonPlaceholders.stopShimmer(b.planCardShimmer)
                SkeletonPlaceholders.stopShimmer(b.priceShimmer)
                b.plansStatusText.text = fragment.getString(StringResources.plans_temporarily_unavailable)
            }
            1 -> {
                fragment.subscriptionViewModel.uiState.j(PaywallUiUpdateCoroutine(fragment, null, 25))
            }
            else -> {
                // Kind 1 starts each time the view reaches STARTED and is cancelled when it drops
                // below that, so updates never reach a stopped view.
                fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, PaywallCollector(fragment, 1))
            }
        }
    }
}
