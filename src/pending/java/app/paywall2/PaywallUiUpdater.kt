/*
 * Applies merged subscription data to one of two paywall fragments, or starts two coroutines,
 * depending on the case index fixed at construction. Each fragment update first returns early when
 * the fragment is detached or its binding is gone. It then merges the incoming UiState into the
 * fragment's cached subscription list and stores the result back. The single-plan path picks one
 * product and fills the headline, body, call-to-action and billing summary. The trial image path
 * splits the configured plan ids into a trial product and a non-trial product, then decides
 * whether a toggle between them is shown. Both paths leave selection state on the fragment, and
 * later updates compare against it.
 */
package app.paywall2

import android.view.View
import app.animation2.crossfadePaywallText
import app.animation2.fadeInPaywallView
import app.resources.StringResources
import app.billing5.CallbackAdapter
import app.iap.SubscriptionListResolver
import app.iap.UiState
import app.paywall5.SinglePlanFreeTrialFragment
import app.paywall5.TrialImageTextFragment
import app.sort.OrderComparator
import app.support.billingSummaryLine
import app.support.gone
import app.support.periodLabelForProduct
import app.support.resolveMarketingLine
import app.support.show
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

// One suspend block per caseIndex; the constructor arguments mean different things in each case.
class PaywallUiUpdater(
    private val target: Any?,
    private val arg: Any?,
    private val variant: Any?,
    private val caseIndex: Int
) : suspend (Any?) -> Unit {

    /**
     * The receiver is cast to CoroutineScope in case 0 and to UiState otherwise, so a receiver of
     * the other type throws ClassCastException.
     */
    override suspend fun invoke(receiver: Any?) {
        when (caseIndex) {
            0 -> launchObservers(receiver as CoroutineScope)
            1 -> updateSinglePlan(target as SinglePlanFreeTrialFragment, receiver as UiState)
            else -> updateTrialImageText(
                target as TrialImageTextFragment,
                receiver as UiState,
                arg as PaywallScreenConfig?,
                variant as VariantConfig?
            )
        }
    }

    private fun launchObservers(scope: CoroutineScope) {
        val source = target as e2.y_2
        // Both coroutines get the same source taken from target; arg goes to the first launch and
        // variant to the second.
        scope.launch(block = p0.h0_2(source, arg as p0.d1_2, null, 0) as suspend CoroutineScope.() -> Unit)
        scope.launch(block = l2.d3_2(source, variant as t0.h0_2, null, 8) as suspend CoroutineScope.() -> Unit)
    }

    private suspend fun updateSinglePlan(fragment: SinglePlanFreeTrialFragment, state: UiState) {
        // The binding and requireContext calls below need an attached fragment with a live view,
        // so the update stops here otherwise.
        if (!fragment.isAdded || fragment._binding == null) return
        // A null result ends the update and leaves the cached list unchanged.
        val merged = SubscriptionListResolver.resolveList(state, fragment.latestSubs) ?: return
        fragment.latestSubs = merged

        val productId = fragment.viewModel.value.resolvePlan(fragment.screenConfig, merged).productId
        // Only a non-null id that differs from the current one replaces it, so a null resolution
        // keeps the earlier selection.
        if (productId != null && productId != fragment.selectedProductId) {
            fragment.selectedProductId = productId
        }

        val sel = fragment.selectedProductId ?: return
        // The update stops when nothing is selected or the selected id is absent from the merged
        // list.
        val info = merged.find { it.productId == sel } ?: return

        val binding = fragment.binding
        val hasTrial = info.hasFreeTrial
        val headline = fragment.resolveHeadline(hasTrial)
        val ctx = fragment.requireContext()

        resolveMarketingLine(
            info.hasFreeTrial,
            headline,
            ctx,
            StringResources.single_plan_headline_fallback,
            StringResources.unlock_premium_feature
        ).also { binding.headlineText.text = it }

        val body = fragment.resolveBody(hasTrial)
        // A null body leaves the view's previous text and visibility as they were.
        if (body != null) {
            binding.bodyText.text = body
            binding.bodyText.visibility = View.VISIBLE
        }

        binding.ctaButton.text = fragment.resolveCtaText(hasTrial)

        val period = periodLabelForProduct(info.productId, fragment.latestSubs, fragment.resources)
        val raw = billingSummaryLine(info, period, fragment.resources)
        // Trailing periods are stripped first, so "Billed yearly." and "Billed yearly" count as
        // the same summary.
        val summary = raw.trimEnd('.')
        // This returns before lastBillingSummary is written, so the next non-blank summary is
        // compared against the one shown before the blank.
        if (summary.isBlank()) {
            binding.billingSummaryText.visibility = View.GONE
            return
        }

        binding.billingSummaryText.visibility = View.VISIBLE
        val prev = fragment.lastBillingSummary
        // changed is false when there is no earlier summary, so the first summary takes the
        // fade-in branch.
        val changed = prev != null && prev != summary

        // First summary fades in, a changed one crossfades, an unchanged one is just set
        when {
            fragment.lastBillingSummary == null -> {
                binding.billingSummaryText.text = summary
                fadeInPaywallView(binding.billingSummaryText, 200L)
            }
            changed -> {
                crossfadePaywallText(binding.billingSummaryText, summary)
            }
            else -> {
                binding.billingSummaryText.text = summary
            }
        }

        fragment.lastBillingSummary = summary
    }

    private suspend fun updateTrialImageText(
        fragment: TrialImageTextFragment,
        state: UiState,
        config: PaywallScreenConfig?,
        variant: VariantConfig?
    ) {
        if (!fragment.isAdded || fragment._binding == null) return
        val merged = SubscriptionListResolver.resolveList(state, fragment.latestSubs) ?: return
        fragment.latestSubs = merged

        // Blank ids are dropped, and a null config or null plan list gives an empty list.
        val ids: List<String> = config?.planIds?.mapNotNull { entry ->
            val id = entry.id
            if (id.isBlank()) null else id
        } ?: emptyList()

        val normalized = ids.toSet()
        // True when any configured id that appears in the merged list offers a free trial.
        val hasTrial = merged.any { it.productId in normalized && it.hasFreeTrial }

        val ctx = fragment.requireContext()
        val binding = fragment.binding

        binding.headlineText.text = resolveMarketingLine(
            hasTrial,
            fragment.resolveHeadline(hasTrial),
            ctx,
            StringResources.freetrial_how_annual_trial_works,
            StringResources.get_unlimited_access
        )

        binding.bodyText.text = resolveMarketingLine(
            hasTrial,
            fragment.resolveBody(hasTrial),
            ctx,
            StringResources.unlock_pro,
            StringResources.accessible_anywhere
        )

        // First configured plan with a free trial and first one without
        val (trialProductId, paidProductId) = if (ids.isEmpty()) {
            Pair<String?, String?>(null, null)
        } else {
            // associateBy keeps the last entry when a productId occurs more than once.
            val byProductId = merged.associateBy { it.productId }
            // Configured ids missing from the merged list fall into neither group; with ids [a, b,
            // c] where a and c have trials, the trial list is [a, c] and the paid list is [b].
            var trialProducts = ids.filter { id ->
                val info = byProductId[id]
                info != null && info.hasFreeTrial
            }
            if (trialProducts.size > 1) {
                // A list with one or no element keeps its configured order and is not sorted.
                trialProducts = trialProducts.sortedWith(OrderComparator(OrderComparator(fragment, 2), 3))
            }
            var paidProducts = ids.filter { id ->
                val info = byProductId[id]
                info != null && !info.hasFreeTrial
            }
            if (paidProducts.size > 1) {
                paidProducts = paidProducts.sortedWith(OrderComparator(OrderComparator(fragment, 2), 3))
            }
            Pair(trialProducts.firstOrNull(), paidProducts.firstOrNull())
        }

        // The trial pick is stored in productId and the non-trial pick in analyticsSource, and the
        // rest of this method reads both back from the fragment.
        fragment.productId = trialProductId
        fragment.analyticsSource = paidProductId

        val useToggle: Boolean = when {
            // A null variant or null flags count as allowing the toggle; it is then shown only
            // when both a trial and a non-trial product were found.
            variant?.showTrialToggle != false -> {
                if (variant?.trialToggle?.show == false) false
                else {
                    val hasAnnual = fragment.productId != null
                    val hasHighest = fragment.analyticsSource != null
                    hasAnnual && hasHighest
                }
            }
            else -> false
        }

        // Timber applies this tag only to the next log call.
        Timber.tag("Fragment")
        Timber.d("showToggle: $useToggle")

        if (!useToggle) {
            binding.toggleContainer.gone()
        } else {
            binding.toggleContainer.show()
        }

        val trialId = fragment.productId
        if (!useToggle) {
            // Without a toggle, the selection falls back from the trial product to the non-trial
            // product to the view model's plan.
            fragment.selectedProductId = trialId
                ?: fragment.analyticsSource
                ?: fragment.viewModel.value.resolvePlan(config, fragment.latestSubs).productId
            // When both selectedProductId and productId are null they compare equal, so the trial
            // wording is used.
            binding.ctaButton.text = fragment.resolveCtaText(fragment.selectedProductId == fragment.productId)
            fragment.highlightPage(fragment.selectedProductId == fragment.productId)
        } else {
            val productIdSet = listOfNotNull(trialId, fragment.analyticsSource).toSet()
            // An earlier selection that is still one of the two candidates is kept across updates.
            if (!productIdSet.contains(fragment.selectedProductId)) {
                // The non-trial product is chosen when defaultChecked is false or no trial product
                // exists; otherwise the trial product is chosen.
                if (variant?.trialToggle?.defaultChecked == false || fragment.productId == null) {
                    fragment.selectedProductId = fragment.analyticsSource ?: fragment.productId
                } else {
                    fragment.selectedProductId = fragment.productId
                }
            }

            val sel = fragment.selectedProductId == fragment.productId
            binding.trialToggle.setChecked(sel, false, false)
            binding.ctaButton.text = fragment.resolveCtaText(sel)
            fragment.highlightPage(sel)

            // The listener is replaced on every update that shows the toggle.
            binding.trialToggle.setOnCheckedChangeListener(CallbackAdapter(fragment, 16))
        }

        // Runs in both modes, after the selection has been settled.
        fragment.updateBillingSummary()
    }
}
