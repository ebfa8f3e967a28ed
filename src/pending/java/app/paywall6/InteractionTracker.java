/*
 * Emits numbered paywall events into a shared flow and exposes that flow read-only to subscribers.
 * Each event method draws the next value from a shared atomic counter and asks the session
 * provider for the current overlay state. It then wraps both in the matching PaywallEvent and
 * emits it. Sequence numbers start at 1 and never repeat, even when events come from several
 * threads.
 */
package app.paywall6;

import java.util.concurrent.atomic.AtomicLong;

import app.compose.DispatchingThunk;
import app.flow2.EventFlow;
import app.flow2.EventSharedFlow;
import app.flow2.SharedFlow;
import app.flow2.StateFlowFactory;
import kotlin.jvm.functions.Function0;

public final class InteractionTracker {
    public final SharedFlow eventChannel;
    public final EventSharedFlow eventFlow;
    public final Function0 sessionProvider;
    public final AtomicLong counter;

    public InteractionTracker(Function0 sessionProvider) {
        sessionProvider.getClass();
        this.sessionProvider = sessionProvider;
        this.counter = new AtomicLong(0L);
        this.eventChannel = StateFlowFactory.create(1, 8, null, 4);
        // Subscribers get this wrapper rather than the writable channel, so only this class can
        // emit.
        this.eventFlow = new EventSharedFlow(this.eventChannel);
    }

    public InteractionTracker(OverlayState initialSession) {
        // Wraps a fixed initial session in a thunk, so every event reports the session it yields.
        this(new DispatchingThunk(initialSession, 15));
    }

    public final EventFlow getEvents() {
        return (EventFlow)this.eventFlow;
    }

    public final void interacted() {
        // incrementAndGet returns the new value: the first event after construction gets 1, the
        // second gets 2.
        long l = this.counter.incrementAndGet();
        PaywallEvent.Interacted interacted = new PaywallEvent.Interacted((OverlayState)this.sessionProvider.invoke(), l);
        PaywallEvent event = interacted;
        this.eventChannel.emit(event);
    }

    public final void outcome(ConfigEvent action) {
        action.getClass();
        long l = this.counter.incrementAndGet();
        PaywallEvent.Outcome outcome = new PaywallEvent.Outcome((OverlayState)this.sessionProvider.invoke(), action, l);
        PaywallEvent event = outcome;
        this.eventChannel.emit(event);
    }

    public final void routed(PaywallOrigin to) {
        to.getClass();
        long l = this.counter.incrementAndGet();
        PaywallEvent.Routed routed = new PaywallEvent.Routed((OverlayState)this.sessionProvider.invoke(), to, l);
        PaywallEvent event = routed;
        this.eventChannel.emit(event);
    }

    public final void shown() {
        long l = this.counter.incrementAndGet();
        PaywallEvent.Shown shown = new PaywallEvent.Shown((OverlayState)this.sessionProvider.invoke(), l);
        PaywallEvent event = shown;
        this.eventChannel.emit(event);
    }
}
