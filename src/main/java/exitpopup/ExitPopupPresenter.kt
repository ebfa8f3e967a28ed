/*
 * Shows the exit popup chosen by ExitPopupViewModel each time the activity reaches STARTED, and
 * reports back through onResult when nothing can be shown. Each STARTED cycle takes one decision
 * from exitFlow. Suppressed decisions go straight to PaywallUnavailableHandler. Other decisions
 * are first checked against the activity's state, then recorded in PopupSession and the e_2
 * fields, then shown as a dialog or bottom sheet picked by the action type and
 * popupConfig.presentationStyle. Only after show() returns are the frequency counters on router
 * updated and a shown event sent through ExitIntentDispatcher, so a failed show leaves both
 * untouched.
 */
package exitpopup

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.paywall.flow.ExitPopupViewModel
import app.iap.PriceResolution as AdResolution
import app.iap.ExitAdAction
import app.iap.ExitFallbackAction
import app.iap.ExitIntentDispatcher
import app.iap.ExitOfferAction
import app.iap.SuppressedPopup
import app.premium.ActivityGone
import app.premium.ExitAdShown
import app.premium.ExitFallbackShown
import app.premium.OfferShown
import app.premium.PopupUnavailable
import app.premium.PopupProduct
import app.inapp.InAppExitBottomSheet
import app.inapp.InAppExitDialog
import com.bumptech.glide.e_2
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import dialog.ExitOfferBottomSheet
import dialog.ExitOfferDialog
import kotlinx.coroutines.flow.first
import popup.PopupSession
import timber.log.Timber

/**
 * Collects [ExitPopupViewModel.exitFlow] while the activity is started and shows the popup that
 * matches the emitted action.
 *
 * [onResult] is handed to [ExitPopupOrchestrator.handleUnavailable] whenever no popup is shown:
 * - a [SuppressedPopup] action is emitted
 * - the activity is finishing, destroyed or has saved its state
 * - showing the popup fails
 */
class ExitPopupPresenter(
    private val activity: FragmentActivity,
    private val viewModel: ExitPopupViewModel,
    private val router: ExitPopupOrchestrator,
    private val popupConfig: ExitPopupConfig,
    private val onResult: () -> Unit
) {
    /**
     * Suspends until the underlying lifecycle is destroyed — repeatedly handling a STARTED state in
     * between.
     */
    suspend fun repeatCollectAndShow() {
        // repeatOnLifecycle cancels the block when the activity drops below STARTED and runs it
        // again on the next start, so a stop followed by a start reads exitFlow again and may show
        // a second popup.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { collectAndShow() }
    }

    private suspend fun collectAndShow() {
        // Only the first emission is handled on each STARTED cycle.
        val decision = viewModel.exitDecisions.first()
        // A SuppressedPopup carries its own state, which is passed on as the unavailable reason;
        // every other action tries to show a fragment.
        when (val action = decision.action) {
            is SuppressedPopup -> ExitPopupOrchestrator.handleUnavailable(action.state, onResult)
            else -> {
                // Guard #1: lifecycle check — skip if the activity is finishing, destroyed or has saved its state.
                if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                    // A fragment committed after the state is saved or while the activity is going
                    // away would throw or be lost, so this reports ActivityGone before any shared
                    // state is written.
                    ExitPopupOrchestrator.handleUnavailable(ActivityGone, onResult)
                    return
                }
                // The resolution is only handed on for offer actions; ad and fallback popups
                // ignore it.
                val interstitialResolution: AdResolution? = decision.resolution
                // Only a case-insensitive "dialog" selects dialogs; any other style, including an
                // empty one, gives bottom sheets.
                val isDialog = popupConfig.presentationStyle.equals("dialog", ignoreCase = true)
                // These are written before show() and are not reset if show() throws, so they keep
                // this action even when the popup never appears.
                PopupSession.lastPopupAction = action
                PopupSession.isBottomSheet = !isDialog
                try {
                    when {
                        // Subscription offers store plate and resolution in e_2.i and e_2.j, while
                        // lifetime offers use e_2.g and e_2.h; the dialog and the bottom sheet of
                        // one kind share the same pair.
                        action is ExitOfferAction && !action.isLifetime -> {
                            if (isDialog) {
                                e_2.i = action.plate
                                e_2.j = interstitialResolution
                                // Dialogs receive the configured gravity as a "gravity" argument;
                                // bottom sheets get no arguments.
                                ExitOfferDialog().apply {
                                    arguments = Bundle().apply {
                                        putString(
                                            "gravity",
                                            popupConfig.dialogGravity
                                        )
                                    }
                                }.show(activity.supportFragmentManager, "subscription_exit_dialog")
                            } else {
                                e_2.i = action.plate
                                e_2.j = interstitialResolution
                                ExitOfferBottomSheet().show(
                                    activity.supportFragmentManager,
                                    "subscription_exit_bottom_sheet"
                                )
                            }
                        }
                        action is ExitOfferAction && action.isLifetime -> {
                            if (isDialog) {
                                e_2.g = action.plate
                                e_2.h = interstitialResolution
                                InAppExitDialog().apply {
                                    arguments = Bundle().apply {
                                        putString(
                                            "gravity",
                                            popupConfig.dialogGravity
                                        )
                                    }
                                }.show(activity.supportFragmentManager, "inapp_exit_dialog")
                            } else {
                                e_2.g = action.plate
                                e_2.h = interstitialResolution
                                InAppExitBottomSheet().show(
                                    activity.supportFragmentManager,
                                    "inapp_exit_bottom_sheet"
                                )
                            }
                        }
                        // Reached for any action that is not an ExitOfferAction, such as
                        // ExitAdAction or ExitFallbackAction.
                        isDialog -> {
                            PopupSession.lastPopupAction = action
                            GravityBottomSheetFragment().apply {
                                arguments = Bundle().apply {
                                    putString(
                                        "gravity",
                                        popupConfig.dialogGravity
                                    )
                                }
                            }.show(activity.supportFragmentManager, "exit_popup_dialog")
                        }
                        else -> {
                            PopupSession.lastPopupAction = action
                            RoundedBottomSheetFragment().show(
                                activity.supportFragmentManager,
                                "exit_popup_bottom_sheet"
                            )
                        }
                    }
                } catch (e: IllegalStateException) {
                    // show() throws if the fragment manager's state changed between the
                    // lifecycle check and the commit.
                    Timber.e(e, "ExitPopupOrchestrator: show() failed → unavailable")
                    // Returning here skips the counters and shown events below, so a failed popup
                    // is not counted as seen.
                    ExitPopupOrchestrator.handleUnavailable(PopupUnavailable, onResult)
                    return
                }
                // show() only commits a fragment transaction, so these events mean the popup was
                // committed, not that it is already drawn.
                when (action) {
                    is ExitAdAction          -> ExitIntentDispatcher.dispatchShown(ExitAdShown)
                    is ExitOfferAction       -> {
                        // The offer's own plate frequency feeds productState, while the fallback
                        // below uses popupConfig's fallback frequency on packageState, which is
                        // null when no fallback is configured.
                        router.productState.recordShown(action.plate.frequency)
                        // isLifetime picks both the fragment shown above and the product reported
                        // here, so the two always agree.
                        ExitIntentDispatcher.dispatchShown(OfferShown(if (action.isLifetime) PopupProduct.LIFETIME else PopupProduct.SUBSCRIPTION))
                    }
                    is ExitFallbackAction    -> {
                        router.packageState.recordShown(popupConfig.fallback?.frequency)
                        ExitIntentDispatcher.dispatchShown(ExitFallbackShown)
                    }
                    // Handled at the top of this branch; kept so the when stays exhaustive.
                    is SuppressedPopup -> ExitPopupOrchestrator.handleUnavailable(action.state, onResult)
                }
            }
        }
    }
}

/** Shows the exit popup on [activity] for the offers [vm] loads, while the activity is started. */
suspend fun ExitPopupOrchestrator.present(activity: FragmentActivity, vm: ExitPopupViewModel, cfg: ExitPopupConfig, fallback: (() -> Unit)?) =
    ExitPopupPresenter(activity, vm, this, cfg) { fallback?.invoke() }.repeatCollectAndShow()

/**
 * Shows the subscription exit offer [offer] as the dialog or bottom sheet [config] asks for (the
 * same fragments as the offer branch of [ExitPopupPresenter]) and records it as shown.
 */
suspend fun SimpleSubscriptionExitPopupOrchestrator.show(
    activity: FragmentActivity, offer: com.calnotec.inapp.sdk.data.model.ExitOfferPlate, config: ExitPopupConfig, onUnavailable: (() -> Unit)?,
) {
    e_2.i = offer
    e_2.j = packageState.resolve(offer.planId, offer.comparePlanId, true)
    try {
        if (config.presentationStyle.equals("dialog", ignoreCase = true)) {
            ExitOfferDialog().apply { arguments = Bundle().apply { putString("gravity", config.dialogGravity) } }
                .show(activity.supportFragmentManager, "subscription_exit_dialog")
        } else {
            ExitOfferBottomSheet().show(activity.supportFragmentManager, "subscription_exit_bottom_sheet")
        }
    } catch (e: IllegalStateException) {
        SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(PopupUnavailable, onUnavailable)
        return
    }
    frequencyPolicy.recordShown(offer.frequency)
}
