/*
 * Starts the page annotation observer and the delayed footer reveal for two paywall screens. Each
 * reveal waits 800 ms and then goes ahead only if the fragment is still added and its binding
 * still exists. List layouts pass the reveal through FooterSnapAction with a gap_8 margin. Grid
 * layouts reveal at once, or, in PaywallFragment, may defer it.
 */
package app.editor

import app.R
import app.logging.LoggerRegistry
import app.paywall4.FooterSnapAction
import app.paywall4.PaywallFragment3
import app.paywall4.PlanRevealAction
import app.paywall5.FooterPostAction
import app.paywall5.FooterRevealAction
import app.paywall5.PaywallFragment
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.delay

suspend fun observePageAnnotations(pageIndex: Int, token: Long, repository: AnnotationRepository, view: PdfEditorView) {
    // collect suspends until the flow completes or the coroutine is cancelled, and each emission
    // triggers a full reload through AnnotationFlowCollector.
    repository.observePage(token, pageIndex).collect(AnnotationFlowCollector(token, view, pageIndex, repository))
}

suspend fun revealPlanFooter(fragment: PaywallFragment3, index: Int, plans: List<*>, requestId: Long) {
    delay(800L)
    if (fragment.isAdded && fragment._binding != null) {
        val offset = fragment.revealOffset()
        val action = PlanRevealAction(fragment, index, offset, requestId, 0)
        if (!fragment.isGridLayout()) {
            val settleMargin = fragment.resources.getDimensionPixelSize(R.dimen.gap_8)
            LoggerRegistry.tag("FooterSnap")
            LoggerRegistry.log("list reveal scheduled index=%d planCount=%d", index, plans.size)
            // In list layout the reveal is not run here; it is passed to FooterSnapAction, which
            // is scheduled through runAfterLayout.
            fragment.runAfterLayout(FooterSnapAction(fragment, index, settleMargin, action, 0))
        } else {
            action.invoke()
        }
    }
}

suspend fun revealPaywallFooter(fragment: PaywallFragment, index: Int, plans: List<*>, requestId: Long) {
        delay(800L)
        if (fragment.isAdded && fragment._binding != null) {
            val offset = fragment.revealOffset()
            val action = FooterRevealAction(fragment, index, offset, requestId, 0)
            if (!fragment.isGridLayout()) {
                val margin = fragment.resources.getDimensionPixelSize(R.dimen.gap_8)
                LoggerRegistry.tag("FooterSnap")
                LoggerRegistry.log("list reveal scheduled index=%d planCount=%d", index, plans.size)
                val snapAction = FooterSnapAction(fragment, index, margin, action, 1)
                if (fragment._binding != null && fragment.isAdded) {
                    fragment.binding.content.post(FooterPostAction(fragment, snapAction, 0))
                }
            } else if (fragment.showFallbackHero) {
                action.invoke()
            } else {
                // Without showFallbackHero, the reveal is stored in pendingAction instead of being
                // run.
                fragment.pendingAction = action
            }
        }
    }
