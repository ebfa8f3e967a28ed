/*
 * Builds two tables that turn UnlockAction and PaywallSource ordinals into fixed case numbers for
 * switch statements over those enums.
 */
package app.billing3;

import app.config.UnlockAction;
import app.paywall6.PaywallSource;

/**
 * Ordinal lookup tables for switches over [UnlockAction] and [PaywallSource].
 */
public abstract class EnumSwitchMaps {

    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each array is sized to its runtime enum, and ordinals not listed stay 0, so a switch on
        // such a constant falls to its default branch.
        int[] actionMapping = new int[UnlockAction.values().length];
        try {
            // Each write is wrapped on its own, so a constant missing at runtime raises
            // NoSuchFieldError and skips only its own entry; for example, WATCH_AD maps to 1 and
            // UNSUPPORTED to 4.
            actionMapping[UnlockAction.WATCH_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[UnlockAction.PAYWALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[UnlockAction.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[UnlockAction.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = actionMapping;
        // The second table is built separately in the same way; PaywallSource.CUSTOM gets 4,
        // independent of UnlockAction.CUSTOM getting 3.
        int[] sourceMapping = new int[PaywallSource.values().length];
        try {
            sourceMapping[PaywallSource.ONBOARDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMapping[PaywallSource.SPLASH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMapping[PaywallSource.MAIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMapping[PaywallSource.CUSTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = sourceMapping;
    }
}
