/*
 * Dispatches every emitted value to one of several collection steps, chosen by an integer fixed at
 * construction. The steps rebuild trial-card pricing into a view model's state, show or hide a
 * floating timer, move an offset animation, route press interactions, and forward, capture or
 * start flows. The constructor fills stateId, state and delegate, and each branch of emit casts
 * those two untyped slots to the types it needs. A caller must therefore pair each selector with
 * matching objects, or emit fails with ClassCastException. Branches 5 and 6 end collection by
 * throwing AbortFlowException with this collector as its owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import app.iap.DueDateFormatter
import app.iap.SubscriptionListResolver
import app.iap.TrialReminderPolicy
import app.iap.UiState
import app.holder.HiddenState
import app.holder.VisibleState
import app.paywall.flow.SolviTiaViewModel
import app.premium.SolviTiaConfig
import app.billing3.PlanBilling
import app.util.firstPaidPeriod
import app.billing9.PlanValidationState
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

// One collector shared by several flow operators: [stateId] selects the operator, [state] and
// [delegate] hold the values it captured.
class FlowStepCollector : FlowCollector<Any?> {

    /**
     * Selects the branch of emit: 0 to 7 pick fixed steps, and any other value makes emit read
     * each item as a subscription count.
     */
    val stateId: Int
    /**
     * The object captured for the chosen step, such as the view model for 0, the predicate for 5
     * and 6, or a BooleanRef for the count branch.
     */
    val state: Any?
    val delegate: Any?

    constructor(stateId: Int, state: Any?, delegate: Any?) : super() {
        this.stateId = stateId
        this.state = state
        this.delegate = delegate
    }

    /**
     * Fixes selector 5, so values are forwarded until the predicate first returns false.
     */
    constructor(predicate: suspend (Any?) -> Boolean, delegate: FlowCollector<Any?>) : this(5, predicate, delegate)

    override suspend fun emit(it: Any?) {
        when (stateId) {
            0 -> {
                // Rebuilds the trial card pricing of the selected product from a subscriptions snapshot.
                val cache = it as UiState
                val vm = state as TrialViewModel

                val uiState = vm.uiStateFlow
                // A null result means the snapshot is ignored, and pendingItems keeps its previous
                // list.
                val list = SubscriptionListResolver.resolveList(cache, vm.pendingItems)
                if (list != null) {
                    // Stored so that the next snapshot is resolved against this list.
                    vm.pendingItems = list
                    val pid = uiState.value.productId
                    // If the state has no productId, or that id is not in the list, pricing and
                    // the CTA stay as they are.
                    val sub = if (pid != null) list.firstOrNull { p -> p.productId == pid } else null
                    if (sub != null) {
                        val resStore = vm.resources
                        // This value is used only as the reference time passed to formatDueDate
                        // for the trial due date.
                        val nowMs = vm.textProvider()
                        val res = resStore.resources
                        val cachedPeriod = PlanBilling.periodLabelForProduct(sub.productId, list, res)
                        val billingLine = PlanBilling.billingSummaryLine(sub, cachedPeriod, res)

                        val pricing = if (!sub.hasFreeTrial) {
                            // No trial: show the real plan price and its renewal period.
                            val paidPeriod = sub.pricingPhases
                                .lastOrNull { !it.isFreeTrial }
                                ?.billingPeriod
                                ?.let { BillingPeriodLabels.durationLabel(BillingPeriod(it), res) }
                                ?.takeIf { it.isNotBlank() }
                            val planPrice = sub.formattedPrice
                            ZenmeTecPricing(
                                isTrial = false,
                                billingLine = billingLine,
                                badgeText = res.getString(app.resources.StringResources.trial_card_billed_today),
                                todayAmount = planPrice,
                                secondaryLine = paidPeriod?.let {
                                    // With no non-trial phase, or a blank duration label,
                                    // secondaryLine is null and the card shows no renewal line.
                                    res.getString(app.resources.StringResources.trial_card_renews_after, it)
                                },
                                secondaryAmount = null,
                                ctaText = res.getString(app.resources.StringResources.continue_cta),
                                rowLabel = res.getString(app.resources.StringResources.figma_cancel_anytime),
                                isRecurring = PlanBilling
                                    .resolvePlanKindForDisplay(sub.productId, firstPaidPeriod(sub)) != app.iap.PlanKind.LIFETIME,
                            )
                        } else {
                            // Trial: zero amount today, trial copy and the real plan price as secondary amount.
                            val reduced = PlanBilling.formatZeroAmount(sub.currencyCode, 2)
                            // A missing or unparsable trial duration is passed to formatDueDate as
                            // 0 days.
                            val trialDays = TrialReminderPolicy.parseTrialDays(sub.trialDuration) ?: 0
                            val trialLen = sub.trialDuration?.let { BillingPeriodLabels.durationLabel(BillingPeriod(it), res) }.orEmpty()
                            ZenmeTecPricing(
                                isTrial = true,
                                billingLine = billingLine,
                                badgeText = res.getString(app.resources.StringResources.trial_card_free_badge, trialLen),
                                todayAmount = reduced,
                                secondaryLine = res.getString(
                                    app.resources.StringResources.freetrial_due_future_date_dynamic,
                                    DueDateFormatter.formatDueDate(trialDays, nowMs),
                                ),
                                secondaryAmount = sub.formattedPrice,
                                ctaText = res.getString(app.resources.StringResources.trial_card_try_for, reduced),
                                rowLabel = res.getString(app.resources.StringResources.free_trial_enabled),
                                isRecurring = true,
                            )
                        }

                        // Compare-and-set retry loop; a non-blank configured CTA text wins over the default one.
                        val dm = delegate as ZenmeTecSubTitle
                        // The configured text is picked by the card's kind: trial text for trial
                        // pricing and paid text otherwise.
                        val selectedDynamic = if (pricing.isTrial) dm.trialCtaText else dm.paidCtaText
                        while (true) {
                            val cur = uiState.value
                            val newText = selectedDynamic?.takeIf { it.isNotBlank() } ?: pricing.ctaText
                            val next = cur.copy(pricing = pricing, ctaText = newText)
                            // compareAndSet fails when another writer replaced the state after it
                            // was read. The loop then rereads it and copies again, so fields
                            // changed by that writer are kept and only pricing and ctaText are
                            // overwritten.
                            if (uiState.compareAndSet(cur, next)) break
                        }
                    }
                }
                Unit
            }
            1 -> {
                // Shows or hides the floating timer depending on the plan validation result.
                val vm = delegate as SolviTiaViewModel
                val used = it as PlanValidationState

                val logger = qs.d_2.a
                logger.k("SolviTiaFlow")
                val entry = state as SolviTiaConfig
                val plan = entry.planId
                val comparePlan = entry.comparePlanId

                // Every validation result is logged, PENDING included, before it is acted on.
                logger.a("init: validatePlan('%s', compareId=%s) -> %s", plan, comparePlan ?: "none", used)

                when (used) {
                    // PENDING leaves visibility unchanged, so a later VALID or INVALID emission
                    // decides.
                    PlanValidationState.PENDING -> { }
                    PlanValidationState.VALID -> {
                        // Trimming and lowercasing with Locale.ROOT makes the comparison ignore
                        // case and surrounding spaces; for example, " OPEN_REVENUE_CAT " matches.
                        val actionName = entry.action.trim().lowercase(Locale.ROOT)
                        // The main paywall action is hidden while that paywall is gated.
                        if (actionName == "open_revenue_cat" && !vm.mainPaywallAvailable()) {
                            logger.k("SolviTiaFlow")
                            logger.a("init: main paywall gated — hiding floating timer configKey='%s'", entry.configKey)
                            vm.visibility.value = HiddenState
                            // Returning here skips the VisibleState assignment below for this
                            // emission.
                            return
                        }

                        logger.k("SolviTiaFlow")
                        logger.a("init: planId='%s' valid — showing", entry.planId)
                        // The visible state carries the config's key, layout, action, plan,
                        // dismiss flag and display settings for the timer.
                        val visibleState = VisibleState(entry.configKey, entry.layoutVariant, entry.action, entry.planId, entry.dismissOnAction, entry.timerConfig, entry.variantConfig, entry.badgeAppearance)
                        vm.visibility.value = visibleState
                    }
                    PlanValidationState.INVALID -> {
                        logger.k("SolviTiaFlow")
                        logger.i("init: planId='%s' invalid — hiding", entry.planId)
                        vm.visibility.value = HiddenState
                    }
                }
                Unit
            }
            2 -> {
                // Animates to the new offset when only its y changes, otherwise snaps to it.
                val raw = it as Offset
                val valueHolderConsumer = state as Animatable<Offset, AnimationVector2D>
                val current = valueHolderConsumer.value
                // Snaps when either offset is unspecified or y is unchanged. For example, (0,10)
                // to (5,10) snaps, while (0,10) to (0,20) animates.
                val changed = current.isSpecified && raw.isSpecified && current.y != raw.y
                if (!changed) {
                    // snapTo suspends this emit, so the next offset is collected only after the
                    // snap.
                    valueHolderConsumer.snapTo(raw)
                } else {
                    (delegate as CoroutineScope).launch {
                        valueHolderConsumer.animateTo(raw)
                    }
                }
                Unit

            }
            3 -> {
                // Press adds a ripple, release and cancel remove it, other interactions go to the state layer.
                val lastEdit = it as Interaction
                val awaitFun = state as u0.a_2
                if (lastEdit is PressInteraction.Press) {
                    // The object built from g is created on the first press and kept in h, so
                    // later presses reuse it.
                    var cached = awaitFun.h
                    if (cached == null) {
                        val editor = awaitFun.g
                        cached = u0.u_2.a(editor)
                        awaitFun.h = cached
                    }
                    val typed = cached.a(awaitFun)
                    typed.b(lastEdit, awaitFun.c, awaitFun.k, awaitFun.l, (awaitFun.e.value as s1.s_2).a, (awaitFun.f.value as u0.f_2).d, awaitFun.m)
                    // Release and Cancel act on the value stored in i.
                    awaitFun.i.value = typed
                } else if (lastEdit is PressInteraction.Release) {
                    val previous = awaitFun.i.value as u0.o_2?
                    previous?.d()
                } else if (lastEdit is PressInteraction.Cancel) {
                    (awaitFun.i.value as u0.o_2?)?.d()
                } else {
                    // Every interaction other than press, release and cancel is handed on with the
                    // delegate scope.
                    awaitFun.b.c(lastEdit, delegate as CoroutineScope)
                }
                Unit
            }
            4 -> {
                // Press interactions are handled directly or queued; others go to a lazily created state layer.
                val registeredOrRemote = it as Interaction
                val isRegisteredOrRemoteEntry = state as u0.q_2
                if (registeredOrRemote is PressInteraction) {
                    // The flag i decides whether a press is passed to r0 at once or to j.
                    if (isRegisteredOrRemoteEntry.i) isRegisteredOrRemoteEntry.r0(registeredOrRemote) else isRegisteredOrRemoteEntry.j.a(registeredOrRemote)
                } else {
                    val existingCollector = isRegisteredOrRemoteEntry.f
                    if (existingCollector != null) {
                        existingCollector.c(registeredOrRemote, delegate as CoroutineScope)
                    } else {
                        val remoteCommandChannel = isRegisteredOrRemoteEntry.b
                        val registeredState = isRegisteredOrRemoteEntry.e
                        // Created only on the first non-press interaction and kept in f, so later
                        // interactions go to the same object.
                        val newCollector = e2.w_2(registeredState, remoteCommandChannel)
                        k2.f_2.m(isRegisteredOrRemoteEntry)
                        isRegisteredOrRemoteEntry.f = newCollector
                        newCollector.c(registeredOrRemote, delegate as CoroutineScope)
                    }
                }

                Unit
            }
            5 -> {
                // Forwards values while the predicate holds; the first failing value aborts collection.
                val ok = (state as suspend (Any?) -> Boolean).invoke(it)
                if (ok) {
                    val emittedValue: Any? = it
                    (delegate as FlowCollector<Any?>).emit(emittedValue)
                } else {
                    // The owner lets the operator that installed this collector recognise its own
                    // abort. For example, the predicate { it < 3 } over 1, 2, 3, 4 forwards 1 and
                    // 2 and stops at 3.
                    throw AbortFlowException(this)
                }
            }
            6 -> {
                // Stores the first value matching the predicate and aborts collection.
                val ok = (state as suspend (Any?) -> Boolean).invoke(it)
                if (ok) {
                    (delegate as Ref.ObjectRef<Any?>).element = it
                    throw AbortFlowException(this)
                }
            }
            // Because the action runs before forwarding, a failure in the action keeps the value
            // from reaching the downstream collector.
            7 -> {
                // Runs the action, then forwards the value.
                val emittedValue: Any? = it
                (delegate as suspend (Any?) -> Unit).invoke(it)
                (state as FlowCollector<Any?>).emit(emittedValue)
            }
            else -> {
                // Any Number is accepted as the count; for example, counts 0, 1, 2 produce a
                // single START, at 1.
                emitStartOnce((it as Number).toInt())
                Unit
            }
        }
    }

    /* Emits START once, on the first positive subscription count. */
    suspend fun emitStartOnce(count: Int) {
        // Counts of zero or below do nothing. The flag is never reset, so a later drop to zero and
        // a rise again emit nothing more.
        if (count > 0) {
            // The flag is set before emitting, so it is already true when START goes out.
            if (!(state as Ref.BooleanRef).element) {
                (state).element = true
                (delegate as FlowCollector<SharingCommand>).emit(SharingCommand.START)
            }
        }
    }
}
