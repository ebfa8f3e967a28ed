/*
 * Runnable that can be posted and later sends a list of views to one of two entrance routines,
 * chosen by an integer kind.
 */
package paywall

import android.view.View
import app.actions.runPaywallStaggeredEntrance
import com.inmobi.media.I2

/**
 * Named [Runnable] for a posted staggered row entrance over [changedViews].
 * Kind 1 hands the list to InMobi's [I2]; every other kind runs
 * [runPaywallStaggeredEntrance] with its default timings.
 */
internal class StaggeredEntranceTask(
    private val kind: Int,
    private val changedViews: ArrayList<View>
) : Runnable {
    override fun run() {
        // Every kind other than 1, including 0 or negative values, takes the else branch.
        when (kind) {
            1 -> I2.a(changedViews)

            else -> runPaywallStaggeredEntrance(changedViews)
        }
    }
}
