/*
 * Decides on a background thread whether the host app's licence is denied, from a cached verdict,
 * a server call and an offline fallback, and publishes the result to PDFEditor.licensingDenied and
 * to main-thread listeners. start throttles and latches requests, then hands startPassSafely to a
 * single daemon worker; that worker runs runPass and always releases the latch. runPass reads
 * LicenseCache, may call LicenseClient, writes the cache when the server answers, and ends in
 * publish. Shared state is kept in volatile, atomic and copy-on-write holders: lastPassStartedAt,
 * passInFlight and the listener set.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.pelveno.pdf_editor_lib.PDFEditor
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App-launch licence gate.
 *
 * Asks the configured endpoint for this app's verdict on a background worker.
 * A cached verdict is used while it is inside the refresh window. When the
 * server cannot be reached, a non-denied cached verdict holds for the grace
 * period, after which the configured stale policy decides.
 *
 * Only one pass is in flight at a time ([passInFlight]), and passes are spaced
 * at least [MIN_PASS_INTERVAL_MILLIS] apart.
 */
object LicenseGate {

    private const val TAG = "LicenseGate"

    /** Single named daemon worker that runs the licence passes. */
    private val worker: ExecutorService by lazy { newWorkerExecutor() }

    /** Named daemon worker thread. */
    private fun newWorkerExecutor(): ExecutorService {
        // Each thread is named and marked daemon, so a queued or running pass does not keep the
        // process from exiting.
        val factory = ThreadFactory { runnable ->
            Thread(runnable, "pdf-license").apply { isDaemon = true }
        }
        // With one thread, any passes that get submitted run one after another, never side by
        // side.
        return Executors.newSingleThreadExecutor(factory)
    }

    /**
     * Wall-clock start time of the last accepted pass; 0 means none yet, and start then skips the
     * spacing check.
     */
    @Volatile private var lastPassStartedAt = 0L

    /** Set while a pass is queued or running; at most one pass runs at a time. */
    private val passInFlight = AtomicBoolean(false)

    /** Someone who needs to react to a verdict change. */
    fun interface VerdictListener { fun onLicenseVerdictChanged(deniedState: Boolean) }

    /**
     * Copy-on-write lets notifyListeners iterate a snapshot while other threads add or remove
     * listeners.
     */
    private val listeners = CopyOnWriteArraySet<VerdictListener>()

    /** Posts the listener callbacks onto the main thread. */
    private val main = Handler(Looper.getMainLooper())

    /** Subscribes a verdict listener; idempotent (the set dedupes by ==). */
    fun addListener(listener: VerdictListener) { listeners.add(listener) }

    /** Removes a verdict listener registered with [addListener]. */
    fun removeListener(listener: VerdictListener) { listeners.remove(listener) }

    /**
     * Runs on the main thread, because publish posts it there.
     */
    fun notifyListeners(deniedState: Boolean) {
        for (l in listeners) {
            // a failing listener must not stop the others
            runCatching { l.onLicenseVerdictChanged(deniedState) }
        }
    }

    /**
     * One licence pass: cached verdict, then the server, then the offline
     * fallback from the cache and the stale policy.
     */
    private fun runPass(appContext: Context, endpoint: String) {
        val pkg = appContext.packageName
        // Cache entries are keyed by package and endpoint together.
        val binding = LicenseCache.binding(pkg, endpoint)
        val now = System.currentTimeMillis()
        val cached = LicenseCache.read(appContext, binding, now)
        // step 1: a cached denial is published at once; a cached allowance inside the
        // refresh window is used without calling the endpoint.
        if (cached != null) {
            // A cached denial is published but the pass goes on, so a server reply can still
            // overturn it; if the server is unreachable, the offline branch below needs a
            // non-denied cache and is skipped, so the denial stands.
            if (cached.verdict.denied) { Log.w(TAG, "run_log: cached result denied=1"); publish(true) }
            else if (now - cached.decidedAtMillis < LicenseConfig.refreshIntervalMillis()) {
                Log.i(TAG, "run_log: within refresh window, using cached result denied=0")
                publish(false); return
            }
        }
        // step 2: ask the server
        val verdict = LicenseClient.requestVerdict(endpoint, LicenseConfig.pins(), pkg)
        // success: store the server value and publish it.
        if (verdict != null) {
            // Stamped with a fresh clock reading rather than now, because the network call may
            // have taken a while.
            LicenseCache.write(appContext, binding, verdict, System.currentTimeMillis())
            if (verdict.denied) Log.w(TAG, "run_log: DENIED_BY_SERVER")
            publish(verdict.denied)
            return
        }
        // offline path. a non-denied cached verdict holds during the grace period;
        // once beyond it, fall back per the stale policy.
        if (cached != null && !cached.verdict.denied) {
            // If nothing is cached and the server is unreachable, this block is skipped and
            // nothing is published, leaving the value launchLog set.
            if (now - cached.decidedAtMillis < LicenseConfig.graceMillis()) {
                Log.i(TAG, "run_log: within ${LicenseConfig.graceDays()}-day window, using cached result denied=0")
                publish(false)
                return
            }
            when (LicenseConfig.stalePolicy()) {
                LicenseConfig.StalePolicy.DENY -> {
                    // fail closed: stale cache + unreachable server -> licence denied.
                    Log.w(TAG, "run_log: cached result is stale and unreachable; denying")
                    publish(true)
                }
                // Publishes nothing, so licensingDenied keeps the allowlist verdict set by
                // NativeLogger.launchLog, or its earlier value.
                LicenseConfig.StalePolicy.ALLOWLIST -> {
                    // keep the offline allowlist verdict without writing the cache.
                    Log.w(TAG, "run_log: cached result is stale and unreachable; falling back to the offline allowlist verdict")
                }
            }
        }
    }

    /** Runs one [runPass] on the worker and always clears the in-flight latch. */
    private fun startPassSafely(appContext: Context, endpoint: String) {
        // Throwable is caught, so errors as well as exceptions end the pass quietly.
        try {
            runPass(appContext, endpoint)
        } catch (e: Throwable) {
            // a licence pass must never take the app down.
            Log.w(TAG, "licence pass aborted: ${e.javaClass.simpleName}")
        } finally {
            // Without this reset, start would refuse every later pass once one failed.
            passInFlight.set(false)
        }
    }

    /** Starts a background licence pass unless one ran recently or is still in flight. */
    fun start(context: Context) {
        // hold the application context rather than an Activity context
        val appContext = context.applicationContext ?: context
        val endpoint = LicenseConfig.endpoint()
        // Returns before the latch or the timestamp is touched, so a later call with an endpoint
        // set is not held back.
        if (endpoint.isEmpty()) { Log.i(TAG, "run_log: empty endpoint, skipping API call"); return }
        val now = System.currentTimeMillis()
        val sinceLast = now - lastPassStartedAt
        // skip if the previous pass started less than the minimum interval ago (a clock going back lets it through).
        if (lastPassStartedAt != 0L && sinceLast in 0 until MIN_PASS_INTERVAL_MILLIS) return
        if (!passInFlight.compareAndSet(false, true)) return // one pass in flight at a time
        // The timestamp is set only after the latch is won, so rejected calls do not push the
        // spacing forward; if submitting to the worker throws, the latch is released and the
        // caller sees nothing.
        lastPassStartedAt = now
        // never surface a failure from the executor submit to the caller.
        runCatching { worker.execute { startPassSafely(appContext, endpoint) } }.onFailure { passInFlight.set(false) }
    }

    /**
     * Sets the flag at once on the calling thread and notifies listeners later on the main thread,
     * so readers of the flag see the change before the callbacks run.
     */
    internal fun publish(denied: Boolean) {
        PDFEditor.licensingDenied = denied
        main.post {
            notifyListeners(denied)
        }
    }

    /** Minimum spacing between two licence passes, in ms. */
    private const val MIN_PASS_INTERVAL_MILLIS = 60_000L
}
