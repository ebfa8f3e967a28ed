/*
 * The purchase check: the billing service's premium status flow.
 */
package app.billing9

import app.billing8.BillingService
import app.iap.UiState
import kotlinx.coroutines.flow.Flow

class PremiumStatusProvider(private val billingService: BillingService) : SuspendStatusAction {
    override fun invoke(unit: Unit): Flow<UiState> = billingService.getPremiumStatus()
}
