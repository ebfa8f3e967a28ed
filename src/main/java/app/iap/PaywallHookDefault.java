/*
 * Shared PriceResolution instance that declares no members of its own.
 */
package app.iap;

public final class PaywallHookDefault implements PriceResolution {
    public static final int $stable = 0;

    public static final PaywallHookDefault INSTANCE = new PaywallHookDefault();

}
