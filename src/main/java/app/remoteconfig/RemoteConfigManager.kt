/*
 * Keeps the latest remote config snapshot and refreshes it through a single-flight fetch. fetch
 * turns away session-start requests while the process is not started. Otherwise, under a mutex, it
 * either joins the active network job or starts a new one in the manager's own IO scope.
 * performFetch calls the gateway. On success it publishes the result to the snapshot flow and sets
 * the success flag; on any exception it leaves the snapshot as it was. awaitReady wraps this in a
 * timeout and always returns whatever snapshot is cached when it finishes.
 */
package app.remoteconfig

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/** Writes messages under the "RemoteConfigSdk" tag. */
private object lg {
    fun debug(message: String) {
        val tree = Logger.tree
        tree.tag("RemoteConfigSdk")
        tree.debug(message)
    }

    fun warn(message: String) {
        val tree = Logger.tree
        tree.tag("RemoteConfigSdk")
        tree.warn(message)
    }
}

class RemoteConfigManager {

    private val gateway = RemoteConfigGather(16)
    private val foregroundGuard: ForegroundGuard = ProcessForegroundGuard()
    /**
     * Fetch jobs live in this scope rather than the caller's, so a caller that times out or is
     * cancelled stops waiting without cancelling the shared network call; SupervisorJob keeps one
     * failed job from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fetchStarted = AtomicBoolean(false)
    private val hasFetchedSuccessfully = AtomicBoolean(false)
    /**
     * inFlightFetch is read and replaced only while fetchMutex is held, so two concurrent callers
     * cannot both find no active call and start two network requests.
     */
    private val fetchMutex = Mutex()
    private var inFlightFetch: FetchCall? = null

    internal val lock = Any()
    private val listeners = mutableListOf<RemoteConfigListener>()

    /** Keys every registered module declared; guarded by [lock]. */
    val registeredKeys: MutableList<KeyDeclaration> = mutableListOf()

    /** Set once the registered defaults have been applied to the backend. */
    val initialized = AtomicBoolean(false)

    /** The backend gateway, under the name the registry uses. */
    val remoteConfig: RemoteConfigGather get() = gateway

    /**
     * Set at the start of every attempt, failed ones included, and read only to log the gap
     * between attempts.
     */
    @Volatile
    private var lastFetchAttempt: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Only appears in log output; nothing here uses it to decide whether to fetch.
     */
    @Volatile
    private var configuredIntervalSeconds: Long = 86400L

    // Last snapshot that was fetched successfully; starts empty
    private val _snapshot = MutableStateFlow(RemoteConfigSnapshot(entries = emptyList()))


    /** Waits up to [timeoutMs] for a fetch, then returns the snapshot currently cached. */
    suspend fun awaitReady(timeoutMs: Long): RemoteConfigSnapshot {
        val tag = "awaitReady#${awaitCounter.incrementAndGet()}"
        lg.debug("[$tag] called — timeoutMs=$timeoutMs, hasEverFetchedSuccessfully=${hasFetchedSuccessfully.get()}")
        val result = withTimeoutOrNull(timeoutMs.milliseconds) {
            // A fetch starts when nothing has succeeded yet or the cached snapshot has no entries,
            // so a successful but empty result makes every later call fetch again; otherwise the
            // block returns Unit at once, which counts as resolved.
            if (_snapshot.value.entries.isEmpty() || !hasFetchedSuccessfully.get()) {
                fetch(FetchTrigger.SESSION_START)
            }
        }
        // Only the timeout produces null; a rejected or failed fetch still yields a result and is
        // logged as resolved.
        if (result == null) {
            lg.warn("[$tag] timed out — returning whatever snapshot is currently cached")
        } else {
            lg.debug("[$tag] resolved")
        }
        // Read after the wait, so a fetch that succeeded in time is reflected, while a timed-out
        // one may still update the flow later.
        return _snapshot.value
    }

    private val fetchCounter = AtomicInteger(0)
    private val awaitCounter = AtomicInteger(0)
    private val networkCallCounter = AtomicInteger(0) // distinct actual fetchAndActivate() calls

    /**
     * Runs at most one network fetch at a time; callers that arrive while one
     * is in flight wait for its result.
     */
    suspend fun fetch(trigger: FetchTrigger): FetchResult {
        val fetchId = fetchCounter.incrementAndGet()
        val fetchNo = "fetch#$fetchId"
        lg.debug("[$fetchNo] requested — trigger=$trigger (fetch() called $fetchId time(s) this session)")
        // Only session-start requests check the foreground. Because awaitReady passes
        // SESSION_START, in the background it gets FetchRejected at once and returns the cached
        // snapshot without waiting out its timeout.
        if (trigger == FetchTrigger.SESSION_START &&
            !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            lg.warn("[$fetchNo] rejected — app is not in the foreground (RC1 guard)")
            return FetchRejected
        }

        val call = fetchMutex.withLock {
            // A completed job is not reused, so a request after the previous call finished starts
            // a fresh network call.
            inFlightFetch?.takeIf { it.job.isActive }?.let {
                lg.debug("[$fetchNo] coalescing onto fetch#${it.id}'s in-flight network call (single-flight)")
                return@withLock it
            }
            val networkCallNo = networkCallCounter.incrementAndGet()
            lg.debug("[$fetchNo] no fetch in flight — starting network call #$networkCallNo this session")
            // The call keeps the id of the fetch that started it, which coalesced callers report
            // in their logs.
            FetchCall(fetchId, scope.async { performFetch(fetchNo, networkCallNo) })
                .also { inFlightFetch = it }
        }
        // Awaited outside the mutex so other callers can join this job while it runs.
        val result = call.job.await()
        lg.debug("[$fetchNo] resolved (via fetch#${call.id}'s network call) with $result")
        return result
    }


    private suspend fun performFetch(fetchNo: String, networkCallNo: Int): FetchResult {
        // Read before lastFetchAttempt is overwritten; if the previous attempt began 90 seconds
        // ago, the log says "90s since the previous attempt".
        val elapsed = lastFetchAttempt?.elapsedNow()
        val attemptStart = TimeSource.Monotonic.markNow()
        lastFetchAttempt = attemptStart
        val since = elapsed?.let { "${it.toLong(DurationUnit.SECONDS)}s since the previous attempt" }
            ?: "first attempt this process"
        lg.debug(
            "[$fetchNo] performFetch() calling gateway.fetchAndActivate() — " +
                    "network call #$networkCallNo this session " +
                    "($since; configured interval=${configuredIntervalSeconds}s — " +
                    "Firebase's own client throttle decides whether this hits the network or its cache)"
        )
        return try {
            val fresh = gateway.fetchAndActivate(fetchNo)
            val took = attemptStart.elapsedNow()
            // The snapshot is published before the success flag is set, so awaitReady can see new
            // entries a moment before the flag turns true.
            _snapshot.value = fresh
            hasFetchedSuccessfully.set(true)
            lg.debug("[$fetchNo] performFetch() succeeded in ${took.inWholeMilliseconds}ms — " +
                    "network call #$networkCallNo, ${fresh.entries.size} key(s) in the new snapshot")
            Success(fresh)
        } catch (error: Exception) {
            lg.warn(
                "[$fetchNo] performFetch() failed on network call #$networkCallNo (${error.message}) — " +
                        "keeping the last-good snapshot unchanged"
            )
            // The kept snapshot may still be the initial empty one if no fetch has ever succeeded.
            KeptLastGood(_snapshot.value)
        }
    }


}
