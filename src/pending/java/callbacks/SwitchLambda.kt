/*
 * Runs one of many unrelated callbacks, chosen by the integer kind fixed at construction, so each
 * instance always runs the same branch of invoke. Each branch casts the argument to the type it
 * expects, so the wrong argument type for a kind fails with ClassCastException at that cast.
 * Branches cover class lookups, small string and JSON text builders, logging, snapshot listener
 * dispatch, daily pruning of set-valued preferences, dependency registration into a ModuleBuilder,
 * popup checks on activities, styling of list and outline holders, and reading cursor rows. Most
 * branches return UnitValue.instance; the rest return a computed value, a Boolean, or null.
 */
package callbacks

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.billing8.AppConfigStore
import appconfig.BillingGateway
import async.ApplicationScope
import async.SuspendAction
import billing.BillingEvents
import billing.BillingListener
import billing.BillingManager2
import billing.BillingService
import billing.ConfigPrefs
import billing.ConfigSource
import checkout.BillingManager
import codec.TextBlockInfo
import com.britevan.officesdk.viewer.OfficeThumbnailStripView
import com.revenuecat.purchases.PurchasesError
import kotlin.Unit
import database.Cursor2
import definition.FactoryDefinition
import definition.ScopeKind
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder as SerialDescriptorBuilder
import app.di.AppScopeKeys
import app.di.CacheConfig
import app.di.ModuleDefinitions
import app.di.ServiceDefinitions
import exitpopup.PaywallUnavailableDispatcher
import exitpopup.PaywallUnavailableHandler
import files.AllFilesViewHolder
import app.solvitia.SolviTiaController
import functions.Invokable
import holders.ValueHolder
import app.iap.DisplayFrequencyStore
import app.iap.ExitOfferPriceResolver
import app.iap.ExitPopupTracker
import images.ImageSource
import app.resources.IapSdk
import instances.DefinitionWrapper
import instances.FactoryWrapper
import instances.Preconditions2
import items.ItemHelpers
import items.ItemHolder
import json.AnnotationRepositoryDelegate
import json.JsonValue
import jsonformat.JsonStrings
import lists.IntListBuilder
import logging.LoggerRegistry
import modules.ModuleBuilder
import outline.OutlineBase
import outline.OutlineHolder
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
import paywall.PaywallSuspendAction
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
import paywall.SubscriptionLookup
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
import app.paywall.flow.PlaceholderViewModel
import app.paywall.flow.ProductQueryViewModel
import paywallflow.ProductSelectionViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall.flow.SinglePlanTrialViewModel
import app.paywall.flow.WatchAdViewModel
import app.popup.OwnershipChecker
import preferences.PreferenceKey
import preferences.PreferenceMap
import app.premium.SubscriptionConfig
import app.billing3.DiscountPromptManager
import kotlin.reflect.KClass as Classifier
import app.remoteconfig.ServiceFactory
import saveable.SaveableHolder
import registry.NodeTree
import app.pdf.annotation.SettingsHolder
import snapshots.SnapshotObserver
import snapshots.SnapshotRegistry
import subscriptions.BillingController
import app.billing5.PreferencesRepo
import ui.Palette
import app.compose.ResourcesHolder
import app.compose.TrialViewModel
import ug.AppUtils
import variants.VariantLoader
import office.viewer.DocumentView
import app.viewmodel.ScopedFactoryLambda

class SwitchLambda(@JvmField val kind: Int) : Invokable {

    /**
     * Builds the kind-12 instance, the one that prunes set-valued preferences down to the current
     * day's entry.
     */
    constructor(settings: SettingsHolder) : this(12)

    /**
     * The argument's type depends on kind, and each branch states it in its first cast. All
     * branches but kind 3 return inside the when, so the trailing return is reached by kind 3
     * alone.
     */
    override fun invoke(arg: Any?): Any? {
        // Kind 3 returns this value, which is the argument unchanged, because its branch has no
        // body.
        var result: Any? = arg
        // Kinds 0 and 1 return this null when neither the ownership lookup nor the TextBlockInfo
        // check yields a result.
        var noResult: Any? = null
        when (kind) {
            0 -> {
                // Tries OwnershipChecker first and builds a DefaultAppDialog only when that lookup
                // gives null. The result is returned bare, unlike kind 1. For example, a
                // classifier with no lookup entry that TextBlockInfo supports yields a new
                // DefaultAppDialog. An unsupported classifier with no entry yields null.
                val classifier = arg as Classifier<*>
                var found = OwnershipChecker.lookup(classifier)
                if (found == null) {
                    // The fallback dialog is built only for classifiers TextBlockInfo accepts, so
                    // an unsupported one never reaches the constructor.
                    if (!TextBlockInfo.isSupported(classifier)) {
                        return noResult
                    }
                    found = DefaultAppDialog(classifier)
                }
                return found
            }
            1 -> {
                // Uses the same lookup-then-fallback order as kind 0, but any non-null result is
                // passed through Preconditions2.wrap before it is returned. A null from both steps
                // is returned as null and is never wrapped.
                val classifier = arg as Classifier<*>
                var found = OwnershipChecker.lookup(classifier)
                if (found == null) {
                    // An unsupported classifier leaves found null here, which sends the return
                    // below to noResult.
                    found = if (TextBlockInfo.isSupported(classifier)) DefaultAppDialog(classifier) else null
                }
                return if (found != null) Preconditions2.wrap(found) else noResult
            }
            2 -> {
                // The cast is to a nullable map, so a null argument reaches SaveableHolder as null
                // instead of throwing.
                val map = arg as Map<*, *>?
                return SaveableHolder(map)
            }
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
            5 -> {
                // Unwraps the holder and returns its value field as is, which may be any type the
                // holder carries.
                val holder = arg as ValueHolder
                return holder.value
            }
            6 -> {
                // Only the cast does any work here: a non-matching argument throws, and a matching
                // one gets UnitValue.instance.
                arg as SerialDescriptorBuilder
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
            10 -> {
                // Holding SnapshotRegistry.lock for the whole pass keeps other threads that take
                // the same lock from changing the listener list midway. A listener that blocks
                // while waiting on another thread that needs this lock will stall both threads.
                synchronized(SnapshotRegistry.lock) {
                    val list = SnapshotRegistry.listeners
                    var i = 0
                    // The size is read once before the loop. A listener appended during the pass
                    // is therefore not called until the next dispatch.
                    val size = list.size
                    while (i < size) {
                        // Each listener receives the same argument, called in list order from
                        // index 0 upward. Nothing each listener returns is collected.
                        list[i].invoke(arg)
                        i++
                    }
                }
                return Unit
            }
            11 -> {
                // The argument is cast, which lets null through, and the registry's switchLambda
                // is read. The branch always returns UnitValue.instance.
                val observer = arg as SnapshotObserver?
                val lambda = SnapshotRegistry.switchLambda
                return Unit
            }
            12 -> {
                // Prunes every set-valued preference to the current day and then records how many
                // sets still held that day. Entries whose value is not a Set are left alone.
                // Worked example: A={yesterday, today}, B={yesterday}, C=7. After the pass, A
                // becomes {today}, B is removed, C is unchanged, and 1 is written under the count
                // key.
                val prefs = arg as PreferenceMap
                // The count lives under SettingsHolder.fallbackKey, and it is written only after
                // the loop finishes.
                val countKey = SettingsHolder.fallbackKey
                // Counted as a Long because that is the type later stored under the count key.
                var kept : Long = 0
                // Every set-valued preference keeps only today's entry; the number of sets that had it is stored under countKey.
                for (entry in prefs.asMap().entries) {
                    // The is-Set test filters entries before the unchecked cast to Set<String> on
                    // the following lines. A set holding non-String elements would pass this test
                    // and could only fail later, when an element is used as a String.
                    if (entry.value is Set<*>) {
                        val key = entry.key as PreferenceKey
                        val value = entry.value as Set<String>
                        // The day string is recomputed for each set-valued entry from the current
                        // clock. A pass that runs across midnight could therefore compare
                        // different entries against different days.
                        val today = SettingsHolder.dayString(System.currentTimeMillis())
                        // A set containing today is replaced by a one-element set rather than
                        // trimmed in place. Any other days it held are dropped.
                        if (value.contains(today)) {
                            prefs.put(key, setOf(today))
                            ++kept
                        } else prefs.remove(key)
                    }
                }

                // When no set held today, the count key is removed rather than written as 0. A
                // reader therefore sees either a positive count or no key at all.
                if (kept == 0L) {
                    prefs.remove(countKey)
                } else {
                    prefs.put(countKey, kept)
                }
                // This is the only branch besides the ownership lookups that returns null. Callers
                // of kind 12 get no value back.
                return null
            }
            13 -> {
                // The Int argument and the DocumentView callback are both read, and neither
                // changes any state here.
                arg as Int
                val callback = DocumentView.defaultCallback
                return Unit
            }
            14 -> {
                arg as Int
                // Reads the strip view's default value and returns an empty String whatever the
                // argument was.
                val index = OfficeThumbnailStripView.defaultValue
                return ""
            }
            15 -> {
                // Adds five named elements to the builder in this order, JsonPrimitive, JsonNull,
                // JsonLiteral, JsonObject and JsonArray. Each one is paired with a delegate built
                // from ServiceFactory kinds 13 through 17. Adding, removing or reordering a line
                // changes the order in which the builder receives its elements.
                val builder = arg as SerialDescriptorBuilder
                // Each delegate wraps a new ServiceFactory, so the factory for an element is not
                // created here, only handed over for later use.
                builder.element("JsonPrimitive", AnnotationRepositoryDelegate(ServiceFactory(13)))
                builder.element("JsonNull", AnnotationRepositoryDelegate(ServiceFactory(14)))
                builder.element("JsonLiteral", AnnotationRepositoryDelegate(ServiceFactory(15)))
                builder.element("JsonObject", AnnotationRepositoryDelegate(ServiceFactory(16)))
                builder.element("JsonArray", AnnotationRepositoryDelegate(ServiceFactory(17)))
                return Unit
            }
            16 -> {
                // Renders one map entry as a JSON member: the key is written through
                // JsonStrings.appendQuoted, then a colon, then the value's own toString. For a key
                // named size with a numeric value, the text is the quoted key, a colon, and the
                // number's text, with no spaces added.
                val entry = arg as Map.Entry<String, JsonValue>
                val key = entry.key as String
                val value = entry.value as JsonValue
                // A new StringBuilder is used on every call, so nothing is shared between entries.
                // The caller is left to join members with commas and braces.
                return StringBuilder().apply {
                    JsonStrings.appendQuoted(this, key)
                    append(':')
                    append(value)
                }.toString()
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
                val module = arg as ModuleBuilder
                // Only the ApplicationScope binding below carries a qualifier key. Every other
                // binding in this branch passes null and is told apart by class alone.
                val key = AppScopeKeys.applicationScopeKey
                val root = NodeTree.rootKey
                // Each definition pairs a class with a factory object built from an integer
                // selector. Across kinds 18 to 20, each ServiceDefinitions and ModuleDefinitions
                // selector is used only once, so reusing a number would give two classes the same
                // factory.
                module.add(
                    DefinitionWrapper(FactoryDefinition<ApplicationScope>(
                        root,
                        ApplicationScope::class,
                        key,
                        ServiceDefinitions(25),
                        ScopeKind.Singleton
                    )
                )
                )
                // Mixes three factory sources, ScopedFactoryLambda, ServiceDefinitions and
                // ModuleDefinitions, and their numbers are independent of one another. For
                // example, ScopedFactoryLambda(25) and ServiceDefinitions(25) are different
                // factories.
                module.add(
                    DefinitionWrapper(FactoryDefinition<BillingManager2>(
                        root,
                        BillingManager2::class,
                        null,
                        ScopedFactoryLambda(29),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingService::class,
                        null,
                        ServiceDefinitions(9),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingListener::class,
                        null,
                        ServiceDefinitions(10),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingEvents::class,
                        null,
                        ServiceDefinitions(11),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ConfigPrefs::class,
                        null,
                        ServiceDefinitions(12),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ConfigSource::class,
                        null,
                        ServiceDefinitions(13),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingController::class,
                        null,
                        ServiceDefinitions(14),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingGateway::class,
                        null,
                        ServiceDefinitions(15),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PreferencesRepo::class,
                        null,
                        ServiceDefinitions(16),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        AppConfigStore::class,
                        null,
                        ModuleDefinitions(6),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PurchaseSyncFlow::class,
                        null,
                        ModuleDefinitions(17),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendRefreshAction::class,
                        null,
                        ModuleDefinitions(24),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        DiscountEligibilityChecker::class,
                        null,
                        ModuleDefinitions(25),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendStringPairFunction::class,
                        null,
                        ModuleDefinitions(26),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PremiumStatusProvider::class,
                        null,
                        ModuleDefinitions(27),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SuspendStatusAction::class,
                        null,
                        ScopedFactoryLambda(25),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PaywallSuspendAction::class,
                        null,
                        ScopedFactoryLambda(26),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        CachedSubscriptionsAction::class,
                        null,
                        ScopedFactoryLambda(27),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        PurchaseLauncherImpl::class,
                        null,
                        ScopedFactoryLambda(28),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        ColorUtilsPlaceholder::class,
                        null,
                        ServiceDefinitions(0),
                        ScopeKind.Singleton
                    )
                )
                )
                // From here the product and lookup types switch to ScopeKind.Factory with
                // FactoryWrapper. The surrounding store and manager bindings,
                // DisplayFrequencyStore and BillingManager, stay Singleton with DefinitionWrapper.
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductCatalog::class,
                        null,
                        ServiceDefinitions(1),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductSource::class,
                        null,
                        ServiceDefinitions(2),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductLookup::class,
                        null,
                        ServiceDefinitions(3),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        DisplayFrequencyStore::class,
                        null,
                        ServiceDefinitions(4),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountPromptManager::class,
                        null,
                        ServiceDefinitions(5),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        SubscriptionLookup::class,
                        null,
                        ServiceDefinitions(6),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PurchaseDetailsLookup::class,
                        null,
                        ServiceDefinitions(7),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        BillingManager::class,
                        null,
                        ServiceDefinitions(8),
                        ScopeKind.Singleton
                    )
                )
                )
                // All bindings are added before this return. A failure in any cast or add call
                // stops the remaining registrations.
                return Unit
            }
            19 -> {
                // Registers the paywall-flow bindings. Apart from the qualified SuspendAction
                // singleton, every binding here is a Factory wrapped in FactoryWrapper.
                val module = arg as ModuleBuilder
                val root = NodeTree.rootKey
                // SuspendAction is bound under CacheConfig.iapSdkCacheReadDispatcherKey. A lookup
                // without that qualifier does not match this definition.
                module.add(
                    DefinitionWrapper(FactoryDefinition<SuspendAction>(
                        root,
                        SuspendAction::class,
                        CacheConfig.iapSdkCacheReadDispatcherKey,
                        ServiceDefinitions(17),
                        ScopeKind.Singleton
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PurchaseViewModel::class,
                        null,
                        ServiceDefinitions(29),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductQueryViewModel::class,
                        null,
                        ModuleDefinitions(11),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        WatchAdViewModel::class,
                        null,
                        ModuleDefinitions(15),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountPopupViewModel::class,
                        null,
                        ModuleDefinitions(16),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DiscountBannerViewModel::class,
                        null,
                        ModuleDefinitions(18),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        AnnualPlanSelector::class,
                        null,
                        ModuleDefinitions(19),
                        ScopeKind.Factory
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
                    ScopeKind.Factory
                )
                module.add(FactoryWrapper(def3))
                module.add(FactoryWrapper(FactoryDefinition(root, SinglePlanTrialViewModel::class, null, ModuleDefinitions(21), ScopeKind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        DefaultPaywallPlanResolver::class,
                        null,
                        ModuleDefinitions(22),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, PaywallPlanResolver::class, null, ServiceDefinitions(18), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, MultiPlanCompareViewModel::class, null, ServiceDefinitions(19), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, VariantLoader::class, null, ServiceDefinitions(20), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, ResourcesHolder::class, null, ServiceDefinitions(21), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, TrialViewModel::class, null, ServiceDefinitions(22), ScopeKind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallVisibilityCheck::class,
                        null,
                        ServiceDefinitions(23),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, PlaceholderViewModel::class, null, ServiceDefinitions(24), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, SolviTiaController::class, null, ServiceDefinitions(26), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, BannerPriceResolver2::class, null, ServiceDefinitions(27), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, BannerPriceResolver::class, null, ServiceDefinitions(28), ScopeKind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PreferencesRepositoryImpl::class,
                        null,
                        ModuleDefinitions(0),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        BannerDisplayResolver::class,
                        null,
                        ModuleDefinitions(1),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ProductSelectionViewModel::class,
                        null,
                        ModuleDefinitions(2),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(root, BillingClientViewModel::class, null, ModuleDefinitions(3), ScopeKind.Factory))
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ValidateFloatingPlan::class,
                        null,
                        ModuleDefinitions(4),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(FactoryWrapper(FactoryDefinition(root, ProductInfoLookup::class, null, ModuleDefinitions(5), ScopeKind.Factory)))
                module.add(FactoryWrapper(FactoryDefinition(root, SolviTiaViewModel::class, null, ModuleDefinitions(7), ScopeKind.Factory)))
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitOfferPriceResolver::class,
                        null,
                        ModuleDefinitions(8),
                        ScopeKind.Factory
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
                        ScopeKind.Factory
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
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        ExitPopupViewModel::class,
                        null,
                        ModuleDefinitions(12),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallUnavailableHandler::class,
                        null,
                        ModuleDefinitions(13),
                        ScopeKind.Factory
                    )
                )
                )
                module.add(
                    FactoryWrapper(FactoryDefinition(
                        root,
                        PaywallUnavailableDispatcher::class,
                        null,
                        ModuleDefinitions(14),
                        ScopeKind.Factory
                    )
                )
                )
                // Every binding in this branch is added before the return, in source order.
                return Unit
            }
            20 -> {
                // Adds a single Singleton binding for SubscriptionConfig, using ModuleDefinitions
                // 23, which no other branch uses.
                val module = arg as ModuleBuilder
                val root = NodeTree.rootKey
                module.add(
                    DefinitionWrapper(FactoryDefinition(
                        root,
                        SubscriptionConfig::class,
                        null,
                        ModuleDefinitions(23),
                        ScopeKind.Singleton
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
            23 -> {
                val holder = arg as ItemHolder
                // The argument must be an AllFilesViewHolder, not just any ItemHolder, or this
                // cast throws before anything is rendered.
                val viewHolder = holder as AllFilesViewHolder
                viewHolder.render()
                // Runs after render, so the highlight fill from Palette.highlight is applied on
                // top of what render drew.
                ItemHelpers.fill(holder, Palette.highlight, 0L, 0L, 0.0f, null, 62)
                return Unit
            }
            24 -> {
                val base = arg as OutlineBase
                val holder = base as OutlineHolder
                // Sets a fixed alpha of 0.25 on every call, whatever the holder's current alpha
                // is.
                holder.setAlpha(0.25f)
                return Unit
            }
            25 -> {
                arg as ImageSource
                return Unit
            }
            26 -> {
                val base = arg as OutlineBase
                val holder = base as OutlineHolder
                // The state check makes this idempotent. With flags 0x0003 and state 0, the first
                // call leaves flags 0x8003 and state 1, and any later call changes nothing.
                if (holder.state != 1) {
                    // ORs in the bit, so other flag bits are kept. The bit is set only on the call
                    // that moves state to 1.
                    holder.flags = holder.flags or 0x8000
                    holder.state = 1
                }
                return Unit
            }
            27 -> {
                val statement = arg as Cursor2
                // Advances the cursor once and returns the Boolean from step, so the caller learns
                // whether a row was available.
                return statement.step()
            }
            28 -> {
                val statement = arg as Cursor2
                // Collects column 0 of every remaining row, from the cursor's current position,
                // until step returns false. A cursor with no rows hands an empty builder to
                // AppUtils.ifNotEmpty.
                val ids = IntListBuilder()
                while (statement.step()) {
                    // toInt keeps only the low 32 bits of the Long, so 4294967301, which is 2^32 +
                    // 5, is stored as 5. Values up to Int.MAX_VALUE pass through unchanged.
                    ids.add(statement.getLong(0).toInt())
                }
                // Rows are added in cursor order, so ids read as 4 and then 9 reach
                // AppUtils.ifNotEmpty as [4, 9].
                return AppUtils.ifNotEmpty(ids)
            }
            else -> return arg == null
        }
        // Reached only by kind 3, and it returns the original argument. Every other kind returns
        // inside the when, including the else branch, which returns whether the argument is null.
        return result
    }

}
