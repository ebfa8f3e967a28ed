/*
 * Singleton that stamps state with numbers from an AtomicLong and publishes the newest one in a
 * state flow. That flow starts with an EventPayload carrying 0. emit takes a factory, such as a
 * mapper built with switchIndex 0, passes it the next number and writes whatever the factory
 * returns.
 */
package app.paywall6;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.jvm.functions.Function1;

/** Singleton bus that stamps every emitted event with a strictly increasing sequence number. */
public final class SequencedEventBus {
    private SequencedEventBus() {}

    public static final SequencedEventBus INSTANCE = new SequencedEventBus();

    public static final AtomicLong sequenceCounter = new AtomicLong(0L);

    public static final MutableStateFlow mutableEvents = StateFlowKt.MutableStateFlow(new EventPayload(0L));
    public static final StateFlow state = FlowKt.asStateFlow(mutableEvents);

    /** Live flow of the latest emitted event. */
    public static final StateFlow getState() {
        return state;
    }

    /** Builds an event with the next sequence number and publishes it. */
    public static final void emit(Function1<? super Long, ? extends Object> buildWithSeq) {
        // incrementAndGet makes the first emitted number 1, above the initial payload's 0, and
        // keeps numbers unique across threads.
        long seq = sequenceCounter.incrementAndGet();
        Object event = buildWithSeq.invoke(Long.valueOf(seq));
        mutableEvents.setValue(event);
    }
}
