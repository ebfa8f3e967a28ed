/*
 * Drives one-shot reveal scrolls for a row of plan cards held in a LinearLayout inside either a
 * horizontal scroll view or a nested vertical scroll view. Each apply or schedule function
 * registers a global-layout listener that removes itself on its first call. The listener then
 * checks that the view is attached and the owner is at least STARTED, measures sizes, and launches
 * a lifecycleScope coroutine that waits and then scrolls. computePeekRestingScrollX supplies the
 * horizontal resting offset that both the plain reveal and the animated peek settle on. The footer
 * helpers measure how far the selected card's bottom reaches past a pinned footer, and can add
 * bottom padding so content that already fits can still scroll clear of it.
 */
package app.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LoggerRegistry

object PlanReveal {

/**
 * Returns false for an out-of-range index instead of throwing. Otherwise any positive screen-space
 * overlap from footerOverlapPx counts as obscured, so edges that only touch (overlap 0) do not.
 */
@JvmStatic
fun isPlanCardBottomObscuredByPinnedFooter(
    horizontalContainer: LinearLayout,
    selectedIndex: Int,
    pinnedFooterChild: View,
    extraGapPx: Int = 0,
): Boolean {
    if (selectedIndex !in 0 until horizontalContainer.childCount) return false
    val card = horizontalContainer.getChildAt(selectedIndex) ?: return false
    return footerOverlapPx(card, pinnedFooterChild, extraGapPx) > 0
}

fun computePeekRestingScrollX(
    scrollView: HorizontalScrollView,
    horizontalContainer: LinearLayout,
    selectedIndex: Int,
    maxScrollX: Int,
): Int {
    if (horizontalContainer.childCount == 0) return 0
    if (selectedIndex !in 0 until horizontalContainer.childCount) return 0
    val selectedChild = horizontalContainer.getChildAt(selectedIndex)
    val selectedWidth = selectedChild.width
    if (selectedWidth <= 0) return 0
    // Usable width excludes horizontal padding. A zero or negative width, meaning not yet laid
    // out, yields 0, as do an empty container, a bad index or an unmeasured card.
    val viewportWidth = scrollView.width - scrollView.paddingStart - scrollView.paddingEnd
    if (viewportWidth <= 0) return 0

    // Scroll so the selected card is centred in the viewport.
    val childLeft = selectedChild.left
    val childCenter = childLeft + (selectedWidth / 2.0)
    val viewportCenter = viewportWidth / 2.0

    // Example: card left 600 and width 300 give centre 750; a 440px view with 20px padding each
    // side has viewport 400 and centre 200; 750 - 200 - 20 = 530, which is then clamped to
    // maxScrollX, e.g. 500.
    val targetX = (childCenter - viewportCenter - scrollView.paddingStart)
    val targetInt = targetX.roundToInt()

    return targetInt.coerceIn(0, maxScrollX)
}

fun applyHorizontalPlanReveal(
    scrollView: HorizontalScrollView,
    horizontalContainer: LinearLayout,
    owner: LifecycleOwner,
    selectedIndex: Int,
) {
    // A negative index means nothing to reveal. An index past the end is handled later by
    // computePeekRestingScrollX, which returns 0 for it.
    if (selectedIndex < 0) return

    // The listener is held in a var so the lambda can unregister itself, which makes the reveal
    // run once, on the first layout pass after registration.
    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    listener = ViewTreeObserver.OnGlobalLayoutListener {
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        if (!scrollView.isAttachedToWindow) return@OnGlobalLayoutListener
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@OnGlobalLayoutListener

        val target = scrollView.getChildAt(0) ?: return@OnGlobalLayoutListener
        // The scroll range is the content width beyond the viewport; if the content fits, there is
        // nothing to reveal.
        val maxScrollX = (target.width - (scrollView.width - scrollView.paddingLeft - scrollView.paddingRight))
            .coerceAtLeast(0)
        if (maxScrollX <= 0) return@OnGlobalLayoutListener
        val restingX = computePeekRestingScrollX(scrollView, horizontalContainer, selectedIndex, maxScrollX)

        // Jumping to the start now lets the delayed smooth scroll visibly slide to the resting
        // position. The coroutine rechecks attachment and lifecycle because either can change
        // during the 300 ms wait.
        scrollView.scrollTo(0, 0)
        owner.lifecycleScope.launch {
            delay(300L)
            if (!scrollView.isAttachedToWindow) return@launch
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            scrollView.smoothScrollTo(restingX, 0)
        }
    }
    scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

fun footerOverlapPx(
    selectedCard: View,
    pinnedFooterChild: View,
    extraGapPx: Int,
): Int {
    // Detached or zero-height views have no meaningful screen position, so they report no overlap.
    if (!selectedCard.isAttachedToWindow || selectedCard.height == 0) return 0
    if (!pinnedFooterChild.isAttachedToWindow || pinnedFooterChild.height == 0) return 0

    val cardLoc = IntArray(2)
    selectedCard.getLocationOnScreen(cardLoc)
    val cardBottom = cardLoc[1] + selectedCard.height

    val footLoc = IntArray(2)
    pinnedFooterChild.getLocationOnScreen(footLoc)
    // Raising the footer top by extraGapPx demands that much clearance. Example: a card at screen
    // y 1000 with height 200 ends at 1200; a footer top of 1150 with a 16px gap gives 1134, so the
    // overlap is 66, while a card ending at 1100 gives 0.
    val footTop = footLoc[1] - extraGapPx

    return (cardBottom - footTop).coerceAtLeast(0)
}

fun applyVerticalPlanReveal(
    nestedScroll: NestedScrollView,
    horizontalContainer: LinearLayout,
    selectedIndex: Int,
    owner: LifecycleOwner,
    footerGapPx: Int = 0,
    delayMs: Long = 300L,
    resetScrollBeforeMeasure: Boolean = true,
) {
    LoggerRegistry.logger.tag("VertReveal")
    LoggerRegistry.logger.log(
        "applyVerticalPlanReveal registered: nestedScroll=%s, selectedIndex=%d, delayMs=%d",
        nestedScroll,
        selectedIndex,
        delayMs,
    )
    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    listener = ViewTreeObserver.OnGlobalLayoutListener {
        nestedScroll.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        LoggerRegistry.logger.tag("VertReveal")
        LoggerRegistry.logger.log(
            "onGlobalLayout fired, attached=%b, lifecycle=%s",
            nestedScroll.isAttachedToWindow,
            owner.lifecycle.currentState,
        )
        if (!nestedScroll.isAttachedToWindow) return@OnGlobalLayoutListener
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@OnGlobalLayoutListener

        // getChildAt returns null for an index outside the container, so the null check below also
        // covers a bad selectedIndex; a card that is not laid out aborts too.
        val selectedCard = horizontalContainer.getChildAt(selectedIndex)
        LoggerRegistry.logger.tag("VertReveal")
        LoggerRegistry.logger.log(
            "selectedIndex=%d childCount=%d card=%s attached=%b w=%d h=%d",
            selectedIndex,
            horizontalContainer.childCount,
            selectedCard,
            selectedCard?.isAttachedToWindow,
            selectedCard?.width ?: -1,
            selectedCard?.height ?: -1,
        )
        if (selectedCard == null || !selectedCard.isAttachedToWindow || selectedCard.width == 0 || selectedCard.height == 0) {
            return@OnGlobalLayoutListener
        }

        val scrollChild = nestedScroll.getChildAt(0) ?: return@OnGlobalLayoutListener
        val viewportH = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom

        // The scroll child's vertical margins are added to its height so the scroll range covers
        // the whole margin box.
        val lpChild = scrollChild.layoutParams as? ViewGroup.MarginLayoutParams
        val childMarginsV = (lpChild?.topMargin ?: 0) + (lpChild?.bottomMargin ?: 0)
        val maxScrollY = (scrollChild.height + childMarginsV - viewportH).coerceAtLeast(0)
        LoggerRegistry.logger.tag("VertReveal")
        LoggerRegistry.logger.log(
            "viewport=%d contentH=%d margins=%d contentPlusMargins=%d maxScrollY=%d",
            viewportH,
            scrollChild.height,
            childMarginsV,
            scrollChild.height + childMarginsV,
            maxScrollY,
        )
        if (viewportH <= 0 || maxScrollY <= 0) return@OnGlobalLayoutListener

        // At scroll 0 the card rect measured below, which is in the scroll view's content
        // coordinates, lines up with the viewport, so the visibility test is taken from the top.
        if (resetScrollBeforeMeasure) {
            nestedScroll.scrollTo(0, 0)
        }
        val rect = Rect(0, 0, selectedCard.width, selectedCard.height)
        nestedScroll.offsetDescendantRectToMyCoords(selectedCard, rect)
        LoggerRegistry.logger.tag("VertReveal")
        LoggerRegistry.logger.log(
            "rect.bottom=%d paddingTop=%d paddingBottom=%d nsHeight=%d",
            rect.bottom,
            nestedScroll.paddingTop,
            nestedScroll.paddingBottom,
            nestedScroll.height,
        )

        // A negative footer gap is treated as zero. visibleBottom is the lowest y, in the scroll
        // view's coordinates, that is not covered by the inset.
        val inset = footerGapPx.coerceAtLeast(0)
        val visibleBottom = nestedScroll.paddingTop + (viewportH - inset).coerceAtLeast(0)
        if (rect.bottom <= visibleBottom) {
            LoggerRegistry.logger.tag("VertReveal")
            LoggerRegistry.logger.log(
                "card already visible (rect.bottom %d <= visibleBottom %d), skipping",
                rect.bottom,
                visibleBottom,
            )
            return@OnGlobalLayoutListener
        }

        // Scroll just far enough that the card's bottom clears the footer gap.
        val targetY = (rect.bottom - (nestedScroll.height - nestedScroll.paddingBottom) + inset)
            .coerceIn(0, maxScrollY)
        LoggerRegistry.logger.tag("VertReveal")
        LoggerRegistry.logger.log("targetY=%d delayMs=%d, launching scroll coroutine", targetY, delayMs)

        // lifecycleScope cancels this coroutine when the owner is destroyed. The rechecks cover a
        // view that is detached, or a lifecycle that drops below STARTED, during the delay.
        owner.lifecycleScope.launch {
            delay(delayMs)
            if (!nestedScroll.isAttachedToWindow) {
                LoggerRegistry.logger.tag("VertReveal")
                LoggerRegistry.logger.log("scroll cancelled: nestedScroll detached")
                return@launch
            }
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                LoggerRegistry.logger.tag("VertReveal")
                LoggerRegistry.logger.log("scroll cancelled: lifecycle below STARTED")
                return@launch
            }
            LoggerRegistry.logger.tag("VertReveal")
            LoggerRegistry.logger.log("smoothScrollTo(0, %d)", targetY)
            nestedScroll.smoothScrollTo(0, targetY)
        }
    }
    nestedScroll.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

/**
 * A pure comparison for callers that already have both positions, where only strictly greater
 * counts as obscured. Example: card bottom 700, footer top 720 and gap 30 give 700 > 690, so true.
 */
fun cardBottomObscuresFooterTop(
    cardBottomWithinScroll: Int,
    footerTopInFrame: Int,
    footerGapPx: Int,
): Boolean = cardBottomWithinScroll > footerTopInFrame - footerGapPx

@JvmStatic
fun isSelectedPlanCardVisibleAboveFooter(
    nestedScroll: NestedScrollView,
    horizontalContainer: LinearLayout,
    selectedIndex: Int,
    obscurePx: Int,
): Boolean {
    // Uses the same visible-bottom test applyVerticalPlanReveal uses to decide whether to scroll,
    // but never scrolls. An invalid index, an unmeasured card or an empty viewport all report not
    // visible.
    if (selectedIndex !in 0 until horizontalContainer.childCount) return false
    val selectedCard = horizontalContainer.getChildAt(selectedIndex) ?: return false
    if (!selectedCard.isAttachedToWindow || selectedCard.width == 0 || selectedCard.height == 0) return false
    val viewportH = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom
    if (viewportH <= 0) return false
    val rect = Rect(0, 0, selectedCard.width, selectedCard.height)
    nestedScroll.offsetDescendantRectToMyCoords(selectedCard, rect)
    // A negative obscurePx is clamped to 0.
    val inset = when {
        obscurePx < 0 -> 0
        else -> obscurePx
    }
    val visibleBottom = nestedScroll.paddingTop + (viewportH - inset).coerceAtLeast(0)
    return rect.bottom <= visibleBottom
}

fun ensureScrollRangeForFooterSnap(
    nestedScroll: NestedScrollView,
    obscurePx: Int,
    footerGapPx: Int,
): Boolean {
    // Acts only when something is obscured and the content already fits the viewport (maxScrollY
    // is 0); if the content can already scroll, no padding is added.
    if (obscurePx <= 0) return false
    val viewportH = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom
    if (viewportH <= 0) return false
    val scrollChild = nestedScroll.getChildAt(0) ?: return false
    val lpChild = scrollChild.layoutParams as? ViewGroup.MarginLayoutParams
    val childMarginsV = (lpChild?.topMargin ?: 0) + (lpChild?.bottomMargin ?: 0)
    val maxScrollY = (scrollChild.height + childMarginsV - viewportH).coerceAtLeast(0)
    if (maxScrollY > 0) return false

    // Content fits without scrolling: pad the bottom so it can scroll clear of the footer.
    val extraBottom = obscurePx + footerGapPx.coerceAtLeast(0)
    // The free space below the content is added too, so the padded content overflows the viewport
    // by extraBottom. Padding is only ever raised, never lowered. Example: obscurePx 80 and gap 16
    // give 96; content 100px shorter than the viewport with bottom padding 40 gets 40 + 100 + 96 =
    // 236, and true is returned.
    val fitSlack = viewportH - (scrollChild.height + childMarginsV)
    val minBottomPadding = (scrollChild.paddingBottom + fitSlack + extraBottom)
        .coerceAtLeast(scrollChild.paddingBottom)
    if (minBottomPadding <= scrollChild.paddingBottom) return false

    scrollChild.setPadding(
        scrollChild.paddingLeft,
        scrollChild.paddingTop,
        scrollChild.paddingRight,
        minBottomPadding,
    )
    // requestLayout makes the new padding take effect on the next pass, which grows the scroll
    // range. Returning true tells the caller that a fresh layout is pending.
    scrollChild.requestLayout()
    return true
}

private const val THREE_PLAN_PACKAGES_SCROLL_PEEK_DELAY_MS = 300L

fun scheduleThreePlanPackagesScrollPeek(
    scrollView: HorizontalScrollView,
    owner: LifecycleOwner,
    enabled: Boolean,
    onComputeFinalOffset: () -> Unit,
    peekDelayMs: Long = THREE_PLAN_PACKAGES_SCROLL_PEEK_DELAY_MS,
    horizontalContainer: LinearLayout,
    selectedIndex: Int,
) {
    // When disabled, neither the callback nor any listener runs.
    if (!enabled) return
    // onComputeFinalOffset is invoked synchronously, before any layout listener is registered.
    onComputeFinalOffset()
    // If the owner is destroyed mid-animation, the observer cancels the animator set. Every early
    // return below, and the set's end or cancel, removes the observer so it does not stay
    // registered.
    val animationObserver = AnimatorLifecycleObserver(owner)
    owner.lifecycle.addObserver(animationObserver)
    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    listener = ViewTreeObserver.OnGlobalLayoutListener {
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        if (!scrollView.isAttachedToWindow) {
            owner.lifecycle.removeObserver(animationObserver)
            return@OnGlobalLayoutListener
        }
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            owner.lifecycle.removeObserver(animationObserver)
            return@OnGlobalLayoutListener
        }
        val target = scrollView.getChildAt(0) ?: run {
            owner.lifecycle.removeObserver(animationObserver)
            return@OnGlobalLayoutListener
        }
        val maxScrollX = (target.width - (scrollView.width - scrollView.paddingLeft - scrollView.paddingRight))
            .coerceAtLeast(0)
        if (maxScrollX <= 0) {
            owner.lifecycle.removeObserver(animationObserver)
            return@OnGlobalLayoutListener
        }
        val peekX = computePeekRestingScrollX(
            scrollView, horizontalContainer, selectedIndex, maxScrollX
        )
        val interpolator = DecelerateInterpolator()

        // Scroll to the far end, pause, then settle back on the selected card.
        val forwardAnimator = ValueAnimator.ofInt(0, maxScrollX).apply {
            duration = 400
            this.interpolator = interpolator
            addUpdateListener(ScrollAnimatorListener(scrollView, 0))
        }

        // A constant 0-to-0 animator with no update listener acts purely as a timed pause between
        // the two moves inside playSequentially.
        val pauseAtEnd = ValueAnimator.ofInt(0, 0).apply {
            duration = 250
        }

        val backwardToPeek = ValueAnimator.ofInt(maxScrollX, peekX).apply {
            duration = 400
            this.interpolator = interpolator
            addUpdateListener(ScrollAnimatorListener(scrollView, 1))
        }

        val fullSequence = AnimatorSet().apply {
            playSequentially(forwardAnimator, pauseAtEnd, backwardToPeek)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    owner.lifecycle.removeObserver(animationObserver)
                }

                override fun onAnimationCancel(animation: Animator) {
                    owner.lifecycle.removeObserver(animationObserver)
                }
            })
        }
        // The set is assigned before it starts, so a destroy during the delay or during the run
        // can cancel it.
        animationObserver.animator = fullSequence

        owner.lifecycleScope.launch {
            delay(peekDelayMs)
            // Resetting to the start makes the forward animator's first value match the actual
            // scroll position.
            scrollView.scrollTo(0, 0)
            fullSequence.start()
        }
    }
    scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
}
