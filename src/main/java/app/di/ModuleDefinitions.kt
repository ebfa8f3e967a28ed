/*
 * Builds the objects of the app's paywall and billing layer from a dependency scope, one kind of
 * object per numeric id, plus two small callbacks. Each scope branch pulls its constructor
 * arguments from the Koin Scope by class, so any branch depends on other ids having registered
 * those classes first. Several branches only re-expose an implementation under an interface:
 * PurchaseSyncFlow becomes the SuspendRefreshAction, DiscountEligibilityChecker wraps it and
 * becomes the SuspendStringPairFunction, which then feeds ValidateFloatingPlanUseCase and
 * BillingClientViewModel. PreferencesRepositoryImpl, PreferencesRepo and
 * DefaultPaywallPlanResolver are aliased the same way.
 */
package app.di

import kotlin.jvm.functions.Function2
import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder
import app.remoteconfig.ServiceFactory
import callbacks.SwitchLambda
import org.koin.core.scope.Scope
import app.billing5.PreferencesRepo
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import app.paywall.flow.BillingClientViewModel
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.DiscountPopupViewModel
import app.paywall.flow.ExitPopupViewModel
import app.paywall.flow.SolviTiaPaywallViewModel
import app.paywall.flow.SolviTiaViewModel
import app.paywall.flow.ProductQueryViewModel
import app.paywall.flow.SinglePlanTrialViewModel
import app.paywall.flow.WatchAdViewModel
import exitpopup.SimpleSubscriptionExitPopupOrchestrator as PaywallUnavailableDispatcher
import exitpopup.ExitPopupOrchestrator as PaywallUnavailableHandler
import kotlin.Unit
import org.koin.android.ext.koin.androidContext
import app.premium.SubscriptionConfig

import app.billing8.AppConfigStore
import app.billing8.BillingService
import app.billing9.SuspendStringPairFunction
import app.billing9.AnnualPlanSelector
import app.billing9.BannerDisplayResolver
import app.billing9.BannerPriceResolver
import app.billing9.BillingStatusProvider
import app.billing9.DefaultPaywallPlanResolver
import app.billing9.SolviTiaConfigUseCase
import app.billing9.PaywallScreenResolver
import app.billing9.PaywallVisibilityCheck
import app.billing9.PreferencesRepositoryImpl
import app.billing9.PremiumStatusProvider
import app.billing9.ProductInfoLookup
import app.billing9.ProductLookup
import app.billing9.ProductSource
import app.billing9.PurchaseSyncFlow
import app.billing9.SuspendRefreshAction
import app.billing9.DiscountEligibilityChecker
import app.billing9.ValidateFloatingPlan
import app.billing9.ValidateFloatingPlanUseCase
import app.iap.DisplayFrequencyStore
import app.iap.ExitOfferPriceResolver
import app.iap.ExitPopupTracker
import app.solvitia.SolviTiaController

/**
 * Dependency definitions picked by [id]: each id resolves its dependencies from the scope
 * and builds one object. Id 28 is a no-op callback and any other id compares two files
 * by last-modified time, newest first.
 */
class ModuleDefinitions(val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Dispatches on the id fixed at construction; for ids 0 to 27, o must be the resolving scope
     * and o1 its parameter holder, and each branch returns a fresh object or one already held by
     * the scope.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = when (id) {
        0 -> {
            val scope = o as Scope
            // The parameters are never read, but the cast still runs, so a null or differently
            // typed second argument throws ClassCastException before anything is resolved.
            o1 as ParametersHolder
            // Every lookup passes a null qualifier and null parameters, so it gets the scope's
            // default binding for that class.
            val priceResolver: BannerPriceResolver = scope.get(BannerPriceResolver::class, null, null)
            PreferencesRepositoryImpl(priceResolver)
        }
        1 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // The BannerDisplayResolver handed out is whatever the scope holds for
            // PreferencesRepositoryImpl, so display resolution and the banner-price-backed
            // repository built by id 0 are one object if that binding is shared.
            val resolver: BannerDisplayResolver = scope.get(PreferencesRepositoryImpl::class, null, null)
            resolver
        }
        2 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val timerController: SolviTiaController = scope.get(SolviTiaController::class, null, null)
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            val visibilityCheck: PaywallVisibilityCheck = scope.get(PaywallVisibilityCheck::class, null, null)
            // Arguments are positional and must stay in this order: timer controller, refresh
            // action, frequency store, visibility check.
            SolviTiaPaywallViewModel(timerController, refreshAction, frequencyStore, visibilityCheck)
        }
        3 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val timerController: SolviTiaController = scope.get(SolviTiaController::class, null, null)
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            val displayResolver: BannerDisplayResolver = scope.get(BannerDisplayResolver::class, null, null)
            val visibilityCheck: PaywallVisibilityCheck = scope.get(PaywallVisibilityCheck::class, null, null)
            val eligibility: SuspendStringPairFunction = scope.get(SuspendStringPairFunction::class, null, null)
            // Takes the four dependencies of the floating-timer view model plus the banner display
            // resolver and the discount eligibility check, passed in this fixed order.
            BillingClientViewModel(
                timerController,
                refreshAction,
                frequencyStore,
                displayResolver,
                visibilityCheck,
                eligibility
            )
        }
        4 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val eligibility: SuspendStringPairFunction = scope.get(SuspendStringPairFunction::class, null, null)
            ValidateFloatingPlanUseCase(eligibility)
        }
        5 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val configStore: AppConfigStore = scope.get(AppConfigStore::class, null, null)
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            SolviTiaConfigUseCase(configStore, frequencyStore)
        }
        6 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // AppConfigStore is served by the PreferencesRepo binding, so
            // SolviTiaConfigUseCase in id 5 reads the same store.
            val configStore: AppConfigStore = scope.get(PreferencesRepo::class, null, null)
            configStore
        }
        7 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val productInfoLookup: ProductInfoLookup = scope.get(ProductInfoLookup::class, null, null)
            val validateFloatingPlan: ValidateFloatingPlan = scope.get(ValidateFloatingPlan::class, null, null)
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            val visibilityCheck: PaywallVisibilityCheck = scope.get(PaywallVisibilityCheck::class, null, null)
            SolviTiaViewModel(productInfoLookup, validateFloatingPlan, frequencyStore, visibilityCheck)
        }
        8 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            val priceResolver: BannerPriceResolver = scope.get(BannerPriceResolver::class, null, null)
            ExitOfferPriceResolver(refreshAction, priceResolver)
        }
        9 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            // Ids 9 and 10 differ only in this key, which keeps the two trackers' counts in the
            // frequency store apart; reusing one key would make them share one count.
            ExitPopupTracker(frequencyStore, "exit_popup_offer")
        }
        10 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val frequencyStore: DisplayFrequencyStore = scope.get(DisplayFrequencyStore::class, null, null)
            ExitPopupTracker(frequencyStore, "exit_popup_fallback")
        }
        11 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val productSource: ProductSource = scope.get(ProductSource::class, null, null)
            val productLookup: ProductLookup = scope.get(ProductLookup::class, null, null)
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            ProductQueryViewModel(productSource, productLookup, refreshAction)
        }
        12 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val offerQualifier = ExitPopupQualifiers.OFFER
            // The qualifier picks which of the two ExitPopupTracker bindings is returned; without
            // it the lookup would ask for an unqualified tracker.
            val offerTracker: ExitPopupTracker = scope.get(ExitPopupTracker::class, offerQualifier, null)
            val fallbackQualifier = ExitPopupQualifiers.FALLBACK
            val fallbackTracker: ExitPopupTracker = scope.get(ExitPopupTracker::class, fallbackQualifier, null)
            val priceResolver: ExitOfferPriceResolver = scope.get(ExitOfferPriceResolver::class, null, null)
            ExitPopupViewModel(offerTracker, fallbackTracker, priceResolver)
        }
        13 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // These two collaborators are constructed here rather than resolved, so every call
            // makes new instances; the numbers select branches of those classes and must match
            // them.
            val nativeAdProvider = ServiceFactory(21)
            val offerQualifier = ExitPopupQualifiers.OFFER
            val offerTracker: ExitPopupTracker = scope.get(ExitPopupTracker::class, offerQualifier, null)
            val fallbackQualifier = ExitPopupQualifiers.FALLBACK
            val fallbackTracker: ExitPopupTracker = scope.get(ExitPopupTracker::class, fallbackQualifier, null)
            val contentActionResolver = SwitchLambda(22)
            PaywallUnavailableHandler(nativeAdProvider, offerTracker, fallbackTracker, contentActionResolver)
        }
        14 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // Same pattern as id 13 but with different branch numbers, and the dispatcher takes
            // the price resolver where the handler takes the fallback tracker.
            val nativeAdProvider = ServiceFactory(20)
            val offerQualifier = ExitPopupQualifiers.OFFER
            val offerTracker: ExitPopupTracker = scope.get(ExitPopupTracker::class, offerQualifier, null)
            val priceResolver: ExitOfferPriceResolver = scope.get(ExitOfferPriceResolver::class, null, null)
            val contentActionResolver = SwitchLambda(21)
            PaywallUnavailableDispatcher(nativeAdProvider, offerTracker, priceResolver, contentActionResolver)
        }
        15 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // The SavedStateHandle has to be available in the scope that resolves this view model.
            val handle: SavedStateHandle = scope.get(SavedStateHandle::class, null, null)
            WatchAdViewModel(handle)
        }
        16 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val priceResolver: BannerPriceResolver = scope.get(BannerPriceResolver::class, null, null)
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            // Resources come from the Android context held by the scope, which is how the view
            // model reaches string and other app resources without a context field.
            val resources: Resources = scope.androidContext().resources
            DiscountPopupViewModel(priceResolver, refreshAction, resources)
        }
        17 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val billingService: BillingService = scope.get(BillingService::class, null, null)
            val statusProvider: BillingStatusProvider = scope.get(BillingStatusProvider::class, null, null)
            PurchaseSyncFlow(billingService, statusProvider)
        }
        18 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val priceResolver: BannerPriceResolver = scope.get(BannerPriceResolver::class, null, null)
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            val resources: Resources = scope.androidContext().resources
            DiscountBannerViewModel(priceResolver, refreshAction, resources)
        }
        19 -> {
            o as Scope
            o1 as ParametersHolder
            // Needs nothing from the scope; the casts only check the argument types.
            DefaultPaywallPlanResolver()
        }
        20 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // PaywallScreenResolver requests are answered with the DefaultPaywallPlanResolver binding,
            // which id 21 then consumes.
            val planResolver: PaywallScreenResolver = scope.get(DefaultPaywallPlanResolver::class, null, null)
            planResolver
        }
        21 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // Resolves through the interface, so replacing the PaywallScreenResolver binding changes the
            // plan source without touching this branch.
            val planResolver: PaywallScreenResolver = scope.get(PaywallScreenResolver::class, null, null)
            val priceResolver: BannerPriceResolver = scope.get(BannerPriceResolver::class, null, null)
            SinglePlanTrialViewModel(planResolver, priceResolver)
        }
        22 -> {
            o as Scope
            o1 as ParametersHolder
            AnnualPlanSelector()
        }
        23 -> {
            o as Scope
            o1 as ParametersHolder
            // The same shared empty holder is passed for both arguments, so neither list in the
            // config has entries.
            val empty = emptyList<String>()
            SubscriptionConfig(empty, empty)
        }
        24 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            // The refresh action is the purchase sync flow built by id 17 from the billing service
            // and status provider; every consumer of SuspendRefreshAction in this module therefore
            // triggers that sync.
            val refreshAction: SuspendRefreshAction = scope.get(PurchaseSyncFlow::class, null, null)
            refreshAction
        }
        25 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val refreshAction: SuspendRefreshAction = scope.get(SuspendRefreshAction::class, null, null)
            // Wraps the shared refresh action, which id 26 then exposes as the SuspendStringPairFunction
            // used by ids 3 and 4.
            DiscountEligibilityChecker(refreshAction)
        }
        26 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val eligibility: SuspendStringPairFunction = scope.get(DiscountEligibilityChecker::class, null, null)
            eligibility
        }
        27 -> {
            val scope = o as Scope
            o1 as ParametersHolder
            val billingService: BillingService = scope.get(BillingService::class, null, null)
            // Premium status is derived from the same BillingService that id 17 uses for syncing
            // purchases.
            PremiumStatusProvider(billingService)
        }
        28 -> {
            // Callback that ignores its flag and count.
            o as Boolean
            // Both casts throw if the caller passes other types, even though the values are
            // unused.
            o1 as Int
            // Returns the Unit singleton, so the caller receives a completed result with no value.
            Unit
        }
        else -> {
            // Orders files by last-modified time, newest first.
            val model = o as All_Storage_Files_RealmDataModel
            val model1 = o1 as All_Storage_Files_RealmDataModel
            // The first file's time arrives as a nullable Number and is narrowed to Long; the
            // second file's time is read as a Long directly.
            val fileLastModified: Number? = model.file_lastModifiedd
            var result: Int? = null
            if (fileLastModified != null) {
                val longValue = fileLastModified.toLong()
                val fileLastModified1: Long? = model1.file_lastModifiedd
                if (fileLastModified1 != null) {
                    // The arguments are swapped, with the second file first, so a larger time on
                    // the first file yields a negative result; with times 200 and 100 the call is
                    // compare(100, 200), which is negative under the usual sign convention,
                    // putting the file with 200 first.
                    result = java.lang.Long.compare(fileLastModified1, longValue)
                }
            }
            // If either file has no last-modified time, result stays null and this throws
            // NullPointerException, so every file being sorted must carry a time.
            result!!
        }
    }
}
