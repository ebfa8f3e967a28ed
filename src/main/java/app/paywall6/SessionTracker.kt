/*
 * Counts nested popup and paywall sessions, and how often each PopupSource is on screen, then
 * turns those counts into a PremiumScreenState exposed as a StateFlow. Every start, end,
 * foreground and background call updates its counter under one lock, records or drops the source's
 * surface, and recomputes and publishes a snapshot before releasing the lock. Foreground and
 * background calls also build a Shown or Hidden event and hand it to a single optional listener on
 * the main thread after the lock is released. Ends and backgrounds must follow matching starts and
 * foregrounds, and unmatched ones are ignored.
 */
package app.paywall6

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object SessionTracker {

    /**
     * Used to post listener calls to the main thread when dispatch runs on another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards the three maps, and every mutation and the publish that follows it happen while
     * holding it, so each snapshot reflects one complete update.
     */
    private val lock = Any()

    /** Number of currently-active sessions per [PopupSource]. Only `> 0` entries are kept. */
    private val sessionCounts = mutableMapOf<PopupSource, Int>()

    /**
     * Number of currently-shown surfaces (between [notifyForeground] and [notifyBackground]) per
     * source. Only `> 0` entries are kept.
     */
    private val shownCounts = mutableMapOf<PopupSource, Int>()

    /**
     * Most recently registered [PaywallSurface] per source (possibly `null`). Removed when the
     * source's session ends while nothing is shown for it.
     */
    private val surfaces = mutableMapOf<PopupSource, PaywallSurface?>()

    /**
     * Built once during object initialisation, after the maps above exist, so the first value
     * reflects empty maps with nothing active.
     */
    private val mutableState = MutableStateFlow(computeSnapshot())

    /** Read-only view of the current [PremiumScreenState]. */
    val state: StateFlow<PremiumScreenState> = mutableState.asStateFlow()

    // ---------------------------------------------------------------------
    // Session / visibility notifications
    // ---------------------------------------------------------------------

    /**
     * Notify the tracker that a new popup/paywall session for [source] has started and records
     * [surface] as the source's surface. Calls nest — each [notifySessionStarted] must be balanced
     * with a [notifySessionEnded].
     */
    fun notifySessionStarted(source: PopupSource, surface: PaywallSurface?) {
        synchronized(lock) {
            sessionCounts[source] = (sessionCounts[source] ?: 0) + 1
            // A later start overwrites the stored surface, even with null.
            surfaces[source] = surface
            publish()
        }
    }

    /**
     * Notify the tracker that a popup/paywall session for [source] has ended. Calling this with no
     * active session is a no-op (including the per-source [surfaces] map, which is left untouched).
     */
    fun notifySessionEnded(source: PopupSource, surface: PaywallSurface?) {
        synchronized(lock) {
            val current = sessionCounts[source] ?: 0
            // Unmatched end: the non-local return leaves the function without publishing anything.
            if (current <= 0) return
            val next = current - 1
            // Two starts for PAYWALL give a count of 2. The first end leaves 1 and keeps the
            // surface. The second end removes the count, and removes the surface too unless
            // PAYWALL is still shown.
            if (next <= 0) {
                sessionCounts.remove(source)
                // Keep the surface while the source is still shown.
                if ((shownCounts[source] ?: 0) <= 0) surfaces.remove(source)
            } else {
                sessionCounts[source] = next
            }
            publish()
        }
    }

    /** Same as [notifyForeground]. */
    fun notifyShown(source: PopupSource, surface: PaywallSurface?) {
        notifyForeground(source, surface)
    }

    /** Same as [notifyBackground]. */
    fun notifyHidden(source: PopupSource, surface: PaywallSurface?) {
        notifyBackground(source, surface)
    }

    /**
     * A surface for [source] is being shown on screen. Records [surface] for the source, republishes
     * the state and notifies the listener set via [setListener]. Balanced by [notifyBackground].
     */
    fun notifyForeground(source: PopupSource, surface: PaywallSurface?) {
        // The event is built inside the lock but dispatched only after the lock is released, so
        // the listener does not run while the lock is held.
        val presentation = synchronized(lock) {
            shownCounts[source] = (shownCounts[source] ?: 0) + 1
            surfaces[source] = surface
            val shown = PaywallPresentation.Shown(source, surface)
            publish()
            shown
        }
        dispatch(presentation)
    }

    /**
     * A surface for [source] stops being shown on screen; the session itself is not ended.
     * Republishes the state and notifies the listener set via [setListener]. Calling this with no
     * shown entry is a no-op. Balanced by [notifyForeground].
     */
    fun notifyBackground(source: PopupSource, surface: PaywallSurface?) {
        val presentation = synchronized(lock) {
            val current = shownCounts[source] ?: 0
            // No matching foreground: returns without publishing or dispatching.
            if (current <= 0) return
            val next = current - 1
            // The surface is kept here even when the shown count drops to zero.
            if (next <= 0) shownCounts.remove(source) else shownCounts[source] = next
            val hidden = PaywallPresentation.Hidden(source, surface)
            publish()
            hidden
        }
        dispatch(presentation)
    }

    /**
     * Register (or replace) the listener invoked for every [PaywallPresentation] event. At most one
     * listener is held. Pass `null` to remove the listener; events emitted while no listener is
     * attached are dropped.
     */
    fun setListener(listener: ((PaywallPresentation) -> Unit)?) {
        // Written without the lock, and the @Volatile field makes the new value visible to threads
        // that dispatch.
        SessionTracker.listener = listener
    }

    // ---------------------------------------------------------------------
    // Internal helpers
    // ---------------------------------------------------------------------

    private fun computeSnapshot(): PremiumScreenState {
        val activeSources = sessionCounts.filterValues { it > 0 }.keys
        val shownSources = shownCounts.filterValues { it > 0 }.keys
        // Surface of the highest-priority active source: paywall, then discount, remove-ads and
        // rewarded-vs-go-pro popup; null when none of them is active.
        val representativeSurface = when {
            PopupSource.PAYWALL in activeSources -> surfaces[PopupSource.PAYWALL]
            PopupSource.DISCOUNT_POPUP in activeSources -> surfaces[PopupSource.DISCOUNT_POPUP]
            PopupSource.REMOVE_ADS_POPUP in activeSources -> surfaces[PopupSource.REMOVE_ADS_POPUP]
            PopupSource.REWARDED_VS_GO_PRO_POPUP in activeSources ->
                surfaces[PopupSource.REWARDED_VS_GO_PRO_POPUP]
            else -> null
        }
        return PremiumScreenState(
            isShowing = activeSources.isNotEmpty(),
            visible = shownSources,
            topSurface = representativeSurface
        )
    }

    /** Delivers [presentation] to the registered listener on the main thread. */
    private fun dispatch(presentation: PaywallPresentation) {
        // Reads the listener once. A posted call still uses this captured listener even if it is
        // replaced or removed before the post runs.
        val listener = SessionTracker.listener ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener(presentation)
        } else {
            mainHandler.post { listener(presentation) }
        }
    }

    @Volatile
    private var listener: ((PaywallPresentation) -> Unit)? = null

    private fun publish() {
        val snapshot = computeSnapshot()
        // Replaces the value only when the snapshot differs, and otherwise keeps the existing
        // instance.
        mutableState.update { current -> if (current != snapshot) snapshot else current }
    }

    /** Test-only: clear all session, shown, surface and listener state. Not part of stable API. */
    internal fun resetForTests() {
        synchronized(lock) {
            sessionCounts.clear()
            shownCounts.clear()
            surfaces.clear()
            listener = null
            // Resets the published state to a fresh not-showing value while still holding the
            // lock.
            mutableState.value = PremiumScreenState(isShowing = false)
        }
    }

    /**
     * True only while starts for the source outnumber its matched ends.
     */
    internal fun isSessionActive(source: PopupSource): Boolean =
        synchronized(lock) { (sessionCounts[source] ?: 0) > 0 }
}
