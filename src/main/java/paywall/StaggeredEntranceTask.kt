/*
 * Runnable that can be posted and later sends a list of views to one of two entrance routines,
 * chosen by an integer kind.
 */
package paywall

import android.view.View
import app.actions.PaywallAnimations.runPaywallStaggeredEntrance

/**
 * Named [Runnable] for a posted staggered row entrance over [changedViews].
 * Every kind runs [runPaywallStaggeredEntrance] with its default timings (the InMobi kind 1
 * branch is cut: the ad SDK is not in the build).
 */
internal class StaggeredEntranceTask(
    private val kind: Int,
    private val changedViews: List<View>
) : Runnable {
    override fun run() {
        when (kind) {
            else -> runPaywallStaggeredEntrance(changedViews)
        }
    }
}
