/*
 * Runs PaywallFragment's timed fallbacks and its view-model state collection; both fallbacks
 * re-check the fragment after waiting, since its view may be gone by then.
 */
package app.paywall5

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.lambda.PaywallUiUpdateCoroutine
import app.resources.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

class PlansLoader(private val fragment: PaywallFragment) {

    // If the skeletons are still shown after the delay, stop them and show the unavailable message.
    suspend fun runFallbackDelayed() {
        delay(1_800L)
        // Checking _binding first keeps the binding accessor from being read after the view was
        // destroyed during the 1.8-second wait.
        if (fragment._binding != null && fragment.skeletonsShown) {
            SkeletonPlaceholders.stopShimmer(fragment.binding.plansShimmer)
            SkeletonPlaceholders.stopShimmer(fragment.binding.contentShimmer)
            fragment.binding.plansMessage.visibility = View.VISIBLE
            fragment.binding.plansMessage.text = fragment.getString(StringResources.plans_temporarily_unavailable)
        }
    }

    suspend fun runHeroFallbackDelayed() {
        delay(1500L)
        // All three conditions must hold; if the fallback hero is already shown or the fragment
        // has lost its view or host, the delayed reset is skipped.
        if (!fragment.showFallbackHero && fragment._binding != null && fragment.isAdded) {
            fragment.resetHeroMedia()
        }
    }

    suspend fun run() {
        fragment.subscriptionViewModel.uiState.collectLatest(PaywallUiUpdateCoroutine(fragment, null, 28))
    }

    // Collects the UI state only while the view is at least STARTED.
    suspend fun runStarted() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PlansLoader(fragment).run()
        }
    }
}
