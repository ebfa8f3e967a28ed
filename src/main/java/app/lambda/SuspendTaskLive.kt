/*
 * Runs one of the suspend bodies live code launches, chosen by index, on values a constructor puts
 * into six untyped slots: 5 and 6 collect the discount banner's and popup's products into their
 * pricing collectors, and the password check (index 7, reached through the else branch) either
 * resumes the merge/split password prompt or shows the error. Slots are cast on use, so a wrong
 * slot type fails with a cast error only when invoke runs. (The R8-merged first-commit class also
 * held annotation migrations, channel and mutator-mutex bodies, Compose tap gestures and a
 * set-password step, which no live caller builds; it stands whole in app.lambda.merged, pending.)
 */
package app.lambda

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import app.billing.PricingFlowCollector
import app.iap.UiState
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.paywall.flow.DiscountBannerEmitter
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.DiscountPopupViewModel
import app.premium.ProductIdsParam
import app.security.MergeRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

internal class SuspendTask private constructor(
    private var index: Int,
    private var slot1: Any?,
    private var slot2: Any?,
    private var slot3: Any?,
    private var slot4: Any?,
    private var slot5: Any?,
    private var slot6: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Places o2 and o3 in slot1 and slot2, and o and o1 in slot4 and slot5, the layout that the
     * channel and product-collecting bodies read.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, index: Int) :
        this(index, o2, o3, null, o, o1, null)

    /**
     * Index 7 matches no listed branch, so it reaches the password check in the else branch.
     */
    constructor(
        registry: MergeRegistry,
        s: String,
        s1: String,
        continuation: Continuation<String>,
        button: Button,
        text: EditText,
    ) : this(7, button, text, registry, s, continuation, s1)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? = when (index) {
        // collects the banner products into an emitter
        5 -> run {
            val viewModel = slot4 as DiscountBannerViewModel
            val holder = Ref.ObjectRef<List<SubscriptionInfo>?>()
            // The holder starts as an empty list, so the emitter never sees null before the first
            // product list arrives.
            holder.element = emptyList()
            val flow = viewModel.loadProducts.invoke(slot5 as ProductIdsParam) as Flow<UiState>
            // collect suspends until the product flow completes, so this branch returns only then.
            flow.collect(DiscountBannerEmitter(holder, slot1 as String?, slot2 as String, viewModel))
            Unit
        }

        // collects the popup products into a pricing collector
        6 -> run {
            val viewModel = slot4 as DiscountPopupViewModel
            val holder = Ref.ObjectRef<Any?>()
            holder.element = emptyList<Any?>()
            val flow = viewModel.loadProducts.invoke(slot5 as ProductIdsParam) as Flow<Any?>
            // Same as the banner branch, except a pricing collector with the popup view model
            // receives the values.
            flow.collect(PricingFlowCollector(holder, slot1 as String, slot2 as String, viewModel, 4))
            Unit
        }

        // checks the entered password and either resumes the caller or shows an error
        else -> run {
            val message = slot6 as String
            val job = slot3 as MergeRegistry
            val activity = job.activity as MergeSplitActivity
            // The entered text in slot4 is checked against slot6 through the registry's activity.
            if (MergeRegistry.verifyPassword(job, activity, slot4 as String, message)) {
                (job.dialog as Dialog?)?.dismiss()
                (slot5 as Continuation<String>).resume(message)
            } else {
                (slot1 as Button).isEnabled = true
                (slot2 as EditText).error = activity
                    .resources.getString(R.string.pdf_password_wrong)
            }
            Unit
        }
    }
}
