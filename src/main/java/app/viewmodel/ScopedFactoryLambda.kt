/*
 * Packs many two-argument functions into one class, selected by kind. The kinds cover comparators
 * on AllFiles_RealmDataModel by name, timestamp or size, Koin factories that build services from a
 * Scope passed as p0, a RevenueCat customer-info request, a saved-state collector and a few small
 * helpers. Arguments are cast without checks, so a caller must pass what its kind expects. Kinds 0
 * to 28 each have a branch, and any other value builds a BillingManager2.
 * Kinds 7 and 8 (serializer lookups) are left out: they need the serialization library's internals
 * and nothing that is built constructs them.
 */
package app.viewmodel

import app.billing8.AppConfigStore
import app.billing8.BillingService
import app.billing9.CachedSubscriptionsActionImpl
import app.billing9.PremiumStatusProvider
import app.billing9.PurchaseLauncherImpl
import app.frequency.FrequencyCapService
import app.frequency.FrequencyCapper
import app.paywall.PaywallLauncher2
import app.paywall.PaywallServices
import app.paywall.config.PaywallConfig
import app.paywall3.PresenterRegistry
import app.purchases2.CoinWallet
import app.purchases2.CoinWalletConfig
import app.purchases2.OwnershipPrefs
import app.purchases2.RepositoryHolder
import app.purchases2.StatusRepository
import app.remoteconfig.ServiceFactory
import billing.BillingManager2
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import offering.PurchaseFlowContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import services.DefaultService
import java.util.Locale
import kotlin.reflect.KClass

// kind selects the comparator, saver or dependency definition this function performs
public class ScopedFactoryLambda(val kind: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? =
        when (kind) {
            // Factory kinds form chains that Koin resolves on get: 11 feeds 12, 15 feeds 20, which
            // feeds 14, and 21 feeds 22. A get fails if its type has no definition in the scope.
            12 -> FrequencyCapService((p0 as Scope).get<FrequencyCapper>())
            // Descending by name, the reverse of kind 0. A null name becomes the string "null"
            // through toString and sorts as that word.
            3 -> {
                val model = p0 as AllFiles_RealmDataModel
                val name = ((p1 as AllFiles_RealmDataModel).file_Name?.lowercase(Locale.getDefault())).toString()
                name.compareTo((model.file_Name?.lowercase(Locale.getDefault())).toString())
            }
            15 -> OwnershipPrefs()
            // Oldest first. Both timestamps must be non-null, otherwise result stays null and the
            // !! throws NullPointerException.
            2 -> {
                val model = p0 as AllFiles_RealmDataModel
                var result: Int? = null
                val lastModified = (p1 as AllFiles_RealmDataModel).file_lastModified
                if (lastModified != null) {
                    val lastModified1 = model.file_lastModified
                    if (lastModified1 != null) {
                        result = lastModified1.compareTo(lastModified)
                    }
                }
                result!!
            }
            25 -> (p0 as Scope).get<PremiumStatusProvider>()
            28 -> PurchaseLauncherImpl((p0 as Scope).get<BillingService>())
            // Newest first: p1's timestamp is compared with p0's, the reverse of kind 2, with the
            // same non-null requirement.
            1 -> {
                val model = p0 as AllFiles_RealmDataModel
                val model1 = p1 as AllFiles_RealmDataModel
                var result: Int? = null
                val lastModified = model.file_lastModified
                if (lastModified != null) {
                    val lastModified1 = model1.file_lastModified
                    if (lastModified1 != null) {
                        result = lastModified1.compareTo(lastModified)
                    }
                }
                result!!
            }
            21 -> CoinWalletConfig()
            27 -> (p0 as Scope).get<CachedSubscriptionsActionImpl>()
            22 -> CoinWallet((p0 as Scope).get<CoinWalletConfig>())
            // Ascending by lower-cased name in the default locale. For "b" against "A" it compares
            // "b" with "a" and returns a positive value, so p0 sorts after p1.
            0 -> {
                val model = p0 as AllFiles_RealmDataModel
                val model1 = p1 as AllFiles_RealmDataModel
                val name = (model.file_Name?.lowercase(Locale.getDefault())).toString()
                name.compareTo((model1.file_Name?.lowercase(Locale.getDefault())).toString())
            }
            6 -> Pair(p0 as Float, p1 as Float)
            // Largest first: for sizes 100 in p0 and 200 in p1 it returns 200.compareTo(100), a
            // positive value, so p0 is placed after p1. Null sizes throw at the !! as in the
            // timestamp kinds.
            5 -> {
                val model = p0 as AllFiles_RealmDataModel
                val model1 = p1 as AllFiles_RealmDataModel
                var result: Int? = null
                val size = model.file_size
                if (size != null) {
                    val size1 = model1.file_size
                    if (size1 != null) {
                        result = size1.compareTo(size)
                    }
                }
                result!!
            }
            // Smallest first, the reverse of kind 5.
            4 -> {
                val model = p0 as AllFiles_RealmDataModel
                var result: Int? = null
                val size = (p1 as AllFiles_RealmDataModel).file_size
                if (size != null) {
                    val size1 = model.file_size
                    if (size1 != null) {
                        result = size1.compareTo(size)
                    }
                }
                result!!
            }
            26 -> CachedSubscriptionsActionImpl((p0 as Scope).get<AppConfigStore>())
            24 -> {
                // Starts the request and returns Unit at once. p0 later receives a PurchasesError
                // on failure and p1 the CustomerInfo on success.
                Purchases.sharedInstance.getCustomerInfoWith(
                    p0 as (PurchasesError) -> Unit,
                    p1 as (CustomerInfo) -> Unit
                )
                Unit
            }
            11 -> FrequencyCapper((p0 as Scope).androidContext())
            17 -> PresenterRegistry()
            16 -> DefaultService()
            14 -> RepositoryHolder((p0 as Scope).get<StatusRepository>())
            // Needs kinds 23, 13 and 20 defined in the same scope. Kind 19 needs these as well,
            // plus 17 and 12.
            18 -> PaywallServices(
                (p0 as Scope).get<PaywallConfig>(),
                p0.get<PurchaseFlowContext>(),
                p0.get<StatusRepository>()
            )
            13 -> PurchaseFlowContext(ServiceFactory(9))
            9 -> {
                val holder = p1 as SaveableStateHolderParts
                val savedStates = holder.savedStates
                val registries = holder.registries
                val keys = registries.keys
                val values = registries.values
                val metadata = registries.metadata
                // walks the occupied slots of the registry map and stores each registry's saved state
                val lastGroup = metadata.size - 2
                // Metadata is scanned up to size - 2, so a metadata array of size 3 gives
                // lastGroup 1 and visits groups 0 and 1. An array shorter than 2 skips the loop
                // and returns null.
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // While group < lastGroup, (group - lastGroup).inv() is non-negative
                            // and shifts to 0, giving 8 slots. At group == lastGroup it is -1,
                            // shifts to 1 and gives 7, after which the loop ends.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // Only a low byte under 128 is read as a slot to visit. The index
                                // is group times 8 plus slot, so group 1 slot 2 reads keys[10] and
                                // values[10].
                                if ((slots and 0xffL) < 128L) {
                                    val index = (group shl 3) + slot
                                    val key = keys[index]
                                    val saved = (values[index] as androidx.compose.runtime.saveable.SaveableStateRegistry).performSave()
                                    // An empty result removes the key instead of storing an empty
                                    // entry.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, saved)
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                // Returns null rather than an empty map when nothing is left.
                if (!savedStates.isEmpty()) savedStates else null
            }
            20 -> StatusRepository((p0 as Scope).get<OwnershipPrefs>())
            23 -> PaywallConfig(0)
            19 -> PaywallLauncher2(
                (p0 as Scope).get<PaywallConfig>(),
                p0.get<PurchaseFlowContext>(),
                p0.get<PresenterRegistry>(),
                p0.get<StatusRepository>(),
                p0.get<FrequencyCapService>(),
                ServiceFactory(10)
            )
            // Returns the second argument unchanged and ignores p0.
            10 -> p1
            else -> BillingManager2((p0 as Scope).androidContext())
        }
}
