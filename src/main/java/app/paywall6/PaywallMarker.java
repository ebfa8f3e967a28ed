/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package app.paywall6;

public interface PaywallMarker {}
