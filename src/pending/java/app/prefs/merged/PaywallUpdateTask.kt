/*
 * Eight unrelated task bodies share one coroutine class, and the label picks which one runs. They
 * cover: calling d() on a receiver with a key and a Long; counting rows by extension through the
 * database and handing the count to a callback; launching two setup jobs in a scope; refreshing
 * three kinds of paywall fragment from a UiState; and reacting to a moved file by updating paths
 * and posting a notification. create() copies firstArg and secondArg into a fresh instance. For
 * labels 0 and 2–6 it stores the incoming value as extraSlot, while labels 1 and 7 keep the
 * extraSlot given to the constructor. invoke() calls create() and then invokeSuspend() straight
 * away, and no body suspends, so each body runs to completion synchronously.
 */
package app.prefs.merged

import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.actions.PaywallAnimations
import app.ads.listing.AppState
import app.ads.listing.RecursiveFileObserver
import app.binding.MultiPlanCompareBinding
import app.binding.VariantFreeTrialBinding
import app.billing3.PlanBilling
import app.billing3.resolveMarketingLine
import app.compose.support.ComposeScope
import app.database.AppDatabase
import app.database.QueryFiles
import app.flow.InsetsHelper
import app.holder.ActionRunner
import app.iap.PlanResolver
import app.iap.SubscriptionListResolver
import app.iap.UiState
import app.paywall.flow.MultiPlanCompareViewModel
import app.paywall.flow.SinglePlanTrialViewModel
import app.paywall2.CoroutineArgs
import app.paywall2.PaywallSetupBlock
import app.paywall5.FreeTrialEmojiPaywallFragment
import app.paywall5.FreetrialPaywallFragment
import app.paywall5.MultiPlanCompareFragment
import app.paywall5.VariantFreeTrialFragment
import app.resources.IapSdk
import app.resources.StringResources
import com.hm.admanagerx.PaywallActionTask
import db.ResultUtils
import java.io.File
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

// One coroutine body per label; extraSlot holds the receiver passed in through create().
class PaywallUpdateTask : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Selects both the body invokeSuspend runs and the constructor shape create() uses; 0–6 have
     * their own branches, and any other value takes the file-move branch, which create() always
     * rebuilds with label 7.
     */
    @JvmField
    val label: Int

    /**
     * The receiver of each body; it is a var because create() assigns it after construction for
     * labels 0 and 2–6.
     */
    @JvmField
    var extraSlot: Any?

    @JvmField
    val firstArg: Any?

    @JvmField
    val secondArg: Any?

    constructor(
        extraSlot: Any?,
        firstArg: Any?,
        secondArg: Serializable?,
        completion: Continuation<Any?>?,
        label: Int
    ) : super(2, completion) {
        // Arity 2 passed to super matches the Function2 shape that invoke(value, completion)
        // implements.
        this.label = label
        this.extraSlot = extraSlot
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The completion is cast so it can be handed to the constructors, which take
        // Continuation<Any?>.
        val continuation = completion as Continuation<Any?>
        // Labels 1 and 7 reuse this instance's extraSlot and ignore value; the others make value
        // the new receiver, so a label 3 task invoked with a UiState reads that state as
        // extraSlot.
        return when (label) {
            0 -> PaywallUpdateTask(firstArg, secondArg, continuation, 0).also { it.extraSlot = value }
            // secondArg is cast because this constructor takes Serializable?; label 1 carries an
            // Array<String> and label 7 a File, and both are Serializable on the JVM.
            1 -> PaywallUpdateTask(extraSlot, firstArg, secondArg as Serializable?, continuation, 1)
            2 -> PaywallUpdateTask(firstArg, secondArg, continuation, 2).also { it.extraSlot = value }
            3 -> PaywallUpdateTask(firstArg, secondArg, continuation, 3).also { it.extraSlot = value }
            4 -> PaywallUpdateTask(firstArg, secondArg, continuation, 4).also { it.extraSlot = value }
            5 -> PaywallUpdateTask(firstArg, secondArg, continuation, 5).also { it.extraSlot = value }
            6 -> PaywallUpdateTask(firstArg, secondArg, continuation, 6).also { it.extraSlot = value }
            else -> PaywallUpdateTask(extraSlot, firstArg, secondArg as Serializable?, continuation, 7)
        } as Continuation<Unit>
    }

    /**
     * A new task is built on each call, so repeated invocations never share the receiver slot.
     */
    override fun invoke(value: Any?, completion: Continuation<Any?>): Any? {
        val task = create(value, completion) as PaywallUpdateTask
        // Only label 2 hands back the body's result, the Job from its second launch; every other
        // label returns Unit whatever the body produced.
        if (label == 2) return task.invokeSuspend(Result.success(Unit))
        task.invokeSuspend(Result.success(Unit))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each branch casts these to the types it expects, so arguments that do not match the
        // label throw ClassCastException.
        val first = firstArg
        val second = secondArg
        when (label) {
            0 -> {
                // Label 0 forwards the key and value to d() on the receiver; second must be a
                // boxed Long or the cast fails.
                val preferences = extraSlot as e5.b_2
                val key = first as e5.e_2
                val value = second as Long
                preferences.d(key, value)
                return Unit
            }

            1 -> {
                // The callback is always invoked, receiving null when the view model has no
                // database.
                val callback = extraSlot as Function1<Any?, Any?>
                val db = (first as HomeVM).database
                val value = if (db != null) {
                    val extensions = second as Array<String>
                    val fileDao = db as AppDatabase
                    val builder =
                        StringBuilder("select count (extension) from all_files_data where extension IN (")
                    // The array size is passed so the IN list can hold one slot per extension,
                    // with the extensions themselves bound through QueryFiles.
                    ResultUtils.appendPlaceholders(extensions.size, builder)
                    // The closing parenthesis ends the IN list opened in the builder's initial
                    // text.
                    val sql = builder.append(") ").toString()
                    val query = QueryFiles(sql, extensions, 0)
                    // The query goes in together with the all_files_data table name and false;
                    // whatever this call returns becomes the callback's argument.
                    fileDao.roomDatabase.j().a(arrayOf("all_files_data"), false, query)
                } else null
                callback.invoke(value)
                return Unit
            }

            2 -> {
                val scope = extraSlot as CoroutineScope
                val composeScope = first as ComposeScope
                val args = second as CoroutineArgs
                // Two jobs start in the same scope from the same composeScope and args, differing
                // only in PaywallSetupBlock label 1 versus 2; they run independently, and only the
                // second Job is returned.
                scope.launch(
                    block = PaywallSetupBlock(composeScope, args, null, 1) as suspend CoroutineScope.() -> Unit
                )
                return scope.launch(
                    block = PaywallSetupBlock(composeScope, args, null, 2) as suspend CoroutineScope.() -> Unit
                )
            }

            3 -> {
                val state = extraSlot as UiState
                val f = first as FreetrialPaywallFragment
                // Stops when the fragment is detached or its view binding is gone, since later
                // steps read f.binding and requireContext().
                if (!f.isAdded || f._binding == null) return Unit
                // A null list means no usable subscriptions, so the skeleton is shown and nothing
                // else is bound; otherwise the list is kept as latestSubs for the next update.
                val subs = SubscriptionListResolver.resolveList(state, f.latestSubs) ?: run {
                    f.showSkeleton()
                    return Unit
                }

                f.latestSubs = subs
                val vm = f.viewModel.value as SinglePlanTrialViewModel
                val resolved = vm.resolvePlan(f.paywallConfig, subs)
                // The view model's product overrides the selection only when it is non-null and
                // different; a null result keeps whatever was selected before.
                if (resolved.productId != null && resolved.productId != f.selectedProductId) f.selectedProductId = resolved.productId
                // Without a selection, or when the selected id is not in subs, the skeleton is not
                // cleared and nothing is bound.
                val selectedProductId = f.selectedProductId ?: return Unit
                val plan = subs.find { it.productId == selectedProductId } ?: return Unit
                val benefits = second as IapSdk
                f.clearSkeleton()
                val hasFreeTrial = plan.hasFreeTrial
                f.binding.n.text = resolveMarketingLine(
                    hasFreeTrial,
                    f.resolveHeadline(plan.hasFreeTrial),
                    f.requireContext(),
                    StringResources.freetrial_how_annual_trial_works,
                    StringResources.unlock_premium_feature
                )
                f.binding.d.text = f.resolveCtaText(plan.hasFreeTrial)
                // When onPlanSelected returns false, only a trial plan redraws its steps, and then
                // always with rebuild false.
                if (f.paywallHelper.onPlanSelected(plan.hasFreeTrial)) {
                    if (plan.hasFreeTrial) {
                        // When the timeline is already shown, it fades out over 160 ms and
                        // ActionRunner code 17 continues with this plan; returning here skips the
                        // direct step rendering.
                        if (f.timelineShown) {
                            f.clearSkeleton()
                            val timelineViews = f.binding.b
                            PaywallAnimations.fadeOutPaywallViewsThen(
                                f,
                                listOf(timelineViews),
                                160L,
                                ActionRunner(timelineViews, f, plan, 17)
                            )
                            return Unit
                        }
                        // Rebuild the steps only the first time they are shown.
                        val rebuild = !f.extraFlag
                        if (!f.extraFlag) f.extraFlag = true
                        f.showFreeTrialSteps(plan, rebuild)
                        return Unit

                    }
                    // Leaving the trial path resets extraFlag, so a later switch back to a trial
                    // plan rebuilds the steps.
                    f.extraFlag = false
                    // Fade out the visible rows first, then show the benefits.
                    if ((f.binding.e.b as LinearLayout).visibility == View.VISIBLE && !f.timelineShown) {
                        // All three row containers fade together in 160 ms, then PaywallActionTask
                        // code 7 receives them with the benefits and plan for the follow-up.
                        val goneList = listOf(
                            f.binding.e.b as LinearLayout,
                            f.binding.f.b,
                            f.binding.g.b,
                        )
                        PaywallAnimations.fadeOutPaywallViewsThen(
                            f,
                            goneList,
                            160L,
                            PaywallActionTask(goneList, f, benefits, plan, 7)
                        )
                    } else {
                        // With the first row hidden or the timeline shown, benefits and price are
                        // bound at once, without animation.
                        f.showBenefitRows(benefits)
                        f.bindPriceSummary(plan)
                    }
                } else {
                    if (plan.hasFreeTrial) f.showFreeTrialSteps(plan, false)
                }
                return Unit

            }

            // Follows label 3 for FreeTrialEmojiPaywallFragment with its own bindings:
            // benefitRowsReady plays the role of timelineShown, initialized that of extraFlag, and
            // ActionRunner codes 18 and 19 take the place of code 17 and PaywallActionTask.
            4 -> {
                val state = extraSlot as UiState
                val f = first as FreeTrialEmojiPaywallFragment
                if (!f.isAdded || f._binding == null) return Unit
                val subs = SubscriptionListResolver.resolveList(
                    state,
                    f.latestSubs
                ) ?: run {
                    f.showSkeleton()
                    return Unit
                }
                f.latestSubs = subs
                val vm = f.viewModel.value as SinglePlanTrialViewModel
                val resolved = vm.resolvePlan(f.paywallConfig, subs)
                if (resolved.productId != null && resolved.productId != f.selectedProductId) f.selectedProductId = resolved.productId
                val selectedProductId = f.selectedProductId ?: return Unit
                val plan = subs.find { it.productId == selectedProductId } ?: return Unit
                val benefits = second as IapSdk
                f.hideSkeleton()
                f.binding.v.text = resolveMarketingLine(
                    plan.hasFreeTrial, f.resolveHeadline(plan.hasFreeTrial),
                    f.requireContext(), StringResources.freetrial_how_annual_trial_works,
                    StringResources.unlock_premium_feature
                )
                f.binding.e.text = f.resolveCtaText(plan.hasFreeTrial)
                if (f.benefitRowFactory.onPlanSelected(plan.hasFreeTrial)) {
                    if (plan.hasFreeTrial) {
                        if (f.benefitRowsReady) {
                            f.hideSkeleton()
                            val emojiFr = f.binding.b
                            PaywallAnimations.fadeOutPaywallViewsThen(
                                f, listOf(emojiFr), 160L,
                                ActionRunner(emojiFr, f, plan, 18)
                            )
                            return Unit
                        }
                        // rebuild is true only for the first trial display since creation or since
                        // a non-trial plan reset initialized below.
                        val rebuild = !f.initialized
                        if (!f.initialized) f.initialized = true
                        f.showTrialTimeline(plan, rebuild)
                        return Unit
                    }
                    f.initialized = false
                    // Here only the q view fades out before ActionRunner code 19 binds the
                    // benefits and plan.
                    if (f.binding.q.visibility == View.VISIBLE && !f.benefitRowsReady) {
                        PaywallAnimations.fadeOutPaywallViewsThen(
                            f, listOf(f.binding.q), 160L,
                            ActionRunner(
                                f, benefits, plan, 19
                            )
                        )
                    } else {
                        f.populateBenefitRows(benefits)
                        f.bindPriceSummary(plan)
                    }
                } else if (plan.hasFreeTrial) f.showTrialTimeline(plan, false)
                return Unit
            }

            5 -> {
                val state = extraSlot as UiState
                val f = first as MultiPlanCompareFragment
                if (!f.isAdded || f._binding == null) return Unit
                // Unlike labels 3 and 4, a null list returns without showing any skeleton.
                val subs = SubscriptionListResolver.resolveList(state, f.latestSubs) ?: return Unit
                f.latestSubs = subs
                val viewModel = f.viewModel.value as MultiPlanCompareViewModel
                // Resolve once, then consume values.
                val resolution = viewModel.screenConfigResolver.resolve(
                    (second as PaywallScreenConfig),
                    subs
                )
                // Plan models follow the resolution's visible entries, matched against subs and
                // built with the fragment's resources.
                val plans = PlanBilling.buildPlanUiModelsFromConfigIds(
                    resolution.visiblePlanEntries,
                    subs,
                    f.resources
                )
                val ids = plans.map { it.productId }
                val validIds = ids.toSet()
                // The selection is replaced only when plans exist and the current id is null or
                // not among them. The config default is used if it is among the plans, else the
                // first plan; for plans a and b with c selected, default b gives b, while default
                // d gives a.
                if (plans.isNotEmpty() && (f.selectedProductId == null || !validIds.contains(
                        f.selectedProductId
                    ))
                ) {
                    f.selectedProductId = resolution.defaultSelectedProductId
                        ?.takeIf { it in validIds }
                        ?: ids.firstOrNull()
                }
                // hasTrial is true when any shown plan offers a trial, whichever one is selected.
                val hasTrial = plans.isNotEmpty() && plans.any { it.hasFreeTrial }
                (f.binding as MultiPlanCompareBinding).l.text = resolveMarketingLine(
                    hasTrial,
                    f.resolveHeadline(hasTrial),
                    f.requireContext(),
                    StringResources.single_plan_headline_fallback,
                    StringResources.unlock_premium_feature
                )
                val body = f.resolveBody(hasTrial)
                // A null body leaves the k view as it was; this branch never hides it.
                if (body != null) {
                    (f.binding as MultiPlanCompareBinding).k.text = body
                    (f.binding as MultiPlanCompareBinding).k.visibility = View.VISIBLE
                }
                // Plans render after the selection above is settled, and the billing summary
                // refreshes last so it sees that selection.
                f.renderPlans(plans)
                f.refreshBillingSummary()

                return Unit
            }

            6 -> {
                val state = extraSlot as UiState
                val f = first as VariantFreeTrialFragment
                if (!f.isAdded || f._binding == null) return Unit
                val subs = SubscriptionListResolver.resolveList(state, f.latestSubs) ?: run {
                    // With no earlier subscriptions, skeletons are shown and a render job starts
                    // on the view lifecycle scope unless one is still active, so repeated empty
                    // states do not stack jobs.
                    if (f.latestSubs.isEmpty()) {
                        f.showSkeletons()
                        if (f.renderJob?.isActive != true) f.renderJob =
                            f.viewLifecycleOwner.lifecycleScope.launch(
                                block = androidx.work.f_2(f, null, 14) as suspend CoroutineScope.() -> Unit
                            )
                    }
                    return Unit
                }
                f.latestSubs = subs
                val logger = qs.d_2.a
                logger.k("PlanDebug")
                logger.a("billingProducts=%s", subs.map { it.productId })
                // With no screen config the plan id list is empty, so the plan models are built
                // from an empty id list.
                val plans = PlanBilling.buildPlanUiModelsFromConfigIds(
                    f.screenConfig()?.planIds ?: emptyList(),
                    subs,
                    f.resources
                )
                val ids = plans.map { it.productId }
                val validIds = ids.toSet()
                // hasTrial is read from the selection as it stands before the updates below, so
                // when the selection changes in this pass the headline follows the previous plan.
                val selectedSub = f.latestSubs.find { it.productId == f.selectedProductId }
                val hasTrial = selectedSub?.hasFreeTrial == true
                (f.binding as VariantFreeTrialBinding).q.text =
                    resolveMarketingLine(
                        hasTrial,
                        f.resolveHeadline(hasTrial),
                        f.requireContext(),
                        StringResources.freetrial_how_annual_trial_works,
                        StringResources.unlock_premium_feature,
                    )
                (f.binding as VariantFreeTrialBinding).n.visibility =
                    if (PlanBilling.shouldShowChoosePlanHeading(
                            plans
                        )
                    ) View.VISIBLE else View.GONE
                // A lone plan is always selected, replacing any earlier choice.
                if (plans.size == 1) f.selectedProductId = plans[0].productId
                // As in label 5, an invalid or missing selection falls back to PlanResolver's
                // default for the configured ids, then to the first plan id.
                if (plans.isNotEmpty() && (f.selectedProductId == null || !validIds.contains(
                        f.selectedProductId
                    ))
                ) {
                    f.selectedProductId =
                        PlanResolver.resolveDefaultSelectedProductIdAllowing(f.screenConfig()?.planIds
                            ?: emptyList(), ids) ?: ids.firstOrNull()
                }
                // The plans are parked before handlePlanSelection and are applied and cleared here
                // only when plansReady is true; otherwise they stay pending.
                f.pendingPlans = plans
                f.handlePlanSelection(second as IapSdk, plans)
                f.updateBillingSummary()
                if (f.plansReady) {
                    val pending = f.pendingPlans
                    if (pending != null) {
                        f.pendingPlans = null
                        f.applyPlans(pending)
                    }
                }

                return Unit
            }

            else -> {
                // Label 7 reacts to a moved file: the observer is the receiver, first is the path
                // string and second is the moved File.
                val observer = extraSlot as RecursiveFileObserver
                val view = observer.homeViewModel
                val file = second as File
                val path = first as String

                // When the home view model is present, it receives the from and to paths, each
                // with a leading slash, plus the file name.
                if (view != null) {
                    view.updateFilePath(
                        "/" + observer.movedFromPath,
                        ("/" + observer.movedToPath),
                        file.getName()
                    )
                }
                Log.e("FileMove_To1_update", path)
                // A notification is considered when the observer was started or the path contains
                // com.whatsapp. isStarted is cleared in either case, so a started observer
                // triggers this once until it is set again.
                if (observer.isStarted || path.contains("com.whatsapp", false)) {
                    // While AppState.isLocked is true no notification is posted, but isStarted is
                    // still reset below.
                    if (!AppState.isLocked) {
                        Log.e("NewNotiLaunched", "Launched")
                        val context = observer.application
                        if (context != null) {
                            // A missing application, resources, title or notifier skips the
                            // notification without any error.
                            var resources: Resources? =
                                context.resources
                            if (resources != null) {
                                val title =
                                    resources.getString(R.string.new_file_found)
                                if (title != null) {
                                    val notifier: InsetsHelper? =
                                        observer.notifier
                                    if (notifier != null) {
                                        // The text is the new-file title, a space and the file
                                        // name, with the absolute path as the second argument.
                                        notifier.showNotification(
                                            title + " " + file.getName(),
                                            file.getAbsolutePath()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    observer.isStarted = false
                }

                return Unit
            }
        }
    }

    /**
     * extraSlot stays null here; create() assigns it right after construction for labels 0 and
     * 2–6.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        completion: Continuation<Any?>?,
        label: Int

    ) : super(2, completion) {
        this.label = label
        this.extraSlot = null
        this.firstArg = firstArg
        this.secondArg = secondArg
    }
}
