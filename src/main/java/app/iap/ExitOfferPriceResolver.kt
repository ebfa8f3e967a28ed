/*
 * Turns a plan id, an optional display id and a bucket flag into a price for the exit offer. It
 * queries billing once for both ids and waits for the first settled state. It then picks the
 * primary product and a display product and hands both to BannerPriceResolver. Any gap along the
 * way yields PaywallHookDefault instead of an error.
 */
package app.iap

import app.billing3.PlanBilling
import app.billing9.BannerPriceResolver
import app.billing9.SuspendRefreshAction
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * billing 조회 결과 기반 exit offer 가격 해석.
 *
 * planId 와 fallbackPlanId 로 [billingQuery] 에서 SubscriptionInfo 목록을 받아
 * [BannerPriceResolver] 로 가격을 뽑는다.
 *
 * 모든 실패 분기에 [PaywallHookDefault] 반환.
 */
class ExitOfferPriceResolver(
    private val billingQuery: SuspendRefreshAction,
    private val priceCalculator: BannerPriceResolver,
) {
    /**
     * @param planId primary target product id (e.g. `annual:product:1w1w:annualplan`).
     * @param fallbackPlanId display-anchor product id for cross-period math
     *   (e.g. `annual:product:4m1m:monthlyplan`). null = derive the yearly product.
     * @param isSubscription true → primary in subscriptions bucket; false → inapp.
     */
    suspend fun resolve(
        planId: String?,
        fallbackPlanId: String?,
        isSubscription: Boolean,
    ): PriceResolution {
        if (planId.isNullOrBlank()) return PaywallHookDefault.INSTANCE

        // Blank ids are dropped, so planId "p" with fallback "" queries only ["p"]. Both ids
        // always go to the same bucket.
        val productIds = listOfNotNull(planId, fallbackPlanId).filterNot { it.isBlank() }
        val params = if (isSubscription) {
            ProductIdsParam(subscriptionIds = productIds, inAppIds = emptyList())
        } else {
            ProductIdsParam(subscriptionIds = emptyList(), inAppIds = productIds)
        }
        return try {
            // Wait for the first non-loading state.
            val state = billingQuery.invoke(params).first { it !is UiState.LoadingState }
            val list = (state as? UiState.SuccessState)?.data as? List<SubscriptionInfo>
            val primary = list?.firstOrNull { it.productId == planId }
            // Covers a non-success state, data of another type, and a list without planId.
            if (primary == null) {
                Timber.e(
                    "ExitOfferPriceResolver: no billing match for planId=%s",
                    planId,
                )
                return PaywallHookDefault.INSTANCE
            }
            // Prefer the explicit fallback id; otherwise derive the yearly product.
            val display = if (fallbackPlanId != null) {
                list!!.firstOrNull { it.productId == fallbackPlanId }
                    ?: PlanBilling.resolveYearlyProduct(list, planId)
            } else {
                PlanBilling.resolveYearlyProduct(list!!, planId)
            }
            val price = priceCalculator.resolve(primary, display)
            ResolvedPrice(product = primary, price = price)
        } catch (e: Throwable) {
            Timber.e(e, "ExitOfferPriceResolver: billing query failed for planId=%s", planId)
            PaywallHookDefault.INSTANCE
        }
    }
}
