/*
 * Packs a receiver, two arguments and an integer kind into one no-argument function, so a single
 * class can stand in for many different callbacks. Calling invoke switches on kind, casts the
 * three stored values to the types that branch expects, and runs it: pager row ordering,
 * timer-finish handling for discount screens, ad and paywall launches, handle disposal, plan-card
 * taps, and swapping a loading container for paywall content. The secondary constructor always
 * selects the fallback branch, which temporarily rewires a SlotHost and its recorder and restores
 * them on the way out.
 */
package app.holder.merged

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import billing.PaywallRequest
import com.hm.admanagerx.AppOpenAdX
import com.hm.admanagerx.AppOpenAdXApp
import com.hm.admanagerx.InterAdLoaderX
import com.hm.admanagerx.finishLoadingBeforeAd
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import events.CtaEvents
import handles.Handle
import handles.HandleOwner
import lifetimeplan.LifetimePlanCard
import links.openLink
import logging.LogHub
import paywall.PaywallManager
import paywall.R
import app.paywall6.PaywallCallback
import app.paywall6.PaywallSurface
import paywalls.OfferPaywallFragment
import paywalls.PlanListPaywallFragment
import paywalls.TrialPaywallFragment
import plans.PlanType
import popup.BannerConfigDialog
import popup.DiscountFullScreenFragment
import popup.DiscountFullscreenBannerDialog
import popup.SplitTimerBannerDialog
import app.billing3.PerfTracer
import app.billing3.PopupTimerAction
import popupflow.resolvePopupTimerFinishAction
import rows.RowRef
import app.coroutines.CallableMember
import runtime.FlushToken
import runtime.ItemResult
import runtime.Pager
import runtime.SlotHost
import screens.BaseActivity
import subscriptionplan.SubscriptionPlanCard

/**
 * Runs one of several bundled callbacks, chosen by [kind].
 */
class ActionRunner(private val receiver: Any?, private val argument1: Any?, private val argument2: Any?, private val kind: Int) : () -> Any? {

    /**
     * Drops the token and fixes kind at 20, which matches no numbered branch, so invoke always
     * takes the else branch with these three values.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(flushCoroutine: SlotHost, flushCallback: ActionList, slotHeldBalancedCheck: CallableMember, token: FlushToken) :
        this(flushCoroutine, flushCallback, slotHeldBalancedCheck, 20)

    /**
     * Casts are unchecked against kind, so a wrong pairing fails with ClassCastException at the
     * first cast. Side-effect branches return Unit, forwarding branches return the called
     * function's result, and kind 0 returns a list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Optionally moves the pager onto a given row, then returns the pinned rows followed by
        // the visible rows.
        0 -> {
            val row = receiver as ItemResult?
            val pager = argument1 as Pager
            val binding = argument2 as AllFilesViewHolder

            if (row != null) {
                // Distance from the current position to the row: for a row at index 5 while
                // current is 2, target is 3, so moveBy(3) lands on the row.
                val target = pager.indexOf(row) - pager.currentIndex
                pager.moveBy(target)
            }

            val visibleRows: List<RowRef> = com.bumptech.glide.e_2.h(pager, null, pager.currentIndex, null)

            // Null when the visible list is empty, which leaves the pinned rows untouched below.
            val activeRowId = visibleRows.firstOrNull()?.id

            val originalPinnedRows: List<RowRef> = binding.rowsFor(activeRowId)

            // Rotates the pinned list by dropping its first entry and appending a row holding only
            // the active id, so pinned [A, B, C] with active id X becomes [B, C, RowRef(null, X)];
            // with no active id or no pinned rows the list is kept as is.
            val pinnedRows =
                if (activeRowId == null || originalPinnedRows.isEmpty()) {
                    originalPinnedRows
                } else {
                    originalPinnedRows.first()

                    originalPinnedRows
                        .drop(1)
                        .plus(
                            listOf(
                                RowRef(null, activeRowId),
                            ),
                        )
                }

            // Pinned rows come first, then the visible rows in their original order.
            pinnedRows + visibleRows
        }
        1 -> {
            androidx.lifecycle.compose.a(receiver as LifecycleOwner, argument1 as Lifecycle.State, argument2 as () -> Unit)
        }
        2 -> {
            (receiver as DiscountFullscreenBannerDialog).onCtaClicked(
                argument1 as SubscriptionInfo,
                argument2 as AppCompatTextView,
            )
            Unit
        }
        3 -> {
            val dialog = receiver as SplitTimerBannerDialog
            val timer = argument1 as TimerConfig
            val root = argument2 as View

            // Acts only while the dialog is attached to its host; after removal a finished timer
            // changes nothing.
            if (dialog.isAdded) {
                val log = LogHub.tree
                log.tag("DiscountFSBannerDialog")
                log.debug("wireSplitTimer: finished onFinish=%s", timer.onFinish)
                // The configured onFinish value picks one of three outcomes: hide the timer row
                // and keep the dialog open, do nothing, or dismiss.
                when (resolvePopupTimerFinishAction(timer.onFinish)) {
                    PopupTimerAction.HideTimer -> {
                        root.findViewById<View>(R.id.timerRow)?.visibility = View.GONE
                        log.tag("DiscountFSBannerDialog")
                        log.debug("wireSplitTimer: timerRow hidden \u2014 dialog stays open")
                    }
                    PopupTimerAction.NoOp -> {
                        log.tag("DiscountFSBannerDialog")
                        log.debug("wireSplitTimer: no action on finish \u2014 dialog stays open")
                    }
                    PopupTimerAction.Dismiss -> {
                        log.tag("DiscountFSBannerDialog")
                        log.debug("wireSplitTimer: dismissing dialog on finish")
                        // The state-loss variant lets dismissal proceed even if the host has
                        // already saved its state.
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }

            Unit
        }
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
        5 -> {
            val activity = receiver as FragmentActivity
            val tag = argument1 as String?
            val bannerConfig = argument2 as String

            // Shows the dialog only when no fragment with this tag is present, so repeated calls
            // do not stack duplicate dialogs.
            if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                BannerConfigDialog.newInstanceFromBannerConfig(bannerConfig).show(activity.supportFragmentManager, tag)
            }

            Unit
        }
        6 -> {
            // Kinds 6 to 10 hand the three values to a single call and return its result.
            finishLoadingBeforeAd(receiver as () -> Unit, argument1 as BaseActivity, argument2 as LifecycleObserver)
        }
        7 -> {
            AppOpenAdX.showAfterLoading(receiver as AppOpenAdX, argument1 as Activity, argument2 as MutableLiveData<Boolean>)
        }
        8 -> {
            AppOpenAdXApp.showAfterLoading(receiver as AppOpenAdXApp, argument1 as Activity, argument2 as MutableLiveData<Boolean>)
        }
        9 -> {
            InterAdLoaderX.showAfterLoading(receiver as InterAdLoaderX, argument1 as BaseActivity, argument2 as MutableLiveData<Boolean>)
        }
        10 -> {
            RevenueCatSDK.startPaywall(receiver as PaywallRequest, argument1 as Context, argument2 as (Any?) -> Unit)
        }
        11 -> {
            val first = receiver as Handle?
            val second = argument1 as Handle?
            val owner = argument2 as HandleOwner

            // Both handles are optional and are disposed independently of each other.
            first?.dispose()
            second?.dispose()

            val current = owner.active
            // The owner's active handle is disposed too, unless it is the very same object as
            // second, which was just disposed; identity, not equality, decides.
            if (current != null && current !== second) {
                current.dispose()
            }
            // Cleared in every case, so the owner holds no handle afterwards.
            owner.active = null

            Unit
        }
        12 -> {
            val card = receiver as LifetimePlanCard
            val onClick = argument1 as () -> Unit
            val activity = argument2 as FragmentActivity

            // The tap event fires first, the link opens only when the card has one, and onClick
            // runs afterwards either way.
            CtaEvents.dispatchCtaTapped(PlanType.LIFETIME)
            val link = card.link
            if (link != null) {
                openLink(activity, link)
            }
            onClick()

            Unit
        }
        13 -> {
            val card = receiver as SubscriptionPlanCard
            val onClick = argument1 as () -> Unit
            val activity = argument2 as FragmentActivity

            // Same flow as kind 12, reported as a subscription tap.
            CtaEvents.dispatchCtaTapped(PlanType.SUBSCRIPTION)
            val link = card.link
            if (link != null) {
                openLink(activity, link)
            }
            onClick()

            Unit
        }
        14 -> {
            val surface = argument1 as PaywallSurface
            val callback = argument2 as PaywallCallback

            PaywallManager.showPaywallAfterBillingReady(receiver as Activity, surface, callback)

            Unit
        }
        15 -> {
            // Logs the purchase with the surface, which may be null, then runs onPurchased only if
            // one was given.
            val tracer = receiver as PerfTracer
            val surface = argument1 as PaywallSurface?
            val onPurchased = argument2 as (() -> Unit)?

            tracer.node("showDiscountFullScreen(embedded)[%s]: PURCHASED", surface)
            onPurchased?.invoke()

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

            // With loading cleared, the plan container and all three plan rows are made visible
            // before plans are bound and animations start.
            fragment.loading = false
            fragment.binding.plansContainer.visibility = View.VISIBLE
            val planRows = listOf(
                fragment.binding.firstPlan.row as LinearLayout,
                fragment.binding.secondPlan.row,
                fragment.binding.thirdPlan.row,
            )
            for (planRow in planRows) {
                planRow.visibility = View.VISIBLE
            }
            fragment.bindPlans(info)
            fragment.startAnimations()

            Unit
        }
        17 -> {
            val container = receiver as LinearLayout
            val fragment = argument1 as TrialPaywallFragment
            val info = argument2 as SubscriptionInfo

            // Same container reset as kind 16.
            container.animate().cancel()
            container.alpha = 1.0f
            container.visibility = View.GONE
            container.removeAllViews()

            // Puts the fragment into a restored, non-loading, non-failed state before rendering
            // the info.
            fragment.loading = false
            fragment.failed = false
            fragment.restored = true
            fragment.render(info, true)

            Unit
        }
        18 -> {
            val container = receiver as LinearLayout
            val fragment = argument1 as OfferPaywallFragment
            val info = argument2 as SubscriptionInfo

            // Identical to kind 17, applied to the offer paywall fragment.
            container.animate().cancel()
            container.alpha = 1.0f
            container.visibility = View.GONE
            container.removeAllViews()

            fragment.loading = false
            fragment.failed = false
            fragment.restored = true
            fragment.render(info, true)

            Unit
        }
        19 -> {
            val fragment = receiver as OfferPaywallFragment
            val manager = argument1 as PaywallManager
            val info = argument2 as SubscriptionInfo

            // Hides the fragment's own loading view with the same cancel-then-reset sequence, then
            // attaches the manager before binding plans.
            fragment.binding.loadingView.animate().cancel()
            fragment.binding.loadingView.alpha = 1.0f
            fragment.binding.loadingView.visibility = View.GONE
            fragment.attach(manager)
            fragment.bindPlans(info)

            Unit
        }
        else -> {
            // Reached for kind 20 from the secondary constructor and for any other unlisted kind.
            val flushCoroutine = receiver as SlotHost

            val flushCallback = argument1 as ActionList

            val slotHeldBalancedCheck = argument2 as CallableMember

            val recorder = flushCoroutine.recorder
            val pendingTarget = recorder.target
            try {
                // The recorder targets flushCallback for the duration; the previous target was
                // saved just above.
                recorder.target = flushCallback

                val previousState = flushCoroutine.pendingState
                val previousIndices = flushCoroutine.groupIndices
                val previousTable = flushCoroutine.pendingTable

                // Indices and table are cleared rather than replaced; their prior values were
                // captured first so the matching finally can put them back.
                flushCoroutine.groupIndices = null
                flushCoroutine.pendingTable = null
                try {
                    flushCoroutine.pendingState = slotHeldBalancedCheck

                    // The current flag is kept so recording is switched off only inside the
                    // innermost block.
                    val reentrant = recorder.enabled
                    try {
                        recorder.enabled = false
                        // Always fails; the saved state is restored on the way out.
                        throw NullPointerException()
                    } finally {
                        recorder.enabled = reentrant
                    }
                } finally {
                    flushCoroutine.pendingState = previousState
                    flushCoroutine.groupIndices = previousIndices
                    flushCoroutine.pendingTable = previousTable
                }
            } finally {
                // Runs last, after the inner restores, so each finally undoes only what its own
                // try changed and the SlotHost and recorder end exactly as before invoke.
                recorder.target = pendingTarget
            }
        }
    }
}
