/*
 * Runs one of three paywall coroutines chosen by caseIndex, all working on the shared
 * PaywallFragment. Index 0 waits out a plans timeout and then shows an unavailable message. Index
 * 1 collects the subscription view model's UI state. Any other index reruns index 1 each time the
 * view lifecycle reaches STARTED.
 */
package app.legal

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.binding.PaywallBinding3
import app.lambda.PaywallUiUpdateCoroutine
import app.resources.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

class PaywallScreenJob(
    private val fragment: PaywallFragment,
    private val caseIndex: Int,
) {
    suspend fun run() {
        when (caseIndex) {
            0 -> {
                // Plans timeout: if the skeletons are still showing, report that plans are unavailable.
                delay(1800L)
                if (fragment._binding != null && fragment.skeletonsShown) {
                    val b = fragment.binding as PaywallBinding3
                    SkeletonPlaceholders.stopShimmer(b.packagesSection)
                    b.unavailableText.visibility = View.VISIBLE
                    b.unavailableText.text = fragment.getString(StringResources.plans_temporarily_unavailable)
                }
            }
            1 -> {
                fragment.subscriptionViewModel.uiState.collectLatest(
                    PaywallUiUpdateCoroutine(fragment, null, 24)
                )
            }
            else -> {
                // repeatOnLifecycle cancels the collection when the view drops below STARTED, and
                // it starts a fresh case-1 job when the view is STARTED again.
                fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    PaywallScreenJob(fragment, 1).run()
                }
            }
        }
    }
}
