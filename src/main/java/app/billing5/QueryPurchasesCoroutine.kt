/*
 * The premium-status flow of the billing manager: once the Play connection is ready (or gives up),
 * queries in-app and subscription purchases, hands them to BillingManager2's purchase handling, and
 * emits one PremiumStatus (active purchase found, response code). A connection that never comes up
 * answers not premium with SERVICE_UNAVAILABLE.
 */
package app.billing5

import app.iap.UiState
import app.premium.PremiumStatus
import billing.BillingManager2
import billing.QueryPurchasesListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal class QueryPurchasesCoroutine(private val manager: BillingManager) : suspend (FlowCollector<UiState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<UiState>) {
        collector.emit(UiState.LoadingState())
        val status = suspendCancellableCoroutine<PremiumStatus> { cont ->
            val answered = AtomicBoolean(false)
            val answer: RestoreResultHandler = { hadActivePurchase, responseCode, _ ->
                if (answered.compareAndSet(false, true)) cont.resume(PremiumStatus(hadActivePurchase, responseCode))
            }
            val billing = manager.billingClient as BillingManager2
            billing.connection.executeWithTimeout(CONNECT_TIMEOUT_MS) { ready: Any? ->
                val client = billing.connection.billingClient
                if (ready != true || client == null) {
                    answer(false, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, emptyMap())
                    return@executeWithTimeout Unit
                }
                val lock = Any()
                val purchases = ArrayList<Purchase>()
                val resultCode = Ref.IntRef()
                val inAppDone = Ref.BooleanRef()
                val subsDone = Ref.BooleanRef()
                val done = AtomicBoolean(false)
                val inApp = QueryPurchasesListener(lock, purchases, resultCode, inAppDone, billing, subsDone, done, answer, 0)
                val subs = QueryPurchasesListener(lock, purchases, resultCode, subsDone, billing, inAppDone, done, answer, 1)
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                ) { result, list -> inApp.onHistoryResponse(result, list) }
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                ) { result, list -> subs.onHistoryResponse(result, list) }
                Unit
            }
        }
        collector.emit(UiState.SuccessState(listOf(status)))
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 5_000L
    }
}
