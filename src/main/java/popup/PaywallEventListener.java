/*
 * Callbacks for when a paywall is dismissed or a purchase completes.
 */
package popup;

public interface PaywallEventListener {

    void onPaywallDismissed();

    void onPaywallPurchased();
}
