/*
 * Both overloads funnel into the three-argument form, which returns host copy as given and
 * otherwise falls back to one of two SDK strings.
 */
package app.billing3;

import android.content.Context;

import app.resources.StringResources;
import kotlin.text.StringsKt;

/**
 * Resolves the CTA button label, preferring non-blank host copy over the SDK default strings.
 */
public abstract class CtaTextResolver {
    /**
     * @param useTrial     selects the trial CTA string when no host copy is given.
     * @param hostOverride host CTA copy; used when non-blank.
     * @param context      Android context for string resources.
     */
    public static final String resolveCtaText(
            boolean useTrial, String hostOverride, Context context
    ) {
        // getClass makes a null context throw immediately, even when host copy would have been
        // returned without it.
        context.getClass();
        String resolved = hostOverride == null || StringsKt.isBlank(hostOverride) ? null : hostOverride;
        if (resolved != null) return resolved;
        return context.getString(useTrial ? StringResources.start_free_trial : StringResources.cta_get_premium);
    }

    /**
     * Picks the trial-aware copy via {@link TrialCopyPicker}, then resolves it like
     * {@link #resolveCtaText(boolean, String, Context)}.
     */
    public static final String resolveCtaText(
            boolean useTrial,
            String trialCopy,
            String regularCopy,
            Context context
    ) {
        context.getClass();
        // Example: useTrial true with trial and regular copy both blank gives null here, so the
        // start_free_trial string is returned.
        return resolveCtaText(useTrial, TrialCopyPicker.pickTrialAwareCopy(useTrial, trialCopy, regularCopy), context);
    }
}
