/*
 * Every callback returns nothing and has an empty default body. An implementer overrides only the
 * events it needs, and any callback it leaves alone is silently ignored.
 */
package app.paywall6;

/** Host callbacks for the floating timer and the RevenueCat paywall; every method defaults to a no-op. */
public interface SolviTiaListener {
    default void onSolviTiaClicked() {}

    default void onSolviTiaDismissed() {}

    default void onSolviTiaResult(SolviTiaResult result) {}

    default void onSolviTiaRouted(PaywallOrigin route) {}

    default void onSolviTiaShown() {}

    default void onOpenRevenueCatPaywall(String identifier, PaywallSurface surface) {}
}
