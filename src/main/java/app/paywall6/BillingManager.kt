/*
 * Builds the product id lists for billing and has the data source load them, and forwards
 * purchases and premium checks to the injected actions. initBilling reads the SDK config if it
 * can. It sorts plan and discount ids into subscriptions and in-app items, using each entry's
 * explicit type or else a keyword rule, and merges them with catalog and local ids. Loading and
 * status checks run as coroutines in the given scope. verifyPurchase sends each result back to the
 * caller on the main thread.
 */
package app.paywall6

import android.app.Activity
import app.billing9.PurchaseLauncher
import app.billing9.SuspendRefreshAction
import app.billing9.SuspendStatusAction
import com.calnotec.inapp.sdk.api.PurchaseOffer
import app.iap.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.premium.PremiumStatus
import app.premium.ProductIdsParam
import app.premium.ProductType3
import app.premium.SubscriptionConfig
import app.resources.IapSdk
import timber.log.Timber

/**
 * All loads and status checks are launched in coroutineScope, so they stop when that scope is
 * cancelled, and no Job is kept here.
 */
class BillingManager(
    private val productConfig: SubscriptionConfig,
    internal val dataSource: SuspendRefreshAction,
    private val connectionState: SuspendStatusAction,
    private val purchaseLauncher: PurchaseLauncher,
    private val coroutineScope: CoroutineScope,
) {

    fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        type: ProductType3,
        onResult: (success: Boolean, responseCode: Int) -> Unit,
    ) {
        // The callback is passed through unchanged, so when and on which thread it runs is up to
        // purchaseLauncher.
        purchaseLauncher.launch(activity, productId, type, onResult)
    }

    fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        type: ProductType3,
        planId: PurchaseOffer,
        onResult: (result: Any?) -> Unit,
    ) {
        purchaseLauncher.launch(activity, productId, type, planId, onResult)
    }

    fun queryProducts(params: ProductIdsParam) {
        // When both lists are empty, no coroutine is started and nothing is logged.
        if (params.subscriptionIds.isEmpty() && params.inAppIds.isEmpty()) return
        loadProducts(params, "queryProducts")
    }

    // Fetches the given products; caller names the entry point that asked for them.
    private fun loadProducts(params: ProductIdsParam, caller: String) {
        // This is fire-and-forget: invoke's return value is not used, and the caller gets nothing
        // back from this method.
        coroutineScope.launch {
            Timber.d("[InAppManager] %s: querying products", caller)
            InAppCollector(params, caller)
        }
    }

    fun initBilling() {
        val configProductIds: Pair<List<String>, List<String>> = run {
            // runCatching turns any exception from getInstance or config into null, which sends
            // initBilling to the fallback branch.
            val config = runCatching { IapSdk.getInstance().config }.getOrNull()
            if (config != null) {
                val subs = mutableListOf<String>()
                val inApps = mutableListOf<String>()
                val ambiguous = mutableListOf<String>()

                // Plan ids from the three paywalls are merged in order, and duplicates are kept
                // until the distinct calls below.
                buildList {
                    addAll(config.onboardingPaywall.planIds)
                    addAll(config.splashPaywall.planIds)
                    addAll(config.mainPaywall.planIds)
                }.forEach { entry ->
                    when {
                        entry.isExplicitlySubscription -> subs.add(entry.id)
                        entry.isExplicitlyInApp -> inApps.add(entry.id)
                        else -> ambiguous.add(entry.id)
                    }
                }
                // Any of these can be null when a discount screen or popup is absent. mapNotNull
                // trims each id and drops null or blank ones, so " pro_year " becomes "pro_year"
                // and "  " is dropped.
                val discountPlanIds = buildList {
                    // Onboarding
                    add(config.onboardingPaywall.discountScreen?.planId)
                    add(config.onboardingPaywall.discountScreen?.comparePlanId)
                    add(config.onboardingPaywall.discountPopup?.planId)
                    add(config.onboardingPaywall.discountPopup?.comparePlanId)
                    // Splash
                    add(config.splashPaywall.discountScreen?.planId)
                    add(config.splashPaywall.discountScreen?.comparePlanId)
                    add(config.splashPaywall.discountPopup?.planId)
                    add(config.splashPaywall.discountPopup?.comparePlanId)
                    // Main
                    add(config.mainPaywall.discountScreen?.planId)
                    add(config.mainPaywall.discountScreen?.comparePlanId)
                    add(config.mainPaywall.discountPopup?.planId)
                    add(config.mainPaywall.discountPopup?.comparePlanId)
                    // Banners and popups
                    add(config.homeDiscountBanner.planId)
                    add(config.homeDiscountBanner.comparePlanId)
                    add(config.proCardBanner.planId)
                    add(config.proCardBanner.comparePlanId)
                    add(config.removeAdsPopup.planId)
                    add(config.removeAdsPopup.comparePlanId)
                }.mapNotNull { it?.trim()?.takeIf { id -> id.isNotBlank() } }
                // Discount ids carry no type, so they always go through the name rule together
                // with the untyped plan ids.
                val ambiguousDistinct = (discountPlanIds + ambiguous).distinct()
                if (ambiguousDistinct.isNotEmpty()) {
                    Timber.w(
                        "[InAppManager] %d product ID(s) missing explicit 'type' field — falling back to name heuristic. " +
                            "Add '\"type\": \"sub\"' or '\"type\": \"inapp\"' to your plan_ids entries in Remote Config to remove this warning: %s",
                        ambiguousDistinct.size, ambiguousDistinct
                    )
                }
                // Ids without an explicit type are classified by their name
                ambiguousDistinct.forEach { id ->
                    val lower = id.lowercase()
                    // The rule is case-insensitive. "Pro_Lifetime" contains "lifetime" and goes to
                    // inApps, while "premium_monthly" matches nothing and defaults to subs.
                    when {
                        "onetime" in lower || "one_time" in lower || "inapp" in lower
                            || "lifetime" in lower || "remove_ads" in lower -> inApps.add(id)
                        else -> subs.add(id)
                    }
                }

                // distinct keeps the first occurrence, so catalog ids come first, then
                // productConfig ids, then ids found in the config.
                val resolvedSubs = (IapSdk.catalogSubscriptionIds + (productConfig.subscriptionIds + subs)).distinct()
                // Consumable ids are also loaded as in-app products, and here they are placed
                // after the catalog ids.
                val resolvedInApps = (IapSdk.catalogInAppIds + (IapSdk.consumableProductIds + (productConfig.inAppIds + inApps))).distinct()

                Timber.d(
                    "[InAppManager] resolved subs=%s inApps=%s",
                    resolvedSubs, resolvedInApps
                )

                resolvedSubs to resolvedInApps
            } else {
                // No config — use SubscriptionConfig fallback
                Timber.d("[InAppManager] no config available — using fallback SubscriptionConfig")
                (IapSdk.catalogSubscriptionIds + productConfig.subscriptionIds).distinct() to (IapSdk.catalogInAppIds + productConfig.inAppIds).distinct()
            }
        }
        // Unlike queryProducts, the load is started even when both resolved lists are empty.
        loadProducts(ProductIdsParam(
            subscriptionIds = configProductIds.first,
            inAppIds = configProductIds.second,
        ), "initBilling")
    }

    fun verifyPurchase(onResult: (result: Boolean, responseCode: Int) -> Unit) {
        // onResult can run once for each emitted success or error, and loading states are skipped.
        coroutineScope.launch {
            connectionState.invoke(Unit)
                .catch {
                    withContext(Dispatchers.Main) {
                        onResult(false, 0)
                    }
                }
                .collect { status ->
                    when (status) {
                        is UiState.SuccessState -> {
                            // An empty success list is treated as not premium with response code
                            // 0.
                            val premiumStatus = (status.data as? List<*>)?.firstOrNull() as? PremiumStatus
                                ?: PremiumStatus(false, 0)
                            withContext(Dispatchers.Main) {
                                onResult(premiumStatus.isPremium, premiumStatus.responseCode)
                            }
                        }
                        is UiState.ErrorState -> withContext(Dispatchers.Main) {
                            onResult(false, 0)
                        }
                        is UiState.LoadingState -> Unit
                    }
                }
        }
    }
}
