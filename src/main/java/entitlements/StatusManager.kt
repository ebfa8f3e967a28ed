/*
 * Applies RevenueCat customer info to the stored entitlement state and its flows, and tells the
 * registered listeners (premium changes, revocations, preflight reports, errors).
 */
package entitlements

import android.content.Context
import androidx.core.content.edit
import app.paywall.config.EntitlementIds
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import com.revenuecat.purchases.CustomerInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StatusManager {
    @Volatile
    var entitlementIds: EntitlementIds = EntitlementIds()

    val listeners: LinkedHashSet<RevenueCatSdkListener> = LinkedHashSet()

    val store = StatusStore()

    private val premium = MutableStateFlow(false)
    private val removeAds = MutableStateFlow(false)
    private val subscription = MutableStateFlow<SubscriptionStatus>(SubscriptionStatus.NotSubscribed)
    private val entitlements = MutableStateFlow<Set<String>>(emptySet())

    val premiumFlow: StateFlow<Boolean> = premium.asStateFlow()
    val removeAdsFlow: StateFlow<Boolean> = removeAds.asStateFlow()
    val subscriptionFlow: StateFlow<SubscriptionStatus> = subscription.asStateFlow()
    val entitlementsFlow: StateFlow<Set<String>> = entitlements.asStateFlow()

    /** Loads the stored state into the flows. */
    fun hydrate(context: Context) {
        val prefs = store.prefs(context)
        premium.value = store.isPremium(context)
        removeAds.value = prefs.getBoolean("is_remove_ads", false)
        entitlements.value = prefs.getStringSet("active_entitlement_ids", emptySet())?.toSet().orEmpty()
        subscription.value = if (premium.value) {
            SubscriptionStatus.Active(prefs.getStringSet("subscription_ids", emptySet())?.firstOrNull())
        } else {
            SubscriptionStatus.NotSubscribed
        }
    }

    fun onCustomerInfoUpdated(context: Context, customerInfo: CustomerInfo, source: UpdateSource) {
        val wasPremium = store.isPremium(context)
        val active = customerInfo.entitlements.active
        val premiumEnt = active[entitlementIds.premium]
        val removeAdsEnt = active[entitlementIds.removeAds]
        val isPremium = premiumEnt?.isActive == true
        val isRemoveAds = removeAdsEnt?.isActive == true
        store.prefs(context).edit {
            putBoolean("is_premium", isPremium)
            putBoolean("is_remove_ads", isRemoveAds)
            putStringSet("subscription_ids", listOfNotNull(premiumEnt?.productIdentifier?.takeIf { isPremium }).toSet())
            putStringSet("active_entitlement_ids", active.keys.toSet())
        }
        hydrate(context)
        val snapshot = synchronized(listeners) { listeners.toList() }
        snapshot.forEach { it.onActiveEntitlementsChanged(active.keys.toSet()) }
        snapshot.forEach { it.onSubscriptionStatusChanged(subscription.value) }
        if (isRemoveAds) snapshot.forEach { it.onRemoveAdsPurchased() }
        if (wasPremium && !isPremium && source == UpdateSource.VERIFY) {
            snapshot.forEach { it.onPremiumRevoked(PremiumRevokeReason.SUBSCRIPTION_EXPIRED) }
        }
    }

    fun postPreflight(report: ConfigHealthReport) {
        val snapshot = synchronized(listeners) { listeners.toList() }
        snapshot.forEach { it.onConfigHealthReport(report) }
    }

    fun postError(scope: String, data: Map<String, Any>) {
        val snapshot = synchronized(listeners) { listeners.toList() }
        snapshot.forEach { it.onPaywallEvent(scope, data) }
    }
}
