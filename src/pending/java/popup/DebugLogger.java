/*
 * Callbacks for when a paywall is dismissed or a purchase completes.
 */
package popup;

public interface DebugLogger {

    void onPaywallDismissed();

    void onPaywallPurchased();
}
