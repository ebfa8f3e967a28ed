/*
 * PaywallEvent with no data, shared through one instance.
 */
package app.billing7;

public final class NoOp extends PaywallEvent {
    public static final NoOp Instance = new NoOp();
}
