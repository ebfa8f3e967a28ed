/*
 * Holds one process-wide purchase state in a StateFlow that observers can only read. Callers pass
 * any Context to publishFromPrefs or syncFrom. The code then reads the flags from IapStateStore
 * through the application context, works out the subscription and lifetime status, and emits a new
 * value only when it changes. Nothing syncs on its own, so the state keeps its defaults until a
 * sync is called.
 */
package app.paywall6

import android.content.Context
import app.resources.IapSdk
import billing.config.IapStateStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Cross-module source of truth for the purchase signals the paywall cares about, modelled as
 * a single immutable [PurchaseAccessState]. Populated by the host via [publishFromPrefs], which
 * delegates to [syncFrom] using the shared [IapStateStore].
 */
public object PurchaseStateStore {

    private val mutableState = MutableStateFlow(PurchaseAccessState())
    public val state: StateFlow<PurchaseAccessState> = mutableState.asStateFlow()

    /** Reads the current purchase state from [IapStateStore] and republishes it. */
    fun publishFromPrefs(context: Context) = syncFrom(context)

    /**
     * Re-derives the state from [IapStateStore] using the supplied [context] and publishes it
     * only when it differs from the current value.
     */
    fun syncFrom(context: Context) {
        val app = context.applicationContext
        val isPremium = IapStateStore.isPremium(app)
        val isRemoveAds = IapStateStore.isRemoveAds(app)
        val subIds = IapStateStore.getOwnedSubscriptions(app)
        // A user who is not premium always gets NoSubscription, while a premium user with no owned
        // subscription stays Unloaded.
        val subscriptionStatus = when {
            !isPremium -> NoSubscription
            // When several subscriptions are owned, only the first reported ID is kept.
            subIds.isNotEmpty() -> SubscriptionStatus2.Active(subIds.first())
            else -> Unloaded
        }
        // Lifetime premium: at least one owned feature unlock is registered as a lifetime product.
        val featureUnlockIds = IapStateStore.getOwnedFeatureUnlocks(app)
        val lifetimePremium = (featureUnlockIds intersect IapSdk.getLifetimeProductIds()).isNotEmpty()
        val new =
            PurchaseAccessState(
                isPremium = isPremium,
                isRemoveAdsPurchased = isRemoveAds,
                subscriptionStatus = subscriptionStatus,
                isSubscribed = subIds.isNotEmpty(),
                isLifetimePremium = lifetimePremium,
            )
        // Data-class equality compares every field, so an identical snapshot causes no emission.
        if (mutableState.value != new) {
            mutableState.value = new
        }
    }

    /**
     * Restores the defaults so tests do not see state left by earlier syncs.
     */
    internal fun resetForTests() {
        mutableState.value = PurchaseAccessState()
    }
}
