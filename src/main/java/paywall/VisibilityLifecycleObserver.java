/*
 * Lifecycle observer tied to one PaywallSurface. onCreate, onStart, onStop and onDestroy each log
 * a PerfTracer node with the session filling the %s slot, then notify SessionTracker with
 * PopupSource.PAYWALL. onResume and onPause only call the interface defaults, so resume and pause
 * are not reported.
 */
package paywall;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.billing3.PerfTracer;
import app.paywall6.PaywallSurface;
import app.paywall6.PopupSource;
import app.paywall6.SessionTracker;

/**
 * Reports the paywall session's start, foreground, background and end to the
 * session tracker, tracing each step.
 */
public final class VisibilityLifecycleObserver implements DefaultLifecycleObserver {

    public static final int $stable = 0;

    @NonNull
    public final PaywallSurface session;

    public VisibilityLifecycleObserver(@NonNull PaywallSurface session) {
        super();
        // A null session throws here, so every later report carries a session.
        session.getClass();
        this.session = session;
    }

    /**
     * Each handler traces before it notifies, so the trace line is written even if the tracker
     * call throws.
     */
    @Override public void onCreate(LifecycleOwner owner) {
        owner.getClass();
        PerfTracer tracer = PerfTracer.INSTANCE;
        Object[] args = new Object[]{this.session};
        tracer.node("PaywallVisibility[%s]: session started", args);
        // Started pairs with onDestroy's ended, while foreground and background follow onStart and
        // onStop, so one session can report several foreground and background rounds before it
        // ends.
        SessionTracker.INSTANCE.notifySessionStarted(PopupSource.PAYWALL, this.session);
    }

    @Override public void onStart(LifecycleOwner owner) {
        owner.getClass();
        PerfTracer tracer = PerfTracer.INSTANCE;
        Object[] args = new Object[]{this.session};
        tracer.node("PaywallVisibility[%s]: foreground", args);
        SessionTracker.INSTANCE.notifyForeground(PopupSource.PAYWALL, this.session);
    }

    @Override public void onResume(LifecycleOwner owner) { DefaultLifecycleObserver.super.onResume(owner); }
    @Override public void onPause(LifecycleOwner owner) { DefaultLifecycleObserver.super.onPause(owner); }

    @Override public void onStop(LifecycleOwner owner) {
        owner.getClass();

        PerfTracer tracer = PerfTracer.INSTANCE;

        Object[] args = new Object[]{this.session};

        tracer.node("PaywallVisibility[%s]: background", args);

        SessionTracker.INSTANCE.notifyBackground(PopupSource.PAYWALL, this.session);
    }

    @Override public void onDestroy(LifecycleOwner owner) {
        owner.getClass();
        PerfTracer tracer = PerfTracer.INSTANCE;

        Object[] args = new Object[]{this.session};

        tracer.node("PaywallVisibility[%s]: session ended", args);

        SessionTracker.INSTANCE.notifySessionEnded(PopupSource.PAYWALL, this.session);
    }
}
