/*
 * Refreshes the purchase view model's product data. It publishes any fresh subscriptions at once,
 * then builds the subscription and in-app id lists to request by merging the defaults with every
 * plan id in the remote config. It finally collects the product details flow into the view model.
 */
package app.paywall.flow

import app.iap.ProductTypeMatcher
import app.iap.UiState
import app.premium.ProductIdsParam
import app.resources.IapSdk
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

class ProductSyncSuspend(private val viewModel: PurchaseViewModel) {
    suspend fun run() {
        val defaults = viewModel.flow
        // Runs on the view model's IO dispatcher; an empty result leaves the current state
        // untouched.
        val freshSubscriptions = withContext(viewModel.ioDispatcher) { viewModel.resolveFreshSubsOphanedIds() }
        if (freshSubscriptions.isNotEmpty()) viewModel.state.value = UiState.SuccessState(freshSubscriptions)
        val uniqueList = defaults.subscriptionIds
        val uniqueList2 = defaults.inAppIds
        // Any failure reading the config gives null, which leads to the defaults-only branch
        // below.
        val config = runCatching { IapSdk.getInstance().getConfig() }.getOrNull()
        // Every plan id referenced by the remote config, trimmed, blanks dropped.
        val allPlanIds =
            if (config != null) {
                // Nullable entries allow for absent discount screens or popups; nulls and blank
                // ids are removed after trimming.
                buildList<String?> {
                    addAll(config.onboardingPaywall.planIds.map { it.id })
                    addAll(config.splashPaywall.planIds.map { it.id })
                    addAll(config.mainPaywall.planIds.map { it.id })
                    add(config.onboardingPaywall.discountScreen?.planId)
                    add(config.onboardingPaywall.discountPopup?.planId)
                    add(config.splashPaywall.discountScreen?.planId)
                    add(config.splashPaywall.discountPopup?.planId)
                    add(config.mainPaywall.discountScreen?.planId)
                    add(config.mainPaywall.discountPopup?.planId)
                    add(config.homeDiscountBanner.planId)
                    add(config.proCardBanner.planId)
                    add(config.removeAdsPopup.planId)
                }
                    .mapNotNull { id -> id?.trim()?.takeUnless { it.isBlank() } }
            } else emptyList()
        val consumableIds = IapSdk.consumableProductIds.toList()
        val resolvedIds =
            when {
                // Without config ids, the subscriptions are just the defaults, and the in-app ids
                // are the consumables plus the default in-app ids, deduplicated.
                allPlanIds.isEmpty() -> {
                    val iapIds = (consumableIds + uniqueList2).distinct()
                    uniqueList to iapIds
                }
                else -> {
                    // Config ids are split by ProductTypeMatcher: for ids a and b with only b
                    // in-app-like, the subscriptions become defaults plus a, and the in-app ids
                    // become defaults plus consumables plus b.
                    val subIds = allPlanIds.filter { !ProductTypeMatcher.isInAppLike(it) }.distinct()
                    val inAppLikeIds = allPlanIds.filter { ProductTypeMatcher.isInAppLike(it) }
                    val inAppIds = (consumableIds + inAppLikeIds).distinct()
                    (uniqueList + subIds).distinct() to
                        (uniqueList2 + inAppIds).distinct()
                }
            }
        val requestedSubscriptionIds = resolvedIds.first
        val requestedInAppIds = resolvedIds.second
        // A flow error sets an error state carrying its message, and emitted values go to
        // EditRunnable.
        viewModel.getProductDetails(ProductIdsParam(requestedSubscriptionIds, requestedInAppIds))
            .catch { error -> viewModel.state.value = UiState.ErrorState(error.message) }
            .collect(BillingStateCollector(viewModel))
    }
}
