/*
 * Enumerates splash experiment variants, each tied to a fixed integer code that fromCode turns
 * back into a variant.
 */
package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/** Splash experiment variant, identified by an integer [code]. */
@Keep
public enum class SplashExperimentMode(public val code: Int) {
    QUICK(0),
    INTER_AFTER_PAYWALL(1),
    NORMAL(2),
    ;

    public companion object {
        /** Unknown or missing codes fall back to [NORMAL]. */
        internal fun fromCode(code: Int?): SplashExperimentMode = when (code) {
            // Only codes 0 and 1 are matched here; null, 2 or any other value falls to NORMAL.
            QUICK.code -> QUICK
            INTER_AFTER_PAYWALL.code -> INTER_AFTER_PAYWALL
            else -> NORMAL
        }
    }
}
