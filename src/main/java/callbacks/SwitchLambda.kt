/*
 * Runs one of many unrelated callbacks, chosen by the integer kind fixed at construction, so each
 * instance always runs the same branch of invoke. Each branch casts the argument to the type it
 * expects, so the wrong argument type for a kind fails with ClassCastException at that cast.
 * Branches cover small string builders, logging, dependency registration into a Koin module and
 * popup checks on activities. Most branches return Unit; the rest return a computed value or a
 * Boolean. (Branches that copied serialization, saveable, snapshot, DataStore, Compose list and
 * outline, collection-builder and statement internals, and the native office viewer's callbacks,
 * are not kept: they compile only inside those libraries or with that viewer.)
 */
package callbacks

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.billing8.AppConfigStore
import appconfig.BillingGateway
import billing.BillingEvents
import billing.BillingListener
import billing.BillingManager2
import billing.BillingService
import billing.ConfigPrefs
import billing.ConfigSource
import checkout.BillingManager
import com.revenuecat.purchases.PurchasesError
import kotlin.Unit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import definition.FactoryDefinition
import org.koin.core.definition.Kind
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import app.di.AppScopeKeys
import app.di.CacheConfig
import app.di.ModuleDefinitions
import app.di.ServiceDefinitions
import exitpopup.SimpleSubscriptionExitPopupOrchestrator as PaywallUnavailableDispatcher
import exitpopup.ExitPopupOrchestrator as PaywallUnavailableHandler
import app.solvitia.SolviTiaController
import app.iap.DisplayFrequencyStore
import app.iap.ExitOfferPriceResolver
import app.iap.ExitPopupTracker
import app.resources.IapSdk
import instances.DefinitionWrapper
import instances.FactoryWrapper
import logging.LoggerRegistry
import org.koin.core.module.Module
import modules.add
import app.billing9.AnnualPlanSelector
import app.billing9.BannerDisplayResolver
import app.billing9.BannerPriceResolver
import app.billing9.BannerPriceResolver2
import app.billing9.CachedSubscriptionsAction
import paywall.ColorUtilsPlaceholder
import app.billing9.DefaultPaywallPlanResolver
import app.billing9.DiscountEligibilityChecker
import app.billing9.PaywallPlanResolver
import app.billing9.PaywallScreenResolver
import app.billing9.CachedSubscriptionsActionImpl as PaywallSuspendAction
import app.billing9.PaywallVisibilityCheck
import app.billing9.PreferencesRepositoryImpl
import app.billing9.PremiumStatusProvider
import paywall.ProductCatalog
import app.billing9.ProductInfoLookup
import app.billing9.ProductLookup
import app.billing9.ProductSource
import app.billing9.PurchaseDetailsLookup
import app.billing9.PurchaseLauncherImpl
import app.billing9.PurchaseSyncFlow
import app.iap.SubscriptionLookup
import app.billing9.SuspendRefreshAction
import app.billing9.SuspendStatusAction
import app.billing9.SuspendStringPairFunction
import app.billing9.ValidateFloatingPlan
import app.paywall.flow.BillingClientViewModel
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.DiscountPopupViewModel
import app.paywall.flow.ExitPopupViewModel
import app.paywall.flow.SolviTiaViewModel
import app.paywall.flow.MultiPlanCompareViewModel
import app.paywall.flow.PaywallSelectionViewModel as PlaceholderViewModel
import app.paywall.flow.ProductQueryViewModel
import paywallflow.ProductSelectionViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall.flow.SinglePlanTrialViewModel
import app.paywall.flow.WatchAdViewModel
import app.premium.SubscriptionConfig
import app.billing3.DiscountPromptManager
import registry.NodeTree
import subscriptions.BillingController
import app.billing5.PreferencesRepo
import app.compose.ResourcesHolder
import app.compose.TrialViewModel
import variants.VariantLoader
import app.viewmodel.ScopedFactoryLambda

class SwitchLambda(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * The argument's type depends on kind, and each branch states it in its first cast. All
     * branches but kind 3 return inside the when, so the trailing return is reached by kind 3
     * alone.
     */
    override fun invoke(arg: Any?): Any? {
        // Kind 3 returns this value, which is the argument unchanged, because its branch has no
        // body.
        var result: Any? = arg
        when (kind) {
            // Without a return here, control leaves the when and the trailing return hands back
            // the argument as given.
            3 -> {
            }
            4 -> {
                // Prefixes a dot to the text, so "pdf" becomes ".pdf". An empty argument yields
                // just ".".
                val s = arg as String
                return ".".plus(s)
            }
            6 -> {
                // Only the cast does any work here: a non-matching argument throws, and a matching
                // one gets UnitValue.instance.
                arg as ClassSerialDescriptorBuilder
                return Unit
            }
            7 -> {
                // Casts the argument to Boolean and ignores its value. Every call logs the same
                // fixed error-level line whether the value is true or false.
                arg as Boolean
                Log.e("testing--", "onSuccess0")
                return Unit
            }
            8 -> {
                // The nullable cast lets a null argument through. The branch has no effect beyond
                // returning UnitValue.instance.
                arg as Array<Long>?
                return Unit
            }
            9 -> {
                // Logs the array size at error level. A null array logs the text "null" because of
                // the safe call, and no exception is thrown.
                val ls = arg as Array<Long>?
                Log.e("pellaToList_SIZE", "${ls?.size}")
                return Unit
            }
            17 -> {
                val error = arg as PurchasesError
                // Passes the message to the shared logger as a %s argument, so any percent signs
                // in the message are not read as format codes. The error is neither rethrown nor
                // returned.
                LoggerRegistry.logger.log("Background offerings refresh failed: %s", error.message)
                return Unit
            }
            18 -> {
                // Registers the billing-layer bindings into the module, all rooted at
                // NodeTree.rootKey. Every Singleton definition here is wrapped in
                // DefinitionWrapper and every Factory definition in FactoryWrapper. Kinds 19 and
                // 20 follow the same pairing, and a new binding should follow it too.
                val module = arg as Module
                // Only the CoroutineScope binding below carries a qualifier key. Every other
                // binding in this branch passes null and is told apart by class alone.
                val key = AppScopeKeys.applicationScopeKey
                val root = NodeTree.rootKey
                // Each definition pairs a class with a factory object built from an integer
                // selector. Across kinds 18 to 20, each ServiceDefinitions and ModuleDefinitions
                // selector is used only once, so reusing a number would give two classes the same
                // factory.
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        CoroutineScope::class,
                        key,
                        ServiceDefinitions(25),
                        Kind.Singleton
                    )
                )
                )
                // Mixes three factory sources, ScopedFactoryLambda, ServiceDefinitions and
                // ModuleDefinitions, and their numbers are independent of one another. For
                // example, ScopedFactoryLambda(25) and ServiceDefinitions(25) are different
                // factories.
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingManager2::class,
                        null,
                        ScopedFactoryLambda(29),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingService::class,
                        null,
                        ServiceDefinitions(9),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingListener::class,
                        null,
                        ServiceDefinitions(10),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingEvents::class,
                        null,
                        ServiceDefinitions(11),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ConfigPrefs::class,
                        null,
                        ServiceDefinitions(12),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ConfigSource::class,
                        null,
                        ServiceDefinitions(13),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingController::class,
                        null,
                        ServiceDefinitions(14),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingGateway::class,
                        null,
                        ServiceDefinitions(15),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PreferencesRepo::class,
                        null,
                        ServiceDefinitions(16),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        AppConfigStore::class,
                        null,
                        ModuleDefinitions(6),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PurchaseSyncFlow::class,
                        null,
                        ModuleDefinitions(17),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendRefreshAction::class,
                        null,
                        ModuleDefinitions(24),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        DiscountEligibilityChecker::class,
                        null,
                        ModuleDefinitions(25),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendStringPairFunction::class,
                        null,
                        ModuleDefinitions(26),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PremiumStatusProvider::class,
                        null,
                        ModuleDefinitions(27),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendStatusAction::class,
                        null,
                        ScopedFactoryLambda(25),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PaywallSuspendAction::class,
                        null,
                        ScopedFactoryLambda(26),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        CachedSubscriptionsAction::class,
                        null,
                        ScopedFactoryLambda(27),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PurchaseLauncherImpl::class,
                        null,
                        ScopedFactoryLambda(28),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ColorUtilsPlaceholder::class,
                        null,
                        ServiceDefinitions(0),
                        Kind.Singleton
                    )
                )
                )
                // From here the product and lookup types switch to Kind.Factory with
                // FactoryWrapper. The surrounding store and manager bindings,
                // DisplayFrequencyStore and BillingManager, stay Singleton with DefinitionWrapper.
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductCatalog::class,
                        null,
                        ServiceDefinitions(1),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductSource::class,
                        null,
                        ServiceDefinitions(2),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductLookup::class,
                        null,
                        ServiceDefinitions(3),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        DisplayFrequencyStore::class,
                        null,
                        ServiceDefinitions(4),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountPromptManager::class,
                        null,
                        ServiceDefinitions(5),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        SubscriptionLookup::class,
                        null,
                        ServiceDefinitions(6),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PurchaseDetailsLookup::class,
                        null,
                        ServiceDefinitions(7),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingManager::class,
                        null,
                        ServiceDefinitions(8),
                        Kind.Singleton
                    )
                )
                )
                // All bindings are added before this return. A failure in any cast or add call
                // stops the remaining registrations.
                return Unit
            }
            19 -> {
                // Registers the paywall-flow bindings. Apart from the qualified CoroutineDispatcher
                // singleton, every binding here is a Factory wrapped in FactoryWrapper.
                val module = arg as Module
                val root = NodeTree.rootKey
                // The dispatcher is bound under CacheConfig.iapSdkCacheReadDispatcherKey. A lookup
                // without that qualifier does not match this definition.
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        CoroutineDispatcher::class,
                        CacheConfig.iapSdkCacheReadDispatcherKey,
                        ServiceDefinitions(17),
                        Kind.Singleton
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PurchaseViewModel::class,
                        null,
                        ServiceDefinitions(29),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductQueryViewModel::class,
                        null,
                        ModuleDefinitions(11),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        WatchAdViewModel::class,
                        null,
                        ModuleDefinitions(15),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountPopupViewModel::class,
                        null,
                        ModuleDefinitions(16),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountBannerViewModel::class,
                        null,
                        ModuleDefinitions(18),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        AnnualPlanSelector::class,
                        null,
                        ModuleDefinitions(19),
                        Kind.Factory
                    )
                )
                )
                // Building the definition in a local first and adding it on the next line has the
                // same effect as the inline form used elsewhere.
                val def3 = FactoryDefinition(
                    root,
                    PaywallScreenResolver::class,
                    null,
                    ModuleDefinitions(20),
                    Kind.Factory
                )
                module.add(FactoryWrapper(def3))
                module.add(FactoryWrapper(FactoryDefinition(root, SinglePlanTrialViewModel::class, null, ModuleDefinitions(21), Kind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DefaultPaywallPlanResolver::class,
                        null,
                        ModuleDefinitions(22),
                        Kind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, PaywallPlanResolver::class, null, ServiceDefinitions(18), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, MultiPlanCompareViewModel::class, null, ServiceDefinitions(19), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, VariantLoader::class, null, ServiceDefinitions(20), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, ResourcesHolder::class, null, ServiceDefinitions(21), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, TrialViewModel::class, null, ServiceDefinitions(22), Kind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallVisibilityCheck::class,
                        null,
                        ServiceDefinitions(23),
                        Kind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, PlaceholderViewModel::class, null, ServiceDefinitions(24), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, SolviTiaController::class, null, ServiceDefinitions(26), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, BannerPriceResolver2::class, null, ServiceDefinitions(27), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, BannerPriceResolver::class, null, ServiceDefinitions(28), Kind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PreferencesRepositoryImpl::class,
                        null,
                        ModuleDefinitions(0),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        BannerDisplayResolver::class,
                        null,
                        ModuleDefinitions(1),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductSelectionViewModel::class,
                        null,
                        ModuleDefinitions(2),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(root, BillingClientViewModel::class, null, ModuleDefinitions(3), Kind.Factory))
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ValidateFloatingPlan::class,
                        null,
                        ModuleDefinitions(4),
                        Kind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, ProductInfoLookup::class, null, ModuleDefinitions(5), Kind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, SolviTiaViewModel::class, null, ModuleDefinitions(7), Kind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitOfferPriceResolver::class,
                        null,
                        ModuleDefinitions(8),
                        Kind.Factory
                    )
                )
                )
                // ExitPopupTracker is registered twice, using ModuleDefinitions 9 and 10. Only the
                // qualifier key tells the two apart, so a lookup must name exitPopupOfferGateKey
                // or exitPopupFallbackGateKey.
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitPopupTracker::class,
                        CacheConfig.exitPopupOfferGateKey,
                        ModuleDefinitions(9),
                        Kind.Factory
                    )
                )
                )
                // This is the second ExitPopupTracker binding. Removing either qualifier would
                // leave two definitions for the same class with the same key.
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitPopupTracker::class,
                        CacheConfig.exitPopupFallbackGateKey,
                        ModuleDefinitions(10),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitPopupViewModel::class,
                        null,
                        ModuleDefinitions(12),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallUnavailableHandler::class,
                        null,
                        ModuleDefinitions(13),
                        Kind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallUnavailableDispatcher::class,
                        null,
                        ModuleDefinitions(14),
                        Kind.Factory
                    )
                )
                )
                // Every binding in this branch is added before the return, in source order.
                return Unit
            }
            20 -> {
                // Adds a single Singleton binding for SubscriptionConfig, using ModuleDefinitions
                // 23, which no other branch uses.
                val module = arg as Module
                val root = NodeTree.rootKey
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SubscriptionConfig::class,
                        null,
                        ModuleDefinitions(23),
                        Kind.Singleton
                    )
                )
                )
                return Unit
            }
            21 -> {
                val activity = arg as Activity
                // Only a FragmentActivity has a support fragment manager to pass to IapSdk. Any
                // other Activity reports false without querying anything.
                if (activity is FragmentActivity) return IapSdk.isAnyPopupShowingInternal(activity.getSupportFragmentManager())
                else return false
            }
            22 -> {
                val activity = arg as Activity
                // Behaves the same as kind 21: it returns IapSdk's popup check for a
                // FragmentActivity and false otherwise.
                if (activity is FragmentActivity) return IapSdk.isAnyPopupShowingInternal(activity.getSupportFragmentManager())
                else return false
            }
            else -> return arg == null
        }
        // Reached only by kind 3, and it returns the original argument. Every other kind returns
        // inside the when, including the else branch, which returns whether the argument is null.
        return result
    }

}
