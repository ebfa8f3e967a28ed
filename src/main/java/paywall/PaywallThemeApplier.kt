/*
 * Sets an AppCompat activity's local night mode for a paywall surface. It reads the surface's
 * screen config from the SDK instance, resolves a ThemeMode from that config, maps the mode to
 * MODE_NIGHT_YES or MODE_NIGHT_NO, and writes the result only when it differs from the current
 * value.
 */
package paywall

import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.iap.ThemeModeResolver
import app.iap.ScreenConfigResolver.screenConfigFor
import app.paywall6.PaywallSurface
import app.paywall6.ThemeMode
import app.resources.IapSdk
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import timber.log.Timber

/**
 * Maps a paywall surface to the activity's [AppCompatDelegate] local night mode, read from the
 * resolved theme mode of the surface's screen config.
 *
 *  - DARK          → MODE_NIGHT_YES
 *  - LIGHT         → MODE_NIGHT_NO
 *  - FOLLOW_SYSTEM → MODE_NIGHT_YES or MODE_NIGHT_NO, following the system's current night mode
 *
 * The local night mode is only written when it differs from the current one.
 */
internal object PaywallThemeApplier {

    fun apply(activity: AppCompatActivity, surface: PaywallSurface) {
        val config = IapSdk.getInstanceOrNull()?.config
        // With no SDK instance, screenConfig is null and ThemeModeResolver decides the mode from
        // null.
        val screenConfig: PaywallScreenConfig? = if (config != null) screenConfigFor(surface, config) else null
        val themeMode = ThemeModeResolver.resolve(screenConfig)
        val nightMode = when (themeMode) {
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            ThemeMode.FOLLOW_SYSTEM -> {
                val systemDark =
                    (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                if (systemDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            }
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        }
        // Skipping an equal value avoids setting localNightMode again, because a change can make
        // AppCompat recreate the activity.
        if (activity.delegate.localNightMode == nightMode) {
            Timber.tag(TAG).d("surface=%s rcThemeMode=%s resolvedMode=%s -> localNightMode=%d (unchanged, skip)", surface, screenConfig?.themeMode, themeMode, nightMode)
            return
        }
        Timber.tag(TAG).d("surface=%s rcThemeMode=%s resolvedMode=%s -> localNightMode=%d", surface, screenConfig?.themeMode, themeMode, nightMode)
        activity.delegate.localNightMode = nightMode
    }
}

private const val TAG = "PaywallTheme"
