/*
 * PaywallFragment uses the same timeout and collect flow, but its Loaded handling only announces
 * the plans and stops the shimmer. An Error state shows a checking-again message only when the
 * status text is not already visible, so whichever status message becomes visible first is not
 * overwritten by a later Error.
 */
package app.paywall4

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.actions.SkeletonPlaceholders
import app.resources.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import pdf.documentreader.pdfreader.documentviewer.appActions.showToast

suspend fun PaywallFragment.hideSkeletonsAfterDelay() {
    // After 1800 ms it acts only if the view still exists and skeletonsShown is still true.
    delay(1800)
    if (_binding != null && skeletonsShown) {
        val b = _binding ?: return
        SkeletonPlaceholders.stopShimmer(b.plansShimmer)

        b.plansStatusText.visibility = View.VISIBLE
        b.plansStatusText.text = getString(StringResources.plans_temporarily_unavailable)

    }
}

suspend fun PaywallFragment.collectPlans() {
    subscriptionViewModel.uiState.collectLatest { state ->
        when (state) {
            is UiState.Loading -> {

            }

            is UiState.IapMissingForFlavor -> {


                // Only a toast is shown here; no plan view is changed.
                showToast(
                    requireContext(),
                    requireContext().getString(StringResources.iap_missing_ask_dev)
                )
            }

            is UiState.Error -> {
                val b = _binding ?: return@collectLatest
                // Example: if the timeout fires at 1.8 s and shows the unavailable text, a later
                // Error leaves it alone; if an Error arrives first, it shows checking-again, and
                // the timeout then replaces that text.
                if (b.plansStatusText.visibility != View.VISIBLE) {
                    b.plansStatusText.visibility = View.VISIBLE
                    b.plansStatusText.text = getString(StringResources.plans_checking_again)
                }
            }

            is UiState.Loaded -> {
                // Accessibility: announce when real plans are ready.
                requireView().announceForAccessibility(getString(StringResources.plans_loaded))

                // Hide skeletons and show the real UI.
                val b = _binding ?: return@collectLatest
                // Unlike the trial fragment, this branch leaves the skeleton children, height and
                // status text as they are; only the shimmer stops.
                SkeletonPlaceholders.stopShimmer(b.plansShimmer)


            }

            is UiState.Idle -> {

            }
        }
    }
}

suspend fun PaywallFragment.repeatCollectPlansWhenStarted() {
    // collectPlans runs each time the view lifecycle reaches STARTED and is cancelled below it;
    // the call returns only when the view lifecycle is destroyed.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPlans()
    }
}
