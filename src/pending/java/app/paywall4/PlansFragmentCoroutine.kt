/*
 * Extension functions on TrialValuePropFragment drive its plan-loading skeletons.
 * repeatCollectPlansWhenStarted runs collectPlans while the view lifecycle is at least STARTED,
 * and collectPlans turns each subscription UI state into view changes. hideSkeletonsAfterDelay
 * runs as a separate timeout: after 1.8 s it puts an unavailable message next to a skeleton that
 * is still showing. Both read _binding and stop when it is null, so work that arrives after the
 * view is destroyed changes nothing.
 */
package app.paywall4

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.resources.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

suspend fun TrialValuePropFragment.hideSkeletonsAfterDelay() {
    // delay is cancellable, so if the calling coroutine is cancelled within 1800 ms, the timeout
    // does nothing.
    delay(1800)
    if (_binding != null && skeletonsShown) {
        val b = _binding ?: return
        SkeletonPlaceholders.stopShimmer(
            b.plansShimmer,
        )
        b.plansStatusText.visibility = View.VISIBLE
        b.plansStatusText.text = getString(StringResources.plans_temporarily_unavailable)
    }
}

suspend fun TrialValuePropFragment.collectPlans() {
    // collectLatest cancels the handling of a state that is still running when a newer one
    // arrives, so only the newest state is handled to the end.
    subscriptionViewModel.uiState.collectLatest { state ->
        when (state) {
            is UiState.Idle -> {
                // Skeletons stay visible.
            }
            is UiState.Loading -> {
                // Skeletons stay visible.
            }
            is UiState.IapMissingForFlavor -> {
                // Only a toast is shown here; no plan view is changed.
                pdf.documentreader.pdfreader.documentviewer.appActions.showToast(
                    requireContext(),
                    requireContext().getString(StringResources.iap_missing_ask_dev)
                )
            }
            is UiState.Error -> {
            }
            is UiState.Loaded -> {
                // Accessibility: announce when real plans are ready.
                requireView().announceForAccessibility(
                    getString(StringResources.plans_loaded)
                )

                // Hide skeletons and show the real UI.
                val b = _binding ?: return@collectLatest
                SkeletonPlaceholders.stopShimmer(b.plansShimmer)
                // Removing the placeholder children and resetting the height to WRAP_CONTENT and
                // alpha to 1 makes the container size itself to its remaining content at full
                // opacity.
                b.plansShimmer.removeAllViews()
                b.plansShimmer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                b.plansShimmer.alpha = 1f
                b.trialContainer.background = shimmerDrawable
                b.plansStatusText.visibility = View.GONE
                // The trial container is enabled only when onClick is set; a null onClick leaves
                // it disabled.
                b.trialContainer.isEnabled = onClick != null
            }
        }
    }
}

suspend fun TrialValuePropFragment.repeatCollectPlansWhenStarted() {
    // This call suspends until the view lifecycle is destroyed. Collection starts again on every
    // return to STARTED and is cancelled whenever the view drops below STARTED.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPlans()
    }
}
