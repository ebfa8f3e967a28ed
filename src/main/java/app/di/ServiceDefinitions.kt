/*
 * The SDK's Koin definitions picked by id (the module lists in CacheConfig register each id under
 * its class): billing connection and services, config stores, frequency store, price resolvers,
 * dispatchers/scope and the paywall view models. Each id builds its object from the resolving scope
 * (o) and its parameters (o1).
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import app.billing3.DiscountPromptManager
import app.billing3.FrequencyStore
import app.billing5.BillingManager as SdkBillingService
import app.billing5.PreferencesRepo
import app.billing8.AppConfigStore
import app.billing9.BannerPriceResolver2
import app.billing9.CachedSubscriptionsAction
import app.billing9.PaywallPlanResolver
import app.billing9.PaywallVisibilityCheck
import app.billing9.ProductLookup
import app.billing9.ProductSource
import app.billing9.PurchaseDetailsLookup
import app.billing9.PurchaseLauncherImpl
import app.billing9.SuspendRefreshAction
import app.billing9.SuspendStatusAction
import app.compose.ResourcesHolder
import app.compose.TrialViewModel
import app.iap.DefaultSubscriptionLookup
import app.paywall.flow.PaywallSelectionViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall6.BillingManager
import app.premium.SubscriptionConfig
import billing.BillingEvents
import billing.BillingListener
import billing.BillingManager2
import billing.ConfigPrefs
import billing.ConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import variants.VariantLoader

class ServiceDefinitions(val id: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as Scope
        val params = o1 as ParametersHolder
        return when (id) {
            2 -> ProductSource(scope.get<AppConfigStore>())
            3 -> ProductLookup(scope.get<app.billing8.BillingService>())
            4 -> FrequencyStore(scope.androidContext())
            5 -> DiscountPromptManager(scope.androidContext())
            6 -> DefaultSubscriptionLookup()
            7 -> PurchaseDetailsLookup(scope.get<app.billing8.BillingService>())
            // The SDK's billing entry: product ids from the config, loads and checks through the
            // injected actions, launched in the application scope.
            8 -> BillingManager(
                scope.get<SubscriptionConfig>(),
                scope.get<SuspendRefreshAction>(),
                scope.get<SuspendStatusAction>(),
                scope.get<PurchaseLauncherImpl>(),
                scope.get<CoroutineScope>(AppScopeKeys.applicationScopeKey),
            )
            // The Play Billing client wrapper serves the billing service, listener and events.
            9, 10, 11 -> scope.get<BillingManager2>()
            12 -> ConfigPrefs(scope.androidContext())
            13 -> scope.get<ConfigPrefs>()
            14 -> SdkBillingService(
                scope.get<BillingListener>(),
                scope.get<BillingEvents>(),
                scope.get<ConfigSource>(),
                scope.get<CoroutineScope>(AppScopeKeys.applicationScopeKey),
                scope.androidContext(),
            )
            16 -> PreferencesRepo(scope.get<ConfigSource>())
            // Reads of the SDK cache run one at a time on the IO pool.
            17 -> Dispatchers.IO.limitedParallelism(1)
            18 -> PaywallPlanResolver()
            // The local content the mapper falls back on is the one the app gave the SDK builder.
            20 -> app.zenmetec.ZenmeTecMapper(app.remoteconfig.ServiceFactory(19))
            21 -> ResourcesHolder(scope.androidContext().resources)
            22 -> TrialViewModel(scope.get<VariantLoader>(), scope.get<ResourcesHolder>())
            23 -> PaywallVisibilityCheck()
            24 -> PaywallSelectionViewModel(params.get<SavedStateHandle>())
            25 -> CoroutineScope(SupervisorJob() + Dispatchers.Default)
            27 -> BannerPriceResolver2(scope.androidContext().resources)
            28 -> scope.get<BannerPriceResolver2>()
            29 -> PurchaseViewModel(
                scope.get<SubscriptionConfig>(),
                scope.get<SuspendRefreshAction>(),
                scope.get<SuspendStatusAction>(),
                scope.get<CachedSubscriptionsAction>(),
                scope.get<PurchaseLauncherImpl>(),
                scope.get<CoroutineScope>(AppScopeKeys.applicationScopeKey),
            )
            19 -> app.paywall.flow.MultiPlanCompareViewModel(scope.get<app.billing9.PaywallScreenResolver>())
            else -> throw IllegalStateException("No service definition $id")
        }
    }
}
