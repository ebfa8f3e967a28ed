/*
 * The RevenueCat layer's Koin definitions: one shared instance of each collaborator, with the
 * identity manager chosen by the builder.
 */
package di

import accounts.IdentityManager
import cache.OfferingsCache
import customercenter.CustomerCenterLauncher
import entitlements.CoinManager
import entitlements.CustomerInfoAttacher
import entitlements.StatusManager
import frequency.FrequencyCapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import presentation.OwnershipChecker
import presentation.PaywallRouter
import routing.RoutingConfigRepository

fun Module.sdkDefinitions(identity: IdentityManager) {
    single<IdentityManager> { identity }
    single { OfferingsCache() }
    single { StatusManager() }
    single { RoutingConfigRepository() }
    single { CustomerInfoAttacher(get()) }
    single { CoinManager() }
    single { FrequencyCapper(app.frequency.FrequencyCapper(androidContext())) }
    single { OwnershipChecker(get(), get(), get()) }
    single { PaywallRouter(get(), get()) }
    single { CustomerCenterLauncher() }
}
