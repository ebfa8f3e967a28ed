/*
 * Names the hero-video paywall (PaywallFragment) calls that its version of the tree kept in merged
 * callback classes: OfficeChromePart (kind 0: a plan card's tap selects the plan; kind 1: after
 * the video fade-out the still image takes over; kind 3: the binding's lazy holder), ChromeParts
 * (a posted rerun of the footer snap), PaywallCoroutines (kind 1: the hero video starts playing;
 * kind 3: the loaded plans are rendered), the timeline rows' views and Java's String.concat.
 */
package app.paywall5

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing3.PlanBilling
import app.binding.StepItemBinding
import app.binding.TodayStepBinding
import app.paywall.flow.availableProducts
import app.resources.ViewIds
import kotlinx.coroutines.CoroutineScope

internal fun String.concat(other: String): String = this + other

class OfficeChromePart(private val fragment: PaywallFragment, private val kind: Int) : () -> Any?, (Any?) -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            1 -> if (fragment._binding != null) {
                fragment.binding.heroVideo.visibility = View.GONE
                fragment.binding.heroImage.visibility = View.VISIBLE
                fragment.binding.heroImage.alpha = 1f
                fragment.runPendingAction()
                fragment.releaseVideo()
            }
            3 -> return fragment.binding
        }
        return Unit
    }

    override fun invoke(p1: Any?): Any? {
        val productId = p1 as? String ?: return Unit
        fragment.selectedProductId = productId
        fragment.bindPlanDetails(fragment.latestSubs.firstOrNull { it.productId == productId })
        fragment.updateBillingSummary(productId)
        return Unit
    }
}

class ChromeParts(private val fragment: PaywallFragment, private val action: Function0<*>, private val kind: Int) : Runnable {
    override fun run() {
        if (fragment._binding != null && fragment.isAdded) action.invoke()
    }
}

class PaywallCoroutines(private val fragment: PaywallFragment, private val unused: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> fragment.videoPlayer?.setPlayWhenReady(true)
            3 -> fragment.subscriptionViewModel.availableProducts.collect { subs ->
                fragment.latestSubs = subs
                fragment.renderPlans(
                    PlanBilling.buildPlanUiModelsFromConfigIds(fragment.screenConfig()?.planIds.orEmpty(), subs, fragment.resources),
                )
                val selected = fragment.selectedProductId ?: return@collect
                fragment.bindPlanDetails(subs.firstOrNull { it.productId == selected })
                fragment.updateBillingSummary(selected)
            }
        }
    }
}

internal val StepItemBinding.title: TextView get() = stepTitle
internal val StepItemBinding.description: TextView get() = stepDesc
internal val StepItemBinding.icon: ImageView get() = stepIcon
internal val StepItemBinding.connector: View get() = lineConnector

internal val TodayStepBinding.title: View get() = root.findViewById(ViewIds.tvStepTitle)
internal val TodayStepBinding.description: View get() = root.findViewById(ViewIds.tvStepDesc)
internal val TodayStepBinding.icon: View get() = root.findViewById(ViewIds.ivStepIcon)
internal val TodayStepBinding.connector: View get() = root.findViewById(ViewIds.lineConnector)
