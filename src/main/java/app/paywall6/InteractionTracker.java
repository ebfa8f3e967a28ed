/*
 * Emits numbered paywall events into a shared flow and exposes that flow read-only to subscribers.
 * Each event method draws the next value from a shared atomic counter and asks the session
 * provider for the current overlay state. It then wraps both in the matching PaywallEvent and
 * emits it. Sequence numbers start at 1 and never repeat, even when events come from several
 * threads.
 */
package app.paywall6;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class InteractionTracker {
    public final MutableSharedFlow<PaywallEvent> eventChannel;
    public final SharedFlow<PaywallEvent> eventFlow;
    public final Function0 sessionProvider;
    public final AtomicLong counter;

    public InteractionTracker(Function0 sessionProvider) {
        sessionProvider.getClass();
        this.sessionProvider = sessionProvider;
        this.counter = new AtomicLong(0L);
        this.eventChannel = SharedFlowKt.MutableSharedFlow(1, Channel.UNLIMITED, BufferOverflow.SUSPEND);
        // Subscribers get this wrapper rather than the writable channel, so only this class can
        // emit.
        this.eventFlow = FlowKt.asSharedFlow(this.eventChannel);
    }

    public InteractionTracker(OverlayState initialSession) {
        // Wraps a fixed initial session in a thunk, so every event reports the session it yields.
        this(() -> initialSession);
    }

    public final SharedFlow<PaywallEvent> getEvents() {
        return this.eventFlow;
    }

    public final void interacted() {
        // incrementAndGet returns the new value: the first event after construction gets 1, the
        // second gets 2.
        long l = this.counter.incrementAndGet();
        PaywallEvent.Interacted interacted = new PaywallEvent.Interacted((OverlayState)this.sessionProvider.invoke(), l);
        PaywallEvent event = interacted;
        this.eventChannel.tryEmit(event);
    }

    public final void outcome(ConfigEvent action) {
        action.getClass();
        long l = this.counter.incrementAndGet();
        PaywallEvent.Outcome outcome = new PaywallEvent.Outcome((OverlayState)this.sessionProvider.invoke(), action, l);
        PaywallEvent event = outcome;
        this.eventChannel.tryEmit(event);
    }

    public final void routed(PaywallOrigin to) {
        to.getClass();
        long l = this.counter.incrementAndGet();
        PaywallEvent.Routed routed = new PaywallEvent.Routed((OverlayState)this.sessionProvider.invoke(), to, l);
        PaywallEvent event = routed;
        this.eventChannel.tryEmit(event);
    }

    public final void shown() {
        long l = this.counter.incrementAndGet();
        PaywallEvent.Shown shown = new PaywallEvent.Shown((OverlayState)this.sessionProvider.invoke(), l);
        PaywallEvent event = shown;
        this.eventChannel.tryEmit(event);
    }
}
