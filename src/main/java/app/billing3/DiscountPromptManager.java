/*
 * Decides whether a discount popup or discount screen may be shown on a paywall surface, and
 * records a showing so later checks see it. Each check first finds the surface's screen config,
 * which comes from the SDK config for the built-in surfaces or from the key in CurrentValueHolder
 * for CUSTOM. It then turns the block's display setting into an int frequency and asks the
 * FrequencyStore under the surface's key. Only if that gate passes does it ask BillingCatalog
 * whether the resolved plan has a discount. The should* methods never record anything, so callers
 * must call the matching record* method after actually showing the prompt.
 */
package app.billing3;

import android.content.Context;

import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig;
import com.calnotec.inapp.sdk.data.model.DisplayFrequency;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;

import app.iap.BillingCatalog;
import app.iap.DisplayFrequencyNormalizer;
import app.iap.PlanResolver;
import app.paywall6.CurrentValueHolder;
import app.paywall6.PaywallSurface;
import app.resources.IapSdk;
import support.DebugLogger;
import errors.InternalErrorException;

/**
 * Gates showing discount prompts based on:
 * 1. "discount exists" — the billing layer has a discounted offer for the
 *    relevant plan (per [BillingCatalog.hasDiscountFor]).
 * 2. display frequency — the normalized display frequency of the prompt's
 *    config block.
 *
 * Each surface keeps TWO independent frequency keys:
 * `<surface>_discount_popup` and `<surface>_discount_screen`, so the popup's
 * and the screen's frequency gates don't share state.
 */
public final class DiscountPromptManager {
    /**
     * Kept as passed; in the code here it is used only to build this instance's FrequencyStore.
     */
    public final Context context;
    public final FrequencyStore frequencyStore;

    public DiscountPromptManager(Context context) {
        // Rejects a null context before the store is built, so a manager never exists without a
        // store.
        if (context == null) throw new NullPointerException("context");
        this.context = context;
        this.frequencyStore = new FrequencyStore(context);
    }

    /** The manager on the built SDK's application (the paywall host builds one so). */
    public DiscountPromptManager() {
        this(app.resources.IapSdk.Companion.getInstance().getApplication());
    }

    /**
     * Built-in surfaces map to fixed keys, while CUSTOM reads the current value at call time: a
     * current value of "promo" gives "promo.discount_popup", and null gives ".discount_popup". The
     * check and the record must run with the same current value, or they touch different counters.
     */
    public static String popupKey(PaywallSurface surface) {
        switch (surface) {
            case SPLASH:     return "splash_discount_popup";
            case ONBOARDING: return "ob_discount_popup";
            case MAIN:       return "main_discount_popup";
            case CUSTOM: {
                String cur = CurrentValueHolder.INSTANCE.getCurrent();
                return ((cur == null) ? "" : cur) + ".discount_popup";
            }
        }
        // An enum constant not listed above falls through to this throw; a null surface instead
        // fails at the switch with a NullPointerException.
        throw new InternalErrorException(13);
    }

    /**
     * Same scheme as popupKey with a "_screen" suffix; CUSTOM again depends on the current value
     * at call time.
     */
    public static String screenKey(PaywallSurface surface) {
        switch (surface) {
            case SPLASH:     return "splash_discount_screen";
            case ONBOARDING: return "ob_discount_screen";
            case MAIN:       return "main_discount_screen";
            case CUSTOM: {
                String cur = CurrentValueHolder.INSTANCE.getCurrent();
                return ((cur == null) ? "" : cur) + ".discount_screen";
            }
        }
        throw new InternalErrorException(13);
    }

    /**
     * Returns null when no SDK instance is returned or the SDK has no config, and for CUSTOM when
     * no current value is set. Callers treat null as "do not show" and "do not record".
     */
    public static PaywallScreenConfig resolveScreenConfig(PaywallSurface surface) {
        switch (surface) {
            case SPLASH: {
                IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
                if (sdk == null) return null;
                ConfigModel config = sdk.getConfig();
                return (config != null) ? config.getSplashPaywall() : null;
            }
            case ONBOARDING: {
                IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
                if (sdk == null) return null;
                ConfigModel config = sdk.getConfig();
                return (config != null) ? config.getOnboardingPaywall() : null;
            }
            case MAIN: {
                IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
                if (sdk == null) return null;
                ConfigModel config = sdk.getConfig();
                return (config != null) ? config.getMainPaywall() : null;
            }
            case CUSTOM: {
                String cur = CurrentValueHolder.INSTANCE.getCurrent();
                // Because of this early null, shouldShow* returns false and record* does nothing
                // for CUSTOM without a current value, so the ".discount_popup" key is never
                // counted by them.
                if (cur == null) return null;
                return IapSdk.Companion.getPaywallScreenConfigByKey$InAppSdk(cur);
            }
        }
        throw new InternalErrorException(13);
    }

    /**
     * The popup fires when the discount exists AND the popup's
     * display frequency allows.
     *
     * @param surface which paywall surface the popup belongs to
     */
    public boolean shouldShowDiscountPopup(PaywallSurface surface) {
        if (surface == null) throw new NullPointerException("surface");
        PaywallScreenConfig screenConfig = resolveScreenConfig(surface);
        if (screenConfig == null) {
            DebugLogger.INSTANCE.node("discountPopup[%s]: no config → skip", surface);
            return false;
        }
        DiscountBlockConfig config = screenConfig.getDiscountPopup();
        DisplayFrequency freq = (config != null) ? config.getDisplay() : null;
        // A missing discountPopup block still reaches the gate, with whatever frequency the
        // normalizer gives for a null display setting.
        int frequency = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(freq);

        // The frequency gate runs before billing, so BillingCatalog is never queried while the
        // gate blocks; passing the gate does not count a showing.
        if (!frequencyStore.shouldDisplay(popupKey(surface), frequency)) {
            DebugLogger.INSTANCE.node("discountPopup[%s]: frequency gate blocked (freq=%s) → skip",
                    surface, frequency);
            return false;
        }

        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        // The popup resolves its plan through resolvePopupProductId with "discount", while the
        // screen uses resolveDiscountProductId, so the two prompts may test different plans on the
        // same surface.
        String plan = PlanResolver.resolvePopupProductId("discount", surface,
                sdk != null ? sdk.getConfig() : null);
        DiscountBlockConfig cfg = screenConfig.getDiscountPopup();
        String comparePlanId = (cfg != null) ? cfg.getComparePlanId() : null;
        // A block without a compare plan passes null, which the log line shows as "none".
        boolean discountAvailable = BillingCatalog.INSTANCE.hasDiscountFor(plan, comparePlanId);
        DebugLogger.INSTANCE.node(
                "discountPopup[%s]: frequency=allowed billing.hasDiscount(%s, compareId=%s)=%s → %s",
                surface, plan,
                (comparePlanId != null ? comparePlanId : "none"),
                discountAvailable,
                discountAvailable ? "ELIGIBLE" : "skip (no billing discount)");
        return discountAvailable;
    }

    /**
     * Recomputes the same key and normalized frequency that shouldShowDiscountPopup used, so the
     * record lands on the counter that was checked; with no screen config nothing is recorded.
     */
    public void recordDiscountPopupShown(PaywallSurface surface) {
        if (surface == null) throw new NullPointerException("surface");
        PaywallScreenConfig screenConfig = resolveScreenConfig(surface);
        if (screenConfig == null) return;
        DiscountBlockConfig config = screenConfig.getDiscountPopup();
        DisplayFrequency freq = (config != null) ? config.getDisplay() : null;
        int frequency = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(freq);
        frequencyStore.recordDisplay(popupKey(surface), frequency);
        DebugLogger.INSTANCE.node("discountPopup[%s]: recorded shown (freq=%s)",
                surface, frequency);
    }

    /**
     * Returns true when the discount screen passes its frequency gate
     * and billing has a discount for the resolved plan.
     */
    public boolean shouldShowDiscountScreen(PaywallSurface surface) {
        // Mirrors shouldShowDiscountPopup but reads the discountScreen block and the screen key,
        // so the popup's showings never affect this gate.
        if (surface == null) throw new NullPointerException("surface");
        PaywallScreenConfig screenConfig = resolveScreenConfig(surface);
        if (screenConfig == null) {
            DebugLogger.INSTANCE.node("discountScreen[%s]: no config → skip", surface);
            return false;
        }
        DiscountBlockConfig config = screenConfig.getDiscountScreen();
        DisplayFrequency freq = (config != null) ? config.getDisplay() : null;
        int frequency = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(freq);

        if (!frequencyStore.shouldDisplay(screenKey(surface), frequency)) {
            DebugLogger.INSTANCE.node("discountScreen[%s]: frequency gate blocked (freq=%s) → skip",
                    surface, frequency);
            return false;
        }

        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        // Unlike the popup path, no "discount" tag is passed here; resolveDiscountProductId
        // chooses the plan from the surface and config alone.
        String plan = PlanResolver.resolveDiscountProductId(surface,
                sdk != null ? sdk.getConfig() : null);
        DiscountBlockConfig cfg = screenConfig.getDiscountScreen();
        String comparePlanId = (cfg != null) ? cfg.getComparePlanId() : null;
        boolean discountAvailable = BillingCatalog.INSTANCE.hasDiscountFor(plan, comparePlanId);
        DebugLogger.INSTANCE.node(
                "discountScreen[%s]: frequency=allowed billing.hasDiscount(%s, compareId=%s)=%s → %s",
                surface, plan,
                (comparePlanId != null ? comparePlanId : "none"),
                discountAvailable,
                discountAvailable ? "ELIGIBLE" : "skip (no billing discount)");
        return discountAvailable;
    }

    /**
     * Counterpart of recordDiscountPopupShown for the screen counter; it must follow a screen that
     * was actually shown, using the same surface.
     */
    public void recordDiscountScreenShown(PaywallSurface surface) {
        if (surface == null) throw new NullPointerException("surface");
        PaywallScreenConfig screenConfig = resolveScreenConfig(surface);
        if (screenConfig == null) return;
        DiscountBlockConfig config = screenConfig.getDiscountScreen();
        DisplayFrequency freq = (config != null) ? config.getDisplay() : null;
        int frequency = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(freq);
        frequencyStore.recordDisplay(screenKey(surface), frequency);
        DebugLogger.INSTANCE.node("discountScreen[%s]: recorded shown (freq=%s)",
                surface, frequency);
    }

    /**
     * Logs that the embedded discount screen for the surface was closed; the shown record made
     * by recordDiscountScreenShown already counted it.
     */
    public void recordDiscountScreenDismissed(PaywallSurface surface) {
        if (surface == null) throw new NullPointerException("surface");
        DebugLogger.INSTANCE.node("discountScreen[%s]: dismissed", surface);
    }
}
