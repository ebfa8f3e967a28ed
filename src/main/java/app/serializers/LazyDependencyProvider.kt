/*
 * Maps a fixed integer index to one zero-argument supplier, so a single function-object class can
 * stand in for many different factories. Each invoke() call evaluates its branch again and caches
 * nothing, so a branch such as the clock read returns a fresh value every time. Branches that need
 * the IAP component read SingletonHolder.instance first and throw IllegalStateException while it
 * is null, so those indexes must only be invoked after that holder is set. Results are typed Any?,
 * which leaves the cast to the caller.
 * Left out, as no caller builds them: indexes 0-3, 24 and 25 (library internals).
 */
package app.serializers

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.actions2.FileNameComparator
import app.actions2.FontRegistry
import app.billing3.DiscountPromptManager
import app.billing9.PaywallVisibilityCheck
import app.billing9.SuspendRefreshAction
import app.di.SingletonHolder
import app.di.ViewModelFactory
import app.iap.DisplayFrequencyStore
import app.paywall6.DefaultSdkContent
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewFunction
import com.lorvivo.editor.pdf.PdfEngine
import java.lang.reflect.Method

// Produces one lazily created value, selected by index.
public class LazyDependencyProvider(public val index: Int) : () -> Any? {

    /**
     * The index is fixed at construction, so a given instance always takes the same branch; any
     * other index (0-3, 24, 25: library internals, not built) is refused.
     */
    public override operator fun invoke(): Any? =
        when (index) {
            // Indexes 4 to 11 and 13 run identical code: each call wraps the current component in
            // a new ViewModelFactory, giving distinct instances that behave the same.
            4 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            5 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            6 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            7 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            8 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            9 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            10 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            11 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            // Indexes 12 and 15 to 17 resolve an object from the component's root scope, keyed by
            // its Kotlin class with both extra arguments null.
            12 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                component.get<PaywallVisibilityCheck>(PaywallVisibilityCheck::class, null, null)
            }
            13 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                ViewModelFactory(component)
            }
            14 -> kotlin.Unit
            15 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                component.get<SuspendRefreshAction>(SuspendRefreshAction::class, null, null)
            }
            16 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                component.get<DiscountPromptManager>(DiscountPromptManager::class, null, null)
            }
            17 -> {
                val component = SingletonHolder.instance
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                component.get<DisplayFrequencyStore>(DisplayFrequencyStore::class, null, null)
            }
            // Index 18 reads the wall clock on every call, so two invocations can return different
            // milliseconds.
            18 -> System.currentTimeMillis()
            // Indexes 19 to 22 call into RevenueCatSDK again on every invocation.
            19 -> RevenueCatSDK.logOutDone()
            20 -> RevenueCatSDK.purchaseCoinPackSuccess()
            21 -> RevenueCatSDK.logInDone()
            22 -> RevenueCatSDK.Builder.create()
            // Looks up SQLiteDatabase's non-public getThreadSession by reflection and makes it
            // accessible. Any failure, such as the method not existing on this platform version,
            // yields null instead of an exception.
            23 -> runCatching { SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true } }.getOrNull()
            // Starts from FontRegistry.FONT_DIRS and chains map, filter, flatMap and filter with
            // PdfViewFunction variants 8 to 11. The result is then sorted with a
            // FileNameComparator before the final toList call.
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val sequence = FontRegistry.FONT_DIRS.asSequence()
                    .map(PdfViewFunction(8))
                    .filter(PdfViewFunction(9) as (Any?) -> Boolean)
                    .flatMap(PdfViewFunction(10) as (Any?) -> Sequence<Any?>)
                    .filter(PdfViewFunction(11) as (Any?) -> Boolean)
                val comparator = FileNameComparator()
                sequence.sortedWith(comparator).toList()
            }
            // arrayOf builds a new array on each call, so a caller that changes its copy does not
            // affect later results.
            27 -> arrayOf(
                "_id", "_display_name", "title", "_data", "_size", "date_modified",
                "date_added", "mime_type", "bucket_id", "bucket_display_name",
            )
            // Only the iconRes of each default paywall feature is kept, in list order, before it
            // is copied into an IntArray.
            28 -> DefaultSdkContent.defaultSdkPaywallFeatures().map { it.iconRes }.toIntArray()
            else -> throw IllegalArgumentException("LazyDependencyProvider index $index")
        }
}
