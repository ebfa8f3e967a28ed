/*
 * Resolves the theme mode a paywall uses from two optional sources and never returns null.
 */
package app.iap

import app.paywall6.ThemeMode
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig

/**
 * Pure function: paywall screen config + caller's explicit themeMode → resolved mode.
 *
 * Decision matrix:
 *   - caller explicit non-null wins
 *   - else server themeMode used
 *   - else FOLLOW_SYSTEM
 */
internal object ThemeModeResolver {

    fun resolve(
        config: PaywallScreenConfig?,
        explicitMode: ThemeMode? = null,
    ): ThemeMode {
        if (explicitMode != null) return explicitMode
        // A null config makes the safe call yield null, so a missing config falls through to
        // FOLLOW_SYSTEM just like a config without a mode.
        if (config?.themeMode != null) return config.themeMode
        return ThemeMode.FOLLOW_SYSTEM
    }
}
