/*
 * Holds the watch-ad call-to-action state and rebuilds it from the SavedStateHandle, so the phase,
 * slot, countdown and labels return after recreation. The constructor reads the saved keys and
 * lets WatchAdRules derive the label and enabled flags from the phase. retryAd saves the TRY_AGAIN
 * phase to the handle and sets a fixed state. updateCountdown re-reads phase, texts and slot from
 * the handle and loops until _state.compareAndSet accepts the new value. parsePhase turns a saved name into a
 * WatchAdPhase, falling back to IDLE.
 */
package app.paywall.flow;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.FlowKt;

import albevel.WatchAdPhase;
import albevel.WatchAdRules;

import state.WatchAdState;

/**
 * ViewModel that keeps the watch-ad CTA state in a {@link SavedStateHandle},
 * so phase, slot and labels survive recreation.
 */
public final class WatchAdViewModel extends ViewModel {
    /**
     * May be null. retryAd cancels it only when it is set.
     */
    public Job timeoutJob;
    public final SavedStateHandle handle;

    public final MutableStateFlow<WatchAdState> _state;
    public final StateFlow stateFlow;

    public final MutableSharedFlow _events;
    public final SharedFlow eventFlow;

    public WatchAdViewModel(SavedStateHandle handle) {
        this.handle = handle;

        // Hydrate from saved state (if any) else default
        WatchAdPhase initialPhase = parsePhase((String) handle.get("rv_go_pro_watch_ad_phase"));
        // A missing countdown counts as 0 seconds when the first label is built.
        Integer savedCountdown = (Integer) handle.get("rv_go_pro_watch_ad_countdown");
        int initialCountdown = savedCountdown != null ? savedCountdown.intValue() : 0;

        Integer savedSlot = (Integer) handle.get("rv_go_pro_watch_ad_slot");
        String defaultCta = (String) handle.get("rv_go_pro_watch_ad_default_cta");
        String tryAgain = (String) handle.get("rv_go_pro_watch_ad_try_again");

        // The slot defaults to -1 when none is saved. Missing texts become "" before labelForPhase
        // sees them, and the last flag starts false.
        WatchAdState initialState = new WatchAdState(
                initialPhase,
                savedSlot != null ? savedSlot.intValue() : -1,
                WatchAdRules.INSTANCE.labelForPhase(
                        initialPhase,
                        defaultCta == null ? "" : defaultCta,
                        tryAgain != null ? tryAgain : "",
                        initialCountdown
                ),
                WatchAdRules.INSTANCE.allCtasEnabled(initialPhase),
                WatchAdRules.INSTANCE.watchAdSlotExclusiveEnabled(initialPhase),
                false
        );
        this._state = StateFlowKt.MutableStateFlow(initialState);
        this.stateFlow = FlowKt.asStateFlow(_state);
        this._events = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        this.eventFlow = FlowKt.asSharedFlow(_events);
    }

    // ── SavedStateHandle Helpers ───────────────────────────────────────────────

    /** Parses a saved phase name, falling back to IDLE when missing or unknown. */
    public static WatchAdPhase parsePhase(String nameStr) {
        // A null name is mapped to "IDLE" before valueOf is called. Any Throwable from valueOf
        // leaves created null.
        Object created;
        try {
            created = WatchAdPhase.valueOf(nameStr == null ? "IDLE" : nameStr);
        } catch (Throwable e) {
            created = null;
        }

        // Only the failed parse (null) is swapped for IDLE. The cast on return assumes every other
        // value is a WatchAdPhase.
        if (created == null) {
            created = WatchAdPhase.IDLE;
        }

        return (WatchAdPhase) created;
    }

    // ── Controller Actions ─────────────────────────────────────────────────────

    /** Cancels the timeout job and switches to the TRY_AGAIN phase. */
    public final void retryAd() {
        // The job is cancelled through a(null), and only if one was set, before any state change.
        if (timeoutJob != null) {
            timeoutJob.cancel(null);
        }

        handle.set("rv_go_pro_ad_ready_before_timeout", Boolean.FALSE);
        handle.set("rv_go_pro_ad_ready_before_timeout", Boolean.FALSE);
        // Saving the phase name here means later parsePhase calls, in updateCountdown or after
        // recreation, read TRY_AGAIN.
        handle.set("rv_go_pro_watch_ad_phase", WatchAdPhase.TRY_AGAIN.name());

        Integer savedSlot = (Integer) handle.get("rv_go_pro_watch_ad_slot");
        String tryAgain = (String) handle.get("rv_go_pro_watch_ad_try_again");
        // Unlike the constructor and updateCountdown, this state bypasses WatchAdRules. The label
        // is the saved try-again text and the three flags are fixed at true, false, true.
        WatchAdState newState = new WatchAdState(
                WatchAdPhase.TRY_AGAIN,
                savedSlot != null ? savedSlot.intValue() : -1,
                tryAgain == null ? "" : tryAgain,
                true,
                false,
                true
        );
        this._state.setValue(newState);
    }

    /**
     * Rebuilds the state for the saved phase with a label showing the given countdown.
     */
    public final void updateCountdown(int seconds) {
        // Phase and texts come from the handle, not from the current state. For example, a saved
        // TRY_AGAIN phase with seconds 3 gives labelForPhase(TRY_AGAIN, defaultCta, tryAgain, 3).
        WatchAdPhase phase = parsePhase((String) handle.get("rv_go_pro_watch_ad_phase"));
        String defaultCta = (String) handle.get("rv_go_pro_watch_ad_default_cta");
        String tryAgain = (String) handle.get("rv_go_pro_watch_ad_try_again");
        String newLabel = WatchAdRules.INSTANCE.labelForPhase(
                phase,
                defaultCta == null ? "" : defaultCta,
                tryAgain != null ? tryAgain : "",
                seconds
        );

        MutableStateFlow stateFlow = this._state;

        // Each pass rebuilds the state from the handle and exits only when _state.compareAndSet(oldValue,
        // newState) returns true. The last flag is always set back to false here.
        while (true) {
            Object oldValue = stateFlow.getValue();
            Integer savedSlot = (Integer) handle.get("rv_go_pro_watch_ad_slot");
            int slot = savedSlot != null ? savedSlot.intValue() : -1;
            boolean enabled = WatchAdRules.INSTANCE.allCtasEnabled(phase);
            boolean exclusive = WatchAdRules.INSTANCE.watchAdSlotExclusiveEnabled(phase);
            WatchAdState newState = new WatchAdState(phase, slot, newLabel, enabled, exclusive, false);
            if (stateFlow.compareAndSet(oldValue, newState)) {
                break;
            }
        }
    }



    /** The popup's one-shot effects (the countdown's retry toast) under the name the countdown emits to. */
    @SuppressWarnings("unchecked")
    public final MutableSharedFlow<MonetizationEffect> get_effects() { return (MutableSharedFlow<MonetizationEffect>) (Object) _events; }

    // The names the rewarded popup reads: its factory over the SDK's container, the state and
    // effect flows, the saved state, the ad timeout job, the countdown restore and the load failure.
    public static final androidx.lifecycle.ViewModelProvider.Factory Factory = new androidx.lifecycle.ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return app.resources.IapSdk.Companion.getInstance().getVmFactory().create(modelClass);
        }
    };
    public final MutableStateFlow<WatchAdState> getState() { return _state; }
    @SuppressWarnings("unchecked")
    public final MutableSharedFlow<watchad.WatchAdEffect> getEffects() { return (MutableSharedFlow<watchad.WatchAdEffect>) (Object) _events; }
    public final SavedStateHandle getSavedStateHandle() { return handle; }
    public final Job getAdTimeoutJob() { return timeoutJob; }
    public final void setAdTimeoutJob(Job job) { timeoutJob = job; }
    public final void restoreCountdown(int seconds) { updateCountdown(seconds); }
    public final void onAdLoadFailed() { retryAd(); }
}
