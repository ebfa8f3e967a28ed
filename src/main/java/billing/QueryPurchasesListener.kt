/*
 * Receives the result of one purchase query and merges its purchases into a list shared with the
 * other query's listener. Mode 0 logs as the INAPP query and any other mode as the SUBS query.
 * Both branches do the same work and differ only in log text and argument order. Under the shared
 * lock, a branch appends the purchases, records the response code and sets completed. It then asks
 * finishQueryPurchases to dispatch, which goes ahead only when both flags are set and done has not
 * yet been claimed.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.billing2.PurchaseHistoryListener
import app.billing5.RestoreResultHandler
import app.logging.LoggerRegistry
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [PurchaseHistoryListener] for the INAPP (mode 0) or SUBS (any other mode) purchase query.
 * Results are merged into [purchases] and [completed] is set after the query (regardless of result);
 * once both [completed] and [ready] are set, [BillingManager2.finishQueryPurchases] hands the merged
 * list to [BillingManager2.handlePurchases] and [callback] receives the outcome.
 * The [done] atomic guard prevents double-dispatch.
 */
internal class QueryPurchasesListener(
    private val lock: Any,
    private val purchases: ArrayList<Purchase>,
    private val resultCode: Ref.IntRef,
    private val completed: Ref.BooleanRef,
    private val manager: BillingManager2,
    private val ready: Ref.BooleanRef,
    private val done: AtomicBoolean,
    private val callback: RestoreResultHandler,
    private val mode: Int,
) : PurchaseHistoryListener {
    override fun onHistoryResponse(result: BillingResult, list: List<Purchase>) {
        when (mode) {
            0 -> {
                LoggerRegistry.logger.debug(
                    "[Billing] queryPurchases inApp: code=%d count=%d",
                    result.responseCode, list.size
                )
                synchronized(lock) {
                    // Only code 0 with a non-empty list adds purchases, so a failed query
                    // contributes nothing but its code. The code is always overwritten, and it is
                    // what callback receives if the merged list ends up empty.
                    if (result.responseCode == 0 && list.isNotEmpty()) purchases.addAll(list)
                    this.resultCode.element = result.responseCode
                    completed.element = true
                }
                BillingManager2.finishQueryPurchases(
                    lock,
                    manager,
                    completed,
                    ready,
                    done,
                    purchases,
                    callback,
                    this.resultCode
                )
            }

            else -> {
                LoggerRegistry.logger.debug(
                    "[Billing] queryPurchases subs: code=%d count=%d",
                    result.responseCode, list.size
                )
                synchronized(lock) {
                    if (result.responseCode == 0 && list.isNotEmpty()) purchases.addAll(list)
                    this.resultCode.element = result.responseCode
                    completed.element = true
                }
                // completed and ready are passed swapped here; finishQueryPurchases requires both
                // to be true, so their order has no effect.
                BillingManager2.finishQueryPurchases(
                    lock,
                    manager,
                    ready,
                    completed,
                    done,
                    purchases,
                    callback,
                    this.resultCode
                )
            }
        }
    }

}
