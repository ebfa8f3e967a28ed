/*
 * Runs one of the bundled callbacks live code builds, chosen by kind: 4 ends the full-screen
 * discount screen's timer (hide the timer row, or dismiss), 16 swaps the media-trial paywall's faded
 * benefit rows for its trial timeline. Casts are unchecked against kind, so a wrong pairing fails with
 * ClassCastException at the first cast; other kinds do nothing. (The R8-merged first-commit class
 * also held list paging, banner and sheet dialogs, other paywall screens' reveals and Compose slot
 * bookkeeping, which no live caller builds; it stands whole in app.holder.merged, pending.)
 */
package app.holder

import android.view.View
import android.widget.LinearLayout
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import pdf.documentreader.pdfreader.documentviewer.R
import app.paywall5.PaywallFragment as PlanListPaywallFragment
import popup.DiscountFullScreenFragment
import app.billing3.PerfTracer

/**
 * Runs one of several bundled callbacks, chosen by [kind].
 */
class ActionRunner(private val receiver: Any?, private val argument1: Any?, private val argument2: Any?, private val kind: Int) : () -> Any? {

    /** The full-screen discount screen's timer end (kind 4): fragment, configured action, root view. */
    constructor(fragment: popup.DiscountFullScreenFragment, onFinishAction: Any?, root: android.view.View) :
        this(fragment, onFinishAction, root, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        4 -> {
            val fragment = receiver as DiscountFullScreenFragment
            val action = argument1 as String?
            val root = argument2 as View

            if (fragment.isAdded) {
                // Only the exact string "hide" hides the timer row; any other value, null
                // included, logs and calls onDismiss, which may itself be null.
                if (action == "hide") {
                    root.findViewById<View>(R.id.timerRow)?.visibility = View.GONE
                } else {
                    PerfTracer.node(
                        "DiscountFullScreenFragment[%s]: dismissed via timer finish (action=%s)",
                        fragment.instanceTag(),
                        action,
                    )
                    fragment.onDismiss?.invoke()
                }
            }

            Unit
        }
        16 -> {
            val container = receiver as LinearLayout
            val fragment = argument1 as PlanListPaywallFragment
            val info = argument2 as SubscriptionInfo

            // Cancelling a running animation before forcing alpha to 1 keeps a pending fade from
            // overriding the reset; the container is then hidden and emptied.
            container.animate().cancel()
            container.alpha = 1.0f
            container.visibility = View.GONE
            container.removeAllViews()

            // The timeline then takes the emptied container's place and is filled for the
            // selected plan.
            fragment.binding.timelineColumn.visibility = View.VISIBLE
            fragment.binding.benefitsListContainer.visibility = View.GONE
            fragment.showFreeTrialSteps(info)

            Unit
        }
        else -> Unit
    }
}
