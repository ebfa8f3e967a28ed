/*
 * Adapts one object to several callback interfaces, casting `first` and `second` to whatever each
 * method or `kind` needs. As a Task Continuation it does one of four jobs by kind: drops a pending
 * request (4), records a remote-config fetch outcome (5), starts a fetch with custom headers (6),
 * or handles a realtime-config connection (other kinds). As a GuardedTask it deletes events by id
 * (1) or records dropped-event counts (other kinds). The billing callbacks post their results to
 * the main looper. The ProviderHandler form passes each provider to two handlers in turn.
 */
package app.billing2

import android.os.Handler
import android.os.Looper
import android.util.Log

import app.billing.GoogleBillingService
import app.billing.PurchaseNotifier
import app.billing.SkuInfo
import app.configerrors.ServerException
import app.configerrors.ThrottledException
import app.dispatch.DispatchRunnable
import app.eventstore.EventStore
import app.inject.ProviderHandler
import app.inject.ValueProvider
import app.metrics.DropReason
import app.purchases.PurchaseResult
import app.purchases.SkuDetailsListener
import app.remoteconfig.ConfigMetadata
import app.remoteconfig.FetchHandler
import app.remoteconfig.RealtimeClient
import app.requests.PendingRequests
import app.transport.GuardedTask
import app.upload.DroppedEventUpdate
import app.upload.EventUploader

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

class TaskResultHandler(val kind: Int, val first: Any?, val second: Any?) : GuardedTask, ProviderHandler, Continuation<Any?, Any?>, SkuDetailsListener {

    /**
     * On success it writes status -1 and the given fetch time under the metadata lock. A
     * ThrottledException is recorded as a throttled fetch and any other exception as a failed
     * fetch. A failed task with a null exception records nothing.
     */
    private fun handleFetchResult(task: Task<*>) {
        val fetchHandler = first as FetchHandler
        val t = second as Date
        val companion = FetchHandler.BACKOFF_INTERVALS
        if (task.isSuccessful) {
            val fetchInfo = fetchHandler.metadata
            synchronized(fetchInfo.lock) {
                // Editor.apply stores the values in memory at once and writes them to disk
                // asynchronously.
                fetchInfo.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", t.time).apply()
            }
        } else {
            val exception = task.getException()
            if (exception != null) {
                if (exception is ThrottledException) {
                    fetchHandler.metadata.recordThrottledFetch()
                } else {
                    fetchHandler.metadata.recordFailedFetch()
                }
            }
        }
        return
    }

    /**
     * Always returns an already completed task with a null result; the connection outcome is
     * handled only in the finally block.
     */
    private fun fetchConfig(): Task<*> {
        val client = first as RealtimeClient
        val end = second as Task<*>

        val companion = RealtimeClient.BACKOFF_INTERVALS
        var httpURLConnection: HttpURLConnection? = null
        var num: Int? = null
        try {
            if (!end.isSuccessful) {
                // Wrapping a failed connection task in IOException sends it down the same logging
                // and retry path as I/O errors.
                throw IOException(end.getException())
            }
            client.setConnecting(true)
            httpURLConnection = end.result as HttpURLConnection
            // If connecting or reading the status throws, num stays null, and the finally block
            // treats that as retryable.
            num = httpURLConnection.responseCode
            if (num == 200) {
                synchronized(client) {
                    // Once a 200 response arrives, the retry budget is reset to 8.
                    client.retriesRemaining = 8
                }
                client.metadata.setBackoff(0, ConfigMetadata.NO_BACKOFF)
                client.openStream(httpURLConnection).start()
            }
        } catch (e2: IOException) {
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e2)
        } finally {
            // Retry after a failed or retryable attempt and after success; otherwise report the error
            RealtimeClient.closeConnection(httpURLConnection)
            client.setConnecting(false)
            // A null status, for example after an IOException, counts as retryable: a failure time
            // is recorded, then retry runs. A 200 also retries, and records a failure only if
            // isRetryableStatus accepts 200. A status that isn't retryable, such as 403, takes the
            // else branch.
            val retryable = num == null || RealtimeClient.isRetryableStatus(num)
            if (retryable) {
                client.recordFailure(Date(client.clock.currentTimeMillis()))
            }
            if (retryable || num == 200) {
                client.retry()
            } else {
                var errorMsg = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num)
                if (num == 403) {
                    // For 403 the formatted message is replaced with text read from the
                    // connection's error stream.
                    errorMsg = RealtimeClient.readErrorMessage(httpURLConnection!!.errorStream)
                }
                ServerException(num!!, errorMsg, 0)
                client.onConnectionFailed()
            }
        }
        return Tasks.forResult(null)
    }

    /**
     * When the response code is 0, the received details are merged into the service's map by
     * productId. A SkuInfo is then rebuilt for every non-null entry in the whole map, not only the
     * new ones. The callback runs whatever the response code.
     */
    override fun onSkuDetailsResponse(billingResult: PurchaseResult, skuDetailsList: MutableList<out SkuDetails>?) {
        val billingService = first as GoogleBillingService
        val lastClickRef = second as Function0<Unit>
        val skuList = mutableListOf<Pair<String, SkuInfo>>()
        if (billingResult.responseCode == 0) {
            val skuDetailsMap = billingService.skuDetailsMap
            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    // A productId that is already present is overwritten, so the newest details
                    // win.
                    skuDetailsMap[skuDetails.b.optString("productId") as String] = skuDetails
                }
            }
            skuDetailsMap.forEach { entry ->
                val infoObj = entry.value
                if (infoObj != null) {
                    val key = entry.key
                    val eachSkuDetails = infoObj.b
                    // Prices in micros are divided by 1,000,000; for example 4990000 becomes 4.99.
                    // When the original_price fields are missing, the current price fields are
                    // used, so the original and current prices are equal.
                    val skuDetails = SkuInfo(
                        eachSkuDetails.optString("title"),
                        eachSkuDetails.optString("description"),
                        eachSkuDetails.optString("freeTrialPeriod"),
                        eachSkuDetails.optString("introductoryPrice"),
                        eachSkuDetails.optLong("introductoryPriceAmountMicros") / 1000000.0,
                        eachSkuDetails.optInt("introductoryPriceCycles"),
                        eachSkuDetails.optString("introductoryPricePeriod"),
                        if (eachSkuDetails.has("original_price")) eachSkuDetails.optString("original_price") else eachSkuDetails.optString("price"),
                        (if (eachSkuDetails.has("original_price_micros")) eachSkuDetails.optLong("original_price_micros") else eachSkuDetails.optLong("price_amount_micros")) / 1000000.0,
                        eachSkuDetails.optString("price"),
                        eachSkuDetails.optLong("price_amount_micros") / 1000000.0,
                        eachSkuDetails.optString("price_currency_code"),
                        eachSkuDetails.optString("subscriptionPeriod")
                    )
                    skuList.add(Pair(key, skuDetails))
                }
            }
            // The keys come from a map, so toMap cannot lose entries to duplicates.
            val map = skuList.toMap()
            val handler = Handler(Looper.getMainLooper())
            // The result map is posted to run on the main looper thread rather than the billing
            // callback's thread.
            handler.post(DispatchRunnable(billingService, map, 26))
        }
        // The callback runs synchronously on the calling thread, whether or not details were
        // received.
        lastClickRef.invoke()
    }

    /**
     * The first handler always sees the provider before the second; if the first throws, the
     * second is not called.
     */
    override fun handle(provider: ValueProvider) {
        val firstHandler = first as ProviderHandler
        val secondHandler = second as ProviderHandler
        firstHandler.handle(provider)
        secondHandler.handle(provider)
    }

    override fun execute(): Any? {
        when (kind) {
            1 -> {
                val uploader = first as EventUploader
                val it = second as Iterable<*>
                val store = uploader.eventStore as EventStore
                // An empty id list is skipped, because the IN clause would otherwise be built with
                // no ids.
                if (it.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in ${EventStore.toInClause(it)}"
                    store.getDatabase().compileStatement(query).execute()
                }
            }
            else -> {
                val uploader = first as EventUploader
                val map = second as Map<String, Int>

                for (entry in map.entries) {
                    val key = entry.key
                    // Each map entry becomes one dropped-event record, with the count widened to
                    // Long, and is written through its own inTransaction call.
                    val droppedEvent = DroppedEventUpdate(key, entry.value.toLong(), DropReason.INVALID_PAYLOD)
                    val store = uploader.metricsStore as EventStore
                    store.inTransaction(droppedEvent)
                }
            }
        }
        return null
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                val pendingRequests = first as PendingRequests
                val key = second as String
                // The removal happens under the PendingRequests monitor, and the incoming task is
                // returned unchanged.
                synchronized(pendingRequests) {
                    pendingRequests.requests.remove(key)
                    return task
                }
            }
            5 -> {
                // After recording the outcome, kind 5 falls through and passes the original task
                // on.
                handleFetchResult(task)
            }
            6 -> {
                val fetchHandler = first as FetchHandler
                val customHeaders = second as Map<String, *>
                val companion = FetchHandler.BACKOFF_INTERVALS
                // The returned task comes from the fetch chained on this task; the original task
                // is not returned.
                return fetchHandler.fetch(0, task, customHeaders)
            }
            else -> {
                return fetchConfig()
            }
        }
        return task
    }

    /**
     * Called after a consume attempt. Response code 0 posts the purchase info to the main looper;
     * any other code is only logged.
     */
    fun onConsumed(billingResult: PurchaseResult, purchaseToken: String) {
        val billingService = first as GoogleBillingService
        val purchase = second as Purchase
        if (billingResult.responseCode == 0) {
            val removePurchase = billingService.getPurchaseInfo(purchase)
            val handler = Handler(Looper.getMainLooper())
            handler.post(PurchaseNotifier(billingService, removePurchase, false, 1))
        } else {
            Log.d("GoogleBillingService", "Handling consumables : Error during consumption attempt -> ${billingResult.debugMessage}")
        }
    }

}
