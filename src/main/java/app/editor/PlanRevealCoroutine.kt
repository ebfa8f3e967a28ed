/*
 * The hero-video paywall's delayed plan reveal (kind 2): after the delay, the selected plan card
 * is scrolled into view if the fragment still has its view.
 */
package app.editor

import app.actions.PlanReveal
import app.paywall5.PaywallFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlanRevealCoroutine(
    private val fragment: PaywallFragment,
    private val selectedIndex: Int,
    private val plans: List<*>,
    private val delayMs: Long,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMs)
        if (!fragment.isAdded || fragment._binding == null || plans.isEmpty()) return
        PlanReveal.applyHorizontalPlanReveal(
            fragment.binding.packagesScroll, fragment.binding.packagesSection, fragment.viewLifecycleOwner, selectedIndex,
        )
    }
}
