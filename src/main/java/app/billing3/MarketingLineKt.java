/*
 * Chooses marketing text from a remote value or from one of two string resources, which are picked
 * by the reinstall flag.
 */
package app.billing3;

import android.content.Context;
import kotlin.text.StringsKt;

/**
 * Shared helpers for resolving marketing copy: a non-blank remote value
 * wins, otherwise a string resource chosen by the reinstall flag is used.
 */
public abstract class MarketingLineKt {
    /**
     * Returns the remote value when it is non-blank, otherwise the
     * reinstall or fresh string resource.
     */
    public static final String resolveMarketingLine(
            boolean forReinstall,
            String remote,
            Context context,
            int reinstallRes,
            int freshRes) {
        context.getClass();

        // A null remote value, or one that isBlank flags, gives the resource instead. For
        // example, remote "Save 50%" is returned as is, while remote null with forReinstall true
        // returns the reinstallRes string.
        String nonBlank =
                (remote == null || StringsKt.isBlank(remote)) ? null : remote;
        return (nonBlank != null)
                ? nonBlank
                : context.getString(
                        forReinstall ? reinstallRes : freshRes);
    }

    /**
     * Like {@link #resolveMarketingLine}, but returns null when the
     * remote value is null or blank.
     */
    public static final String resolveMarketingLineIfNonBlankRc(
            boolean forReinstall,
            String remote,
            Context context,
            int reinstallRes,
            int freshRes) {
        context.getClass();

        // The test here is the same null-or-blank test the delegate applies, so a remote value that
        // gets past it takes the delegate's remote branch. The result is therefore the remote
        // value or null, never a resource string.
        if (remote == null || StringsKt.isBlank(remote)) {
            return null;
        }
        return resolveMarketingLine(
                forReinstall,
                remote,
                context,
                reinstallRes,
                freshRes);
    }
}
