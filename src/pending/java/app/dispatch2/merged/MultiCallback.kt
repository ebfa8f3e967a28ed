/*
 * Adapts one object to many callback interfaces from Android, Media3, Play services tasks, billing
 * and ads code, so each callback is a MultiCallback holding a kind code and two untyped slots,
 * target and payload. Every interface method casts target and payload to the types its branch
 * expects and forwards to the real logic; a mismatched kind or payload fails with a
 * ClassCastException only when the callback fires. Several methods branch on kind: resolveMetadata
 * on 15, then(task) on 23 and 24, invoke on 2 to 11, execute on 0, and onConsumeResponse on 18 and
 * 20, each with a default for any other value. Kind 23 builds a kind 24 instance to continue its
 * own task chain, so those two always run in that order. No state is kept beyond the three
 * constructor values; shared state lives in the passed objects, which are locked where this code
 * changes them.
 */
package app.dispatch2.merged

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Log
import androidx.fragment.app.o1_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.j_2
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.window.extensions.core.util.function.Consumer
import app.billing2.BillingResult
import app.billing2.ConsumeListener
import app.billing2.ConsumeParams
import app.billing2.ProductPair
import app.billing2.ProductsListener
import app.billing6.GoogleBillingService
import app.billing6.ListenerNotifier
import app.billing2.ProductEntry
import app.billing6.PurchaseInfo
import app.callbacks2.DispatchRunnable
import app.callbacks3.MultiTaskRunnable
import app.collection.RequestMap
import app.components.ComponentContainer
import app.core.AppInstance
import app.errors.Failures
import app.events.AppEvent
import app.events.AppEventHandler
import app.eventstore.DatabaseFunction
import app.eventstore.EventDatabase
import app.eventstore.MetadataEntry
import app.eventstore.StoredEvent
import app.helpers.onAdsAllowed
import app.ids.MessagingIds
import app.installations.InstallationToken
import app.installations.InstallationsService
import app.logging.AppLog
import app.messaging.MessagingRpc
import app.metrics.DropReason
import app.paywall6.BillingError
import app.paywall6.DismissAction
import app.paywall6.Dismissed
import app.paywall6.IapPopupResult
import app.paywall6.PaywallAction
import app.paywall6.PaywallFailure
import app.paywall6.toIapPopupUiEvent
import app.priority.EventPriority
import app.remoteconfig.CacheClient
import app.remoteconfig.CachedConfig
import app.requests.IntentProcessor
import app.requests.RequestDeduplicator
import app.splash.AdConsentHelper
import app.splits.SplitCallbackHolder
import app.splits.SplitHost
import app.splits.SplitState
import app.storage2.ComponentDefinition
import app.storage2.ServiceProvider
import app.sync.GuardedBlock
import app.transport.EventContext
import app.versioning.LibraryVersion
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.cloudmessaging.CloudMessagingClient
import com.google.android.gms.cloudmessaging.RegisterRequest
import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.hm.admanagerx.AdsConsentManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RewardedAdLoaderX
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One object serving many callback interfaces; [kind] selects the behaviour where
 * an interface is served in more than one way.
 */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : GuardedBlock,
    ListenerSet.Event<Any>,
    ListenerSet.IterationFinishedEvent<Any>,
    DatabaseFunction,
    OnUserEarnedRewardListener,
    ServiceProvider,
    AdsConsentManager.ConsentCompleteListener,
    AppEventHandler,
    ProductsListener,
    ConsumeListener,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    o1_2,
    Consumer<Any?>,
    SuccessContinuation<Any?, Any?> {

    private companion object {
        private val networkIoExecutor: ExecutorService by lazy {
            Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
        }
    }

    /**
     * Kind 15 resolves a component inside a named trace section; every other kind builds a
     * LibraryVersion whose version string is computed from the Context found in the container.
     */
    override fun resolveMetadata(container: ComponentContainer): Any? {
        when (kind) {
            15 -> {
                val name = target as String
                val component = payload as ComponentDefinition
                // beginSection sits inside the try and endSection in finally, so the trace section
                // is closed even when the factory throws, keeping begin and end calls paired.
                try {
                    Trace.beginSection(name)
                    return component.factory.resolveMetadata(container)
                } finally {
                    Trace.endSection()
                }
            }

            else -> {
                // Here target is the library name and payload supplies the selector that decides
                // which device or app property becomes the version string.
                val sdkName = target as String
                val extractor = payload as com.google.gson.internal.a_2
                val context = container.get(Context::class.java) as Context
                val version: String =
                    when (extractor.a) {
                        11 -> {
                            val packageInfo: ApplicationInfo? = context.applicationInfo
                            // A null applicationInfo yields an empty version string rather than an
                            // exception; the same holds for the min SDK case below.
                            if (packageInfo != null) packageInfo.targetSdkVersion.toString() else ""
                        }

                        12 -> {
                            val packageInfo: ApplicationInfo? = context.applicationInfo
                            if (packageInfo != null) packageInfo.minSdkVersion.toString() else ""
                        }

                        // The checks run in a fixed order, so a device reporting both the
                        // television and watch features is reported as "tv"; "embedded" is only
                        // tested on API 26 and above, and a phone or tablet with none of these
                        // features gets an empty string.
                        13 -> {
                            val sdkVersion: Int = Build.VERSION.SDK_INT
                            val packageManager = context.packageManager
                            if (packageManager.hasSystemFeature("android.hardware.type.television")) {
                                "tv"
                            } else if (packageManager.hasSystemFeature("android.hardware.type.watch")) {
                                "watch"
                            } else if (packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                                "auto"
                            } else if (sdkVersion >= Build.VERSION_CODES.O &&
                                packageManager.hasSystemFeature("android.hardware.type.embedded")
                            ) {
                                "embedded"
                            } else {
                                ""
                            }
                        }

                        else -> {
                            // When no installer is recorded this is null and the version is empty;
                            // otherwise the name goes through safeValue before use.
                            val installerPackage: String? =
                                context.packageManager.getInstallerPackageName(context.packageName)
                            if (installerPackage != null) FirebaseCommonRegistrar.safeValue(installerPackage) else ""
                        }
                    }
                // Pairs the library name with whichever string was chosen, which may be empty.
                return LibraryVersion(sdkName, version)
            }
        }
    }

    /**
     * Runs once consent handling ends; ads start only if the activity is still alive, the consent
     * manager allows ad requests and the helper flag has not turned ads off.
     */
    override fun onConsentProcessed() {
        val activity: Activity = target as MainActivity
        val consentManager = payload as AdsConsentManager
        if (!activity.isDestroyed && consentManager.canRequestAds && !AdConsentHelper.adsDisabled) {
            onAdsAllowed(activity)
            // The completion lambda is empty, so nothing runs here after initialisation finishes.
            AdsManagerX.init(activity.application as MyApplication, true) {}
        }
    }

    override fun onUserEarnedReward(
        item: RewardItem,
    ) {
        // Forwards the earned reward, together with the loader and its LiveData, to the loader's
        // static helper.
        RewardedAdLoaderX.a(target as RewardedAdLoaderX, payload as MutableLiveData<*>, item)
    }

    /**
     * Continuation on a finished task: kind 23 and 24 form a two-step registration chain, and the
     * default kind clears a deduplication entry.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            23 ->
                {
                    val rpc = target as MessagingRpc
                    val executor = payload as ExecutorService
                    // A failed task becomes a failed task; if it carries no exception, an
                    // ExecutionException wrapping "Unexpected Error" is used, so the failure
                    // always has a non-null cause.
                    return if (!task.isSuccessful) {
                        Tasks.forException<Any?>(
                            task.exception
                                ?: ExecutionException(
                                    RuntimeException("Unexpected Error"),
                                ),
                        )
                    } else {
                        // The result string is passed as the kind 24 payload; the installation
                        // token is fetched, continued on a shared named single-thread executor by
                        // kind 24, and the final step runs on the supplied executor.
                        val result = task.result as String
                        (rpc.installations as InstallationsService)
                            .getToken()
                            .continueWithTask(
                                networkIoExecutor,
                                MultiCallback(24, rpc, result) as Continuation<Any?, Task<Any?>>,
                            )
                            .continueWith(executor, MultiTaskRunnable(result, 9))
                    }
                }

            // Reached only through the kind 23 chain, where payload is the string result from that
            // step.
            24 ->
                {
                    val rpc = target as MessagingRpc
                    val instanceId = payload as String
                    val app = rpc.app as AppInstance
                    return if (!task.isSuccessful) {
                        Tasks.forException<Any?>(
                            task.exception
                                ?: ExecutionException(
                                    RuntimeException("Unexpected Error"),
                                ),
                        )
                    } else {
                        val token = (task.result as InstallationToken).token
                        // checkNotDeleted is called before options and again before applicationId,
                        // so a deleted app instance fails before any option value is used.
                        app.checkNotDeleted()
                        val options = app.options
                        val apiKey = options.apiKey
                        app.checkNotDeleted()
                        val applicationId = options.applicationId
                        val senderId = MessagingIds.defaultSenderId(app)
                        // The request carries the sender id, application id, API key, the id from
                        // the previous step, the installation token and a fixed version string;
                        // register returns a task, so the chain finishes only when registration
                        // does.
                        val request = RegisterRequest(senderId, applicationId, apiKey, instanceId, token, "22.0.1")
                        (rpc.client as CloudMessagingClient).register(request)
                    }
                }

            else ->
                {
                    // Removes the key from pending requests under the deduplicator's own lock, so
                    // a later request with the same key starts a new call; the original task is
                    // returned unchanged, so callers still see its result or failure.
                    val deduplicator = target as RequestDeduplicator
                    val key = payload as String
                    synchronized(deduplicator) {
                        (deduplicator.pendingRequests as RequestMap).remove(key)
                    }
                    return task
                }
        }
    }

    /**
     * Ignores the incoming result: stores an already completed task holding the config as the
     * client's cached task, under the client's lock, then returns another completed task with the
     * same config.
     */
    override fun then(result: Any?): Task<Any?> {
        val cacheClient = target as CacheClient
        val config = payload as CachedConfig
        synchronized(cacheClient) { cacheClient.cachedTask = Tasks.forResult(config) }
        return Tasks.forResult<Any?>(config)
    }

    /**
     * Runs on success and on failure alike, so the intent is always finished once the task
     * completes.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as IntentProcessor).finishIntent(payload as Intent)
    }

    /**
     * Sends the event to both handlers in order; if the first throws, the second never receives
     * it.
     */
    override fun handle(event: AppEvent) {
        val first = target as AppEventHandler
        val second = payload as AppEventHandler
        first.handle(event)
        second.handle(event)
    }

    /**
     * Turns the popup result in the bundle into an action; requestKey is not used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun g(bundle: Bundle, requestKey: String) {
        val onAction = target as (Any) -> Unit
        val onPurchase = payload as ((String) -> Unit)?
        val result: IapPopupResult = toIapPopupUiEvent(bundle).result
        if (result is Dismissed) {
            onAction(DismissAction)
            return
        }
        if (result is IapPopupResult.PurchaseRequested) {
            // A purchase request with no purchase callback does nothing: the outer else-if is
            // skipped, so no dismiss action is sent.
            if (onPurchase != null) {
                onPurchase(result.productId)
                return
            }
        } else if (result !is IapPopupResult.Closed) {
            if (result is IapPopupResult.PlanSelected) {
                onAction(PaywallAction.SelectPlan(result.planId))
                return
            }
            // Any other result type that is not a plan selection is treated as a dismissal.
            onAction(DismissAction)
        }
    }

    /**
     * The split info list goes to the holder's callback first; the listener check runs afterwards,
     * so the callback has already run even when the check throws.
     */
    override fun accept(value: Any?) {
        val host = target as SplitHost
        val holder = payload as SplitCallbackHolder
        val splitInfoList = value as List<*>
        val callback = holder.callback
        callback.onSplitInfoChanged(splitInfoList)
        // No listener is expected to be registered here.
        val iterator = (host.state as SplitState).listeners.iterator()
        if (iterator.hasNext()) {
            throw Failures.unexpectedElement(iterator)
        }
    }

    /**
     * ListenerSet event: kind decides which collector helper is called and which payload type is
     * expected, with target always the event time; any kind outside 2 to 11, or 5, reaches the
     * default and must carry a CueGroup.
     */
    override fun invoke(listener: Any) {
        when (kind) {
            2 ->
                DefaultAnalyticsCollector.I(
                    target as AnalyticsListener.EventTime,
                    payload as PlaybackParameters,
                    listener as AnalyticsListener,
                )

            3 ->
                DefaultAnalyticsCollector.a(
                    target as AnalyticsListener.EventTime,
                    payload as TrackSelectionParameters,
                    listener as AnalyticsListener,
                )

            4 ->
                DefaultAnalyticsCollector.d0(
                    target as AnalyticsListener.EventTime,
                    payload as Player.Commands,
                    listener as AnalyticsListener,
                )

            6 ->
                DefaultAnalyticsCollector.h(
                    target as AnalyticsListener.EventTime,
                    payload as AudioAttributes,
                    listener as AnalyticsListener,
                )

            7 ->
                DefaultAnalyticsCollector.E(
                    target as AnalyticsListener.EventTime,
                    payload as Metadata,
                    listener as AnalyticsListener,
                )

            8 ->
                DefaultAnalyticsCollector.v(
                    target as AnalyticsListener.EventTime,
                    payload as Tracks,
                    listener as AnalyticsListener,
                )

            9 ->
                DefaultAnalyticsCollector.M(
                    target as AnalyticsListener.EventTime,
                    payload as List<*>,
                    listener as AnalyticsListener,
                )

            10 ->
                DefaultAnalyticsCollector.w(
                    target as AnalyticsListener.EventTime,
                    payload as DeviceInfo,
                    listener as AnalyticsListener,
                )

            11 ->
                DefaultAnalyticsCollector.o(
                    target as AnalyticsListener.EventTime,
                    payload as VideoSize,
                    listener as AnalyticsListener,
                )

            else ->
                DefaultAnalyticsCollector.l0(
                    target as AnalyticsListener.EventTime,
                    payload as CueGroup,
                    listener as AnalyticsListener,
                )
        }
    }

    /**
     * Called once a listener iteration ends, passing the collector, the player and the collected
     * flags to the collector's static helper.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        DefaultAnalyticsCollector.A(
            target as DefaultAnalyticsCollector,
            payload as Player,
            listener as AnalyticsListener,
            flags,
        )
    }

    /**
     * Guarded store work for an uploader: kind 0 deletes events by id, and any other kind records
     * dropped-event counts; both return null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? =
        when (kind) {
            0 -> {
                val uploader = target as EventUploader
                val ids = payload as Iterable<*>
                val store: EventDatabase = uploader.eventStore as EventDatabase
                // With no ids no statement is built or run, so an empty iterable leaves the table
                // untouched.
                if (ids.iterator().hasNext()) {
                    val query: String =
                        "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(ids)
                    store.openDatabase().compileStatement(query).execute()
                }
                null
            }

            else -> {
                val uploader = target as EventUploader
                // Each map entry is one key with its count; the Int count is widened to Long and
                // recorded once per entry.
                for ((key, value) in payload as HashMap<String, Int>) {
                    (uploader.metricsStore as EventDatabase)
                        .recordDroppedEvent(
                            value.toLong(),
                            DropReason.INVALID_PAYLOD,
                            key,
                        )
                }
                null
            }
        }

    /**
     * Loads a batch for the context's own priority first, then tops it up from the other
     * priorities until batchSize is reached, then attaches stored metadata to each event.
     */
    override fun apply(input: Any?): Any? {
        val store = target as EventDatabase
        val context = payload as EventContext
        val database = input as SQLiteDatabase
        val config = store.config
        val events: ArrayList<StoredEvent> = store.loadEvents(database, context, config.batchSize)
        // Example: batchSize 100 and 60 events at the context's priority leave 40 for the next
        // priority in declaration order; if that returns 40, remaining is 0 at the next step and
        // the loop stops.
        for (priority in EventPriority.values()) {
            if (priority != context.priority) {
                // Recomputed on every pass because events grows with each load, so the batch never
                // goes over batchSize.
                val remaining: Int = config.batchSize - events.size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
            }
        }
        val metadata: HashMap<Long, MutableSet<MetadataEntry>> = HashMap()
        // Example: event ids 3, 7 and 9 give "event_id IN (3,7,9)", because no comma is added
        // after the last id.
        val stringBuilder = StringBuilder("event_id IN (")
        var i = 0
        while (i < events.size) {
            stringBuilder.append(events[i].id)
            if (i < events.size - 1) {
                stringBuilder.append(',')
            }
            i++
        }
        stringBuilder.append(')')
        // Reads only the metadata rows of the events just loaded; selection arguments are null
        // because the ids are written straight into the clause.
        val cursor =
            database.query(
                "event_metadata",
                arrayOf(
                    "event_id",
                    "name",
                    "value",
                ),
                stringBuilder.toString(),
                null,
                null,
                null,
                null,
            )
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val id: Long = cursor.getLong(0)
                // The set for an id is created the first time one of its rows appears, so every id
                // in the map has at least one entry.
                var entries = metadata[id]
                if (entries == null) {
                    entries = HashSet()
                    metadata[id] = entries
                }
                entries.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // A list iterator lets set replace each event in place, keeping the loaded order.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event: StoredEvent = iterator.next()
            val id: Long = event.id
            // Events with no metadata rows keep their record exactly as loaded.
            if (!metadata.containsKey(id)) {
                continue
            }
            val builder = event.record.toBuilder()
            for (entry in metadata[id]!!) {
                builder.addMetadata(entry.name, entry.value)
            }
            // The rebuilt event keeps its id and context; only the record changes, now holding the
            // added metadata.
            iterator.set(StoredEvent(id, event.context, builder.build()))
        }
        return events
    }

    /**
     * Handles a consumption result: kind 18 notifies service listeners, kind 20 reports success to
     * a callback, and any other kind logs the result and runs a completion lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onConsumeResponse(
        result: BillingResult,
        purchaseToken: String,
    ) {
        when (kind) {
            18 ->
                {
                    val service = target as GoogleBillingService
                    val params = payload as ConsumeParams
                    // Code 0 counts as success; any other code is only logged in this branch.
                    if (result.responseCode == 0) {
                        val purchaseInfo: PurchaseInfo = service.toPurchaseInfo(params)
                        // The notifier is posted to the main looper, so listeners run on the main
                        // thread after this callback has returned.
                        Handler(Looper.getMainLooper())
                            .post(
                                ListenerNotifier(
                                    service,
                                    purchaseInfo,
                                    false,
                                    1,
                                ),
                            )
                    } else {
                        Log.d(
                            "GoogleBillingService",
                            "Handling consumables : Error during consumption attempt -> " + result.debugMessage,
                        )
                    }
                }

            20 ->
                {
                    val productId = target as String
                    val callback = payload as j_2
                    val code = result.responseCode
                    val success: Boolean = code == 0
                    if (!success) {
                        PaywallFailure
                            .onBillingError(
                                BillingError.ConsumptionFailed(productId, code),
                            )
                    }
                    // The callback always runs, with false after a failure has been reported and
                    // true for code 0.
                    callback.invoke(success)
                }

            else ->
                {
                    val productId = target as String
                    val onDone = payload as () -> Unit
                    // Every result is logged before the code is checked.
                    AppLog.debug("[Billing] consumePurchase result: code=%d productId=%s", result.responseCode, productId)
                    val code = result.responseCode
                    if (code != 0) {
                        AppLog.error(
                            "[Billing] consumePurchase FAILED: productId=%s code=%d msg=%s",
                            productId,
                            code,
                            result.debugMessage,
                        )
                        PaywallFailure
                            .onBillingError(
                                BillingError.ConsumptionFailed(productId, result.responseCode),
                            )
                    }
                    // Runs after both success and failure, so callers are never left waiting.
                    onDone()
                }
        }
    }

    /**
     * On code 0 the products are stored, each product with non-null details is converted, and the
     * resulting map is posted to the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onPurchasesResponse(
        result: BillingResult,
        response: ProductPair,
    ) {
        val service = target as GoogleBillingService
        val onDone = payload as () -> Unit
        if (result.responseCode == 0) {
            service.setProducts(response.products)
            val entries = service.productDetails
            // Entries whose details are null are dropped; three entries with one null detail give
            // a map of two.
            val list = ArrayList<Pair<Any?, ProductEntry>>()
            for (entry in entries.entries) {
                val details = entry.value
                val pair =
                    if (details != null) {
                        Pair(entry.key, service.toProductEntry(details))
                    } else {
                        null
                    }
                if (pair != null) {
                    list.add(pair)
                }
            }
            // The keys come from a map, so none are duplicated and no entry is overwritten.
            val map = list.toMap()
            Handler(Looper.getMainLooper()).post(DispatchRunnable(14, service, map))
        }
        // Runs whatever the code was, even when nothing was stored or posted.
        onDone()
    }
}
