/*
 * The trial paywall's motion helpers: the CTA's idle motion from the remote key (PaywallCtaMotionKt),
 * the feature pager's auto-advance (one page every few seconds while motion is on), and the rows'
 * staggered entrance (each row fades and slides in a little after the one above it).
 */
package app.motion

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import app.iap.PaywallCtaMotionKt
import kotlinx.coroutines.delay

typealias CtaMotion = app.iap.CtaMotion

fun String?.resolvePaywallCtaMotion(animateCta: Boolean): CtaMotion = PaywallCtaMotionKt.resolvePaywallCtaMotion(this, animateCta)

@Composable
fun PagerAutoAdvance(pagerState: PagerState, pageCount: Int, animate: Boolean) {
    LaunchedEffect(pagerState, pageCount, animate) {
        if (!animate || pageCount <= 1) return@LaunchedEffect
        while (true) {
            delay(3000L)
            pagerState.animateScrollToPage((pagerState.currentPage + 1) % pageCount)
        }
    }
}

fun Modifier.staggeredEntrance(index: Int, animate: Boolean): Modifier = composed {
    val progress = remember { Animatable(if (animate) 0f else 1f) }
    LaunchedEffect(animate) {
        if (animate) progress.animateTo(1f, tween(durationMillis = 300, delayMillis = index * 60))
    }
    graphicsLayer {
        alpha = progress.value
        translationY = (1f - progress.value) * 24f
    }
}
