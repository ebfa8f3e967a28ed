/*
 * Bundles many unrelated single-argument callbacks into one function type. It picks the behaviour
 * by kind and casts target and the argument to whatever that kind expects. The kind is fixed at
 * construction, and a target or argument of the wrong type fails with a ClassCastException inside
 * invoke. Branches either perform side effects and return Unit or return a computed value, such as
 * a rendered string. The secondary constructor wraps a no-argument block as kind 13, which runs
 * the block and ignores the argument.
 */
package app.billing5

import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import android.widget.TextView
import app.dialogs.FileDetailsSheet
import app.dialogs.OptionsBottomSheet
import app.files.vm.StorageFilesFragment
import cache.OfferingsCache
import app.pellato.PellaToFragment
import app.ui.main.MediaScanLogger
import app.state.AppFlags
import app.state.isPremium
import billing.BillingFlowResult
import com.revenuecat.purchases.Offerings
import java.io.File
import app.paywall6.PaywallResult3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class CallbackAdapter(val target: Any?, val kind: Int) : (Any?) -> Any? {

    constructor(block: () -> Any?) : this(block, 13)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Reports success together with the response code, which is replaced by 0 when the
            // flow was cancelled. For example, a cancelled result with code 1 arrives as (success,
            // 0).
            0 -> {
                val onResult = target as (Any?, Any?) -> Any?
                val result = o as BillingFlowResult
                onResult(result.success, if (!result.cancelled) result.responseCode else 0)
                Unit
            }
            8 -> {
                val cache = target as OfferingsCache
                val offerings = o as Offerings
                cache.offerings.set(offerings)
                // The fetch time is stored in epoch milliseconds next to the offerings it belongs
                // to.
                cache.fetchedAt = System.currentTimeMillis()
                Unit
            }
            9 -> {
                val activity = target as PurchasingActivity3
                // onLoaded runs only on a change from false to true. A false resets the flag, so
                // the sequence true, true, false, true calls onLoaded twice.
                if (!(o as Boolean)) {
                    activity.loaded = false
                } else if (!activity.loaded) {
                    activity.loaded = true
                    activity.onLoaded()
                }
                Unit
            }
            13 -> (target as () -> Any?).invoke()
            17 -> {
                val fragment = target as PellaToFragment
                val list = o as List<*>?
                if (list != null) {
                    fragment.files = list as ArrayList<File>
                    fragment.refreshList()
                    // An empty list shows only the empty view. A non-empty list hides the empty
                    // view and shows the list.
                    if (fragment.files.size == 0) {
                        fragment.binding!!.emptyView.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyView.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                    }
                    fragment.binding!!.progressBar.visibility = View.GONE
                }
                Unit
            }
            19 -> {
                (target as OptionsBottomSheet).fileSize = o as Long?
                Unit
            }
            // Kinds 1-6, 11, 12, 15, 21, 22 and 24-28 were library internals (serialization, reflection,
            // Compose runtime, coroutines, collections, Firebase sessions), 10, 14 and 16 another SDK
            // version's paywall screens, 7, 18, 20 and 23 another version's split, details, storage and
            // image screens; no caller builds them here (all kinds: app/billing5/merged/CallbackAdapter.kt).
            else -> throw IllegalStateException("CallbackAdapter: unsupported kind $kind")
        }
    }
}
