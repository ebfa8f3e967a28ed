/*
 * Lookup table from PremiumRevokeReason ordinal to case number for switching on the revoke reason.
 */
package app.billing7;

import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason;

public abstract class RevokeReasonMap {
    public static final int[] $SwitchMap$com$calnotec$revenuecat$sdk$api$PremiumRevokeReason;

    static {
        int[] map = new int[PremiumRevokeReason.values().length];
        // SUBSCRIPTION_EXPIRED maps to 1 and every other reason stays 0. If the constant is
        // missing at run time, the table is left all zero instead of failing class setup.
        try {
            map[PremiumRevokeReason.SUBSCRIPTION_EXPIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calnotec$revenuecat$sdk$api$PremiumRevokeReason = map;
    }
}
