/*
 * Derives paywall theme settings from the device configuration and the SDK's remote theme config.
 * Every function returns a new value, or the given default or base, without side effects. `merge`
 * relies on `parseColor` so that a bad color string leaves the base color in place.
 */
package app.iap

import android.content.res.Configuration
import android.graphics.Color
import app.paywall6.IapTheme
import app.paywall6.ThemeMode
import com.calnotec.inapp.sdk.data.model.IapThemeSettingsConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import java.util.Locale

/**
 * Pure [IapTheme] merge helpers.
 */
object ThemeResolver {

    /**
     * Only UI_MODE_NIGHT_YES counts as dark, so an undefined night mode counts as light.
     */
    fun isDarkUi(configuration: Configuration): Boolean =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    fun resolveThemeMode(config: IapThemeSettingsConfig?, default: ThemeMode): ThemeMode {
        // A disabled config yields the caller's default, whereas an enabled one with a missing or
        // unknown mode yields FOLLOW_SYSTEM.
        if (config == null || !config.enabled) return default
        // Locale.ROOT makes "dark" and "Dark" both match regardless of device locale.
        return when (config.themeMode?.uppercase(Locale.ROOT)) {
            "LIGHT" -> ThemeMode.LIGHT
            "DARK" -> ThemeMode.DARK
            else -> ThemeMode.FOLLOW_SYSTEM
        }
    }

    /**
     * Both a null config and a null flag fall back to default.
     */
    fun resolvePaywallUiAnimations(config: PaywallScreenConfig?, default: Boolean): Boolean =
        config?.enableUiAnimations ?: default

    /** Parses a trimmed color string; null when it is blank or not a valid color. */
    @JvmStatic
    fun parseColor(value: String?): Int? {
        // Trimming lets " #FF0000 " parse, and whitespace-only input returns null without calling
        // Color.parseColor.
        val s = value?.trim().orEmpty()
        if (s.isEmpty()) return null
        return try {
            Color.parseColor(s)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Overrides [base] per field with the dark or light palette of [settings].
     *
     * | Palette field                  | [IapTheme] property |
     * | ------------------------------ | ------------------- |
     * | `primaryColor`                 | `primaryColor`      |
     * | `onPrimaryColor`               | `onPrimaryColor`    |
     * | `selectionColor`               | `selectionColor`    |
     * | `iconOnPrimaryColor`           | `iconOnPrimaryColor`|
     * | `enableUiAnimations`           | `enableUiAnimations`|
     *
     * Missing or unparsable values keep [base]'s value.
     */
    fun merge(
        base: IapTheme,
        settings: IapThemeSettingsConfig?,
        darkMode: Boolean,
    ): IapTheme {
        // Returns the same base instance when settings are missing or disabled, or when the
        // selected palette is absent.
        if (settings == null || !settings.enabled) return base
        val block = if (darkMode) settings.dark else settings.light
        if (block == null) return base
        return base.copy(
            primaryColor = parseColor(block.primaryColor) ?: base.primaryColor,
            onPrimaryColor = parseColor(block.onPrimaryColor) ?: base.onPrimaryColor,
            selectionColor = parseColor(block.selectionColor) ?: base.selectionColor,
            iconOnPrimaryColor = parseColor(block.iconOnPrimaryColor) ?: base.iconOnPrimaryColor,
            enableUiAnimations = block.enableUiAnimations ?: base.enableUiAnimations,
        )
    }
}
