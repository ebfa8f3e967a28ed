/*
 * Gives access to the number an event was stamped with when it was built.
 */
package app.paywall6;

/** An event stamped with a monotonically increasing sequence number. */
public interface SequencedEvent {
    public long getSeq();
}
