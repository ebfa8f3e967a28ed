/*
 * Handles clicks for several dialog and list rows, with kind picking the branch and target and
 * payload cast to the types that branch expects. Kind 0 drives a rewarded-ad versus upgrade popup:
 * it tracks the click, then opens a paywall, reports a custom result or starts the watch-ad flow.
 * The watch-ad state lives in the view model's savedStateHandle and uiState. Kind 1 calls a
 * handler with the index and closes a dialog. Kinds 2 to 7 post work to an adapter, and every
 * other value updates a checkbox before notifying a holder.
 */
package popup

import kotlin.jvm.functions.Function1 as c_2
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.viewModelScope
import albevel.WatchAdPhase
import albevel.WatchAdRules
import app.billing3.PopupTracker
import app.remoteconfig.CountdownCoroutine
import ms.WatchAdState
import qs.Logger
import app.resources.InAppSdk
import app.paywall.flow.RewardedVsGoProViewModel
import app.paywall.flow.WatchAdCoroutine
import app.paywall6.PopupResult
import un.b0_2
import app.iap.CtaAction
import app.iap.PopupCountdown
import app.iap.PopupCta

/**
 * [View.OnClickListener] whose behaviour is selected by [kind].
 *
 * - 0: CTA row — [target] is [RewardedVsGoProPopup], [index] its slot, [payload] the [PopupCta].
 */
class DialogClickListener(
    val target: Any,
    val index: Int,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Same object as the primary constructor, with index and payload swapped in the argument list,
     * so callers can pass them in either order.
     */
    constructor(target: Any, payload: Any, index: Int, kind: Int) : this(target, index, payload, kind)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val popup = target as RewardedVsGoProPopup
                val cta = payload as PopupCta
                // Tracking runs before the action switch, so every CTA click is recorded,
                // UNSUPPORTED included.
                PopupTracker.trackRvVsGoProCtaClick(popup.configKey, cta.key, cta.action)
                when (cta.action) {
                    CtaAction.PAYWALL -> {
                        // The dismiss reason is set before dismiss() is called, and the popup is
                        // dismissed even when no activity is available and the method returns.
                        popup.dismissReason = DismissReason.BACK_OR_OUTSIDE
                        popup.dismiss()
                        val act = popup.activity ?: return
                        val instance = InAppSdk.getInstanceOrNull()
                        // The RevenueCat paywall is shown only when the SDK instance exists, a
                        // paywall is available for this config key and the activity is an l.k_2.
                        // In every other case the main paywall or direct purchase path is used.
                        if (instance != null && instance.rcGateway.isPaywallAvailable(popup.configKey) && act is l.k_2) {
                            InAppSdk.showRevenueCatPaywall(act, popup.configKey, null)
                            return
                        }
                        InAppSdk.showMainPaywallOrDirectPurchase(act, null)
                    }
                    CtaAction.CUSTOM -> {
                        // The popup result and the request's onCustomCta callback both receive
                        // cta.key. The callback is skipped when there is no active request or it
                        // has no onCustomCta.
                        popup.deliverResult(PopupResult.CustomCta(cta.key), false)
                        popup.activeAlbeVelRequest?.onCustomCta?.invoke(cta.key)
                    }
                    CtaAction.WATCH_AD -> {
                        val phaseOwner = popup.viewModel
                        // Returns before touching any state when the saved phase does not allow a
                        // new watch-ad start.
                        if (!WatchAdRules.canStartWatchAd(
                                RewardedVsGoProViewModel.phaseOf(
                                    phaseOwner.savedStateHandle.get<String>("rv_go_pro_watch_ad_phase")
                                )
                            )
                        ) return
                        val text = cta.text
                        val req = popup.activeAlbeVelRequest ?: return
                        // A missing request or config returns silently, but a missing
                        // showRewardedAd is logged before returning.
                        val showRewardedAd = req.showRewardedAd
                            ?: run {
                                Logger.log("[RewardedVsGoProPopupDialog] watch_ad CTA but showRewardedAd is null")
                                return
                            }
                        val config = popup.rewardedPopupConfig ?: return
                        val countdownSec = PopupCountdown.resolvedCountdownSec(config)
                        val viewModel = popup.viewModel
                        val handle = viewModel.savedStateHandle
                        // When starting is allowed, slot, default CTA text, a false ready flag,
                        // phase LOADING and the countdown go into savedStateHandle. Then uiState
                        // gets a LOADING WatchAdState for this slot and WatchAdCoroutine is
                        // launched.
                        if (WatchAdRules.canStartWatchAd(
                                RewardedVsGoProViewModel.phaseOf(handle.get<String>("rv_go_pro_watch_ad_phase"))
                            )
                        ) {
                            val slot = index
                            handle["rv_go_pro_watch_ad_slot"] = slot
                            handle["rv_go_pro_watch_ad_default_cta"] = text
                            handle["rv_go_pro_ad_ready_before_timeout"] = false
                            val phase = WatchAdPhase.LOADING
                            handle["rv_go_pro_watch_ad_phase"] = phase.name
                            handle["rv_go_pro_watch_ad_countdown"] = countdownSec
                            viewModel.uiState.k(null, WatchAdState(phase, slot, "", false, true, false))
                            b0_2.z(viewModel.viewModelScope, null, WatchAdCoroutine(2, viewModel, null), 3)
                        }
                        // The ad is requested only after the LOADING state is written, with the
                        // popup's rewardedAdCallback.
                        showRewardedAd.invoke(popup.rewardedAdCallback)
                        val current = popup.viewModel
                        // If the phase is no longer LOADING once the show call returns, no
                        // countdown is started.
                        if (RewardedVsGoProViewModel.phaseOf(
                                current.savedStateHandle.get<String>("rv_go_pro_watch_ad_phase")
                            ) != WatchAdPhase.LOADING
                        ) return
                        current.savedStateHandle["rv_go_pro_watch_ad_countdown"] = countdownSec
                        val state = current.uiState
                        // Retry until the countdown label is swapped in atomically
                        while (true) {
                            val value = state.value
                            if (state.i(
                                    value,
                                    (value as WatchAdState).copy(
                                        countdownLabel = WatchAdRules.formatCountdownLabel(countdownSec)
                                    )
                                )
                            ) break
                        }
                        // The previous countdownJob gets a(null) and is then replaced, so the
                        // field holds only the newest countdown's job.
                        current.countdownJob?.a(null)
                        current.countdownJob = b0_2.z(
                            current.viewModelScope, null,
                            CountdownCoroutine(countdownSec, current, null), 3
                        )
                    }
                    CtaAction.UNSUPPORTED -> Unit
                }
            }
            1 -> {
                val handler = target as c_2<Any?, Any?>
                val dialog = payload as l.h_2
                // The handler is called with the index before the dialog is dismissed.
                handler.invoke(index)
                dialog.dismiss()
            }
            2 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.e_2
                // Kinds 2 to 7 share one pattern: the adapter, index and a holder type specific to
                // the kind go to adapter.m_2.f through c_2, tagged 20 to 25 in kind order.
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 20))
            }
            3 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.j_2
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 21))
            }
            4 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.n
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 22))
            }
            5 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.r_2
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 23))
            }
            6 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.v_2
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 24))
            }
            7 -> {
                val adapter = target as vc.f_2
                val holder = payload as vc.z_2
                adapter.m_2.f(androidx.media3.common.util.c_2(adapter, index, holder, 25))
            }
            else -> {
                val adapter = target as vc.d0_2
                val holder = payload as vc.e0_2
                val checkBox = adapter.b.g as CheckBox
                if (checkBox.isChecked) {
                    val state = adapter.b.g as CheckBox
                    state.isChecked = false
                }
                holder.b(index)
            }
        }
    }
}
