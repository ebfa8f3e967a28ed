/*
 * Decides, per paywall surface, whether the paywall may open, using the premium flag from
 * IapStateStore and the surface's screen config from the SDK's current config. The three gate
 * methods repeat the same chain: the premium check comes first, then the SDK instance, config and
 * screen config. A missing SDK or config counts as NotConfigured, just like a missing screen
 * config. earlyPaywallSessionResult checks the legacy flag but not frequency, while
 * reasonForNotShowing checks frequency but not the legacy flag. shouldShowPaywall
 * combines shouldShowLegacy with the frequency gate.
 */
package app.billing3;

import android.content.Context;

import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;

import app.paywall6.ActivityUnavailableReason;
import app.paywall6.PaywallResult;
import app.paywall6.PaywallSurface;
import app.paywall6.ShowLegacy;
import app.iap.DisplayFrequencyNormalizer;
import app.iap.PaywallFeatureKt;
import app.resources.IapSdk;
import billing.config.IapStateStore;

/**
 * Gate logic deciding whether a paywall surface is shown.
 *
 * <p><b>Evaluation order:</b>
 * <ol>
 *   <li>Premium short-circuit — already premium → not shown, regardless of config</li>
 *   <li>Config resolution per surface — missing config → NotConfigured</li>
 *   <li>showLegacy flag of the surface's screen config</li>
 *   <li>Frequency check — capped → FrequencyCapped</li>
 * </ol>
 */
public final class PaywallGate {
    public static final PaywallGate INSTANCE = new PaywallGate();

    /**
     * Returns the result to finish with before the paywall is rendered, or null when it should
     * be rendered.
     */
    public static final PaywallResult earlyPaywallSessionResult(Context context, PaywallSurface surface) {
        // getClass on each argument makes a null context or surface throw before any state is
        // read.
        context.getClass();
        surface.getClass();
        if (IapStateStore.INSTANCE.isPremium(context)) {
            return new PaywallResult.NotShown(ActivityUnavailableReason.AlreadyPremium);
        }
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk != null) {
            ConfigModel config = sdk.getConfig();
            if (config != null) {
                PaywallScreenConfig screenConfig = PaywallFeatureKt.screenConfigFor(surface, config);
                if (screenConfig == null) {
                    return new PaywallResult.NotShown(ActivityUnavailableReason.NotConfigured);
                }
                // Returning ShowLegacy makes the caller finish with the legacy result, and null
                // means every checked gate passed. Frequency is not consulted here.
                if (screenConfig.getShowLegacy()) {
                    return ShowLegacy.INSTANCE;
                }
                return null;
            }
        }
        return new PaywallResult.NotShown(ActivityUnavailableReason.NotConfigured);
    }

    /**
     * Why the paywall should not be shown, or null when all gates pass. A frequency-capped
     * surface with a positive frequency has its display counter incremented.
     */
    public static final ActivityUnavailableReason reasonForNotShowing(Context context, PaywallSurface surface) {
        context.getClass();
        surface.getClass();
        if (IapStateStore.INSTANCE.isPremium(context)) {
            return ActivityUnavailableReason.AlreadyPremium;
        }
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk != null) {
            ConfigModel config = sdk.getConfig();
            if (config != null) {
                PaywallScreenConfig screenConfig = PaywallFeatureKt.screenConfigFor(surface, config);
                if (screenConfig == null) {
                    return ActivityUnavailableReason.NotConfigured;
                }
                // The screen config's display value is turned into a frequency and checked per
                // feature key by FrequencyStore, using a new store over the same context on each
                // call.
                int frequency = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(screenConfig.getDisplay());
                String featureKey = PaywallFeatureKt.featureKeyFor(surface);
                FrequencyStore frequencyStore = new FrequencyStore(context);
                if (frequencyStore.shouldDisplay(featureKey, frequency)) {
                    return null;
                }
                // Each capped call with a positive frequency adds one, so calling this method
                // repeatedly while capped keeps advancing the counter. A non-positive frequency
                // blocks without touching it.
                if (frequency > 0) {
                    frequencyStore.incrementCounter(featureKey);
                }
                return ActivityUnavailableReason.FrequencyCapped;
            }
        }
        return ActivityUnavailableReason.NotConfigured;
    }

    /** Legacy branch: returns true when this surface maps to showLegacy=true. */
    public static final boolean shouldShowLegacy(Context context, PaywallSurface surface) {
        context.getClass();
        surface.getClass();
        if (IapStateStore.INSTANCE.isPremium(context)) {
            return false;
        }
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk != null) {
            ConfigModel config = sdk.getConfig();
            if (config != null) {
                PaywallScreenConfig screenConfig = PaywallFeatureKt.screenConfigFor(surface, config);
                if (screenConfig == null) {
                    return false;
                }
                return screenConfig.getShowLegacy();
            }
        }
        return false;
    }

    /**
     * Returns true if the paywall should be shown, false if the legacy flag or a gate blocks it.
     */
    public static final boolean shouldShowPaywall(Context context, PaywallSurface surface) {
        context.getClass();
        surface.getClass();
        // && short-circuits, so when the legacy flag is set the frequency gate does not run and
        // its counter is not incremented.
        return !shouldShowLegacy (context, surface) && reasonForNotShowing (context, surface) == null;
    }
}
