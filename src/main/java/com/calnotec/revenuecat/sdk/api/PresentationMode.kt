/*
 * Enumerates how a paywall can be presented and maps a free-form config string onto one of those
 * modes.
 */
package com.calnotec.revenuecat.sdk.api

public enum class PresentationMode {
    FULLSCREEN,
    DIALOG,
    FOOTER,
    NATIVE,
    ;

    public companion object {
        /** Unknown or missing values fall back to [FULLSCREEN]; "embedded" is an alias of [FOOTER]. */
        public fun fromConfig(value: String?): PresentationMode {
            // Trimming and lowercasing make matching case- and whitespace-insensitive, so " Dialog
            // " gives DIALOG and null gives FULLSCREEN.
            return when (value?.trim()?.lowercase()) {
                "dialog" -> DIALOG
                "embedded", "footer" -> FOOTER
                "native" -> NATIVE
                else -> FULLSCREEN
            }
        }
    }
}
