/*
 * Picks one of two copy strings after treating blank ones as missing. Example: useTrial true with
 * trial "  " and regular "Go" returns "Go". With useTrial false, trial "Try" and regular " " it
 * returns null.
 */
package app.billing3;

import kotlin.text.StringsKt;

/**
 * Chooses between trial and regular copy.
 */
public abstract class TrialCopyPicker {

    /**
     * Returns the trial copy when a trial is used and that copy is non-blank, else the regular
     * copy, or null when the regular copy is blank too.
     */
    public static final String pickTrialAwareCopy(boolean useTrial, String trialCopy, String regularCopy) {
        if (trialCopy == null || StringsKt.isBlank(trialCopy)) {
            trialCopy = null;
        }
        if (regularCopy == null || StringsKt.isBlank(regularCopy)) {
            regularCopy = null;
        }
        if (useTrial && trialCopy != null) {
            return trialCopy;
        }
        return regularCopy;
    }
}
