package app.billing2;

/**
 * A fixed set of subscription actions whose ordinals follow declaration order, from CANCEL at 0.
 */
public enum SubscriptionAction {
    CANCEL,
    RESTORE,
    PAUSE,
    RESUME,
    FIX_PAYMENT,
    CONFIRM_PRICE_CHANGE,
    CONFIRM_PRICE_STEP_UP;

    private SubscriptionAction() {
    }
}
