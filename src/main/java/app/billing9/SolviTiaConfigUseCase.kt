/*
 * Builds the floating timer banner's display settings for a config key, or returns null to hide
 * the banner. It reads the stored banner config and requires a non-blank plan id. It then asks the
 * display frequency gate whether the banner may show now. Finally it normalises the layout variant
 * and action and packs everything, including the per-key frequency key, into a
 * SolviTiaConfig.
 */
package app.billing9

import app.billing8.AppConfigStore
import app.iap.DisplayFrequencyStore
import app.premium.SolviTiaConfig
import timber.log.Timber

class SolviTiaConfigUseCase(
    private val configRepository: AppConfigStore,
    private val frequencyGate: DisplayFrequencyStore,
) : ProductInfoLookup {

    companion object {
        // Action tokens of the banner config. Anything other than
        // ACTION_OPEN_POPUP resolves to ACTION_OPEN_FULLSCREEN.
        const val ACTION_OPEN_FULLSCREEN = "open_fullscreen"
        const val ACTION_OPEN_REVENUE_CAT = "open_revenue_cat"
        const val ACTION_OPEN_POPUP = "open_popup"
    }

    override fun invoke(configKey: String): SolviTiaConfig? {
        Timber.tag("SolviTiaFlow")
        Timber.d("GetSolviTiaConfigUseCase.invoke: enter configKey='%s'", configKey)
        val config = configRepository.getLegacyBannerConfigByKey(configKey)
        if (config == null) {
            Timber.tag("SolviTiaFlow")
            Timber.w("GetSolviTiaConfigUseCase.invoke: no config for key='%s' — hiding", configKey)
            return null
        }
        Timber.tag("SolviTiaFlow")
        Timber.d(
            "GetSolviTiaConfigUseCase.invoke: raw config found for key='%s' — planId='%s' display=%s layoutVariant=%s",
            configKey,
            config.planId,
            config.display,
            config.variant?.layoutVariant,
        )

        // Null, empty and whitespace-only plan ids all hide the banner before the frequency gate
        // is consulted.
        val planId = config.planId?.takeIf { it.isNotBlank() } ?: run {
            Timber.tag("SolviTiaFlow")
            Timber.w(
                "GetSolviTiaConfigUseCase.invoke: plan_id is empty for key='%s' — hiding",
                configKey,
            )
            return null
        }

        val display = config.display
        val frequencyFeatureKey = "floating_timer_view_$configKey"

        // A key-specific frequency record is preferred, and without one the shared
        // "floating_timer_view" key is checked. For example, configKey "home" checks
        // "floating_timer_view_home" only if that record exists, yet the returned config always
        // carries the per-key name.
        val featureKeyToUse = if (frequencyGate.hasRecord(frequencyFeatureKey)) {
            frequencyFeatureKey
        } else {
            "floating_timer_view"
        }

        val allowed = frequencyGate.shouldDisplay(featureKeyToUse, display.toFrequencyInt())

        if (!allowed) {
            Timber.tag("SolviTiaFlow")
            Timber.d(
                "GetSolviTiaConfigUseCase.invoke: frequency check failed for featureKey='%s' — hiding",
                frequencyFeatureKey,
            )
            return null
        }

        // A missing variant defaults to 1, and out-of-range values are clamped: 0 becomes 1 and 9
        // becomes 7.
        val layoutVariant = (config.variant?.layoutVariant ?: 1).coerceIn(1, 7)
        // Trimming and lowercasing let a value such as " Open_Popup " match ACTION_OPEN_POPUP.
        val rawAction = config.action?.trim()?.lowercase()
        val actionToLaunch = when (rawAction) {
            ACTION_OPEN_FULLSCREEN -> ACTION_OPEN_FULLSCREEN
            ACTION_OPEN_POPUP -> ACTION_OPEN_POPUP
            else -> ACTION_OPEN_FULLSCREEN
        }

        val badgeAppearance = config.variant?.badgeAppearance
        // This flag is used only in the log line below; the appearance itself is passed through as
        // resolvedBadgeAppearance.
        val hasDynamicLook = badgeAppearance != null
        Timber.tag("SolviTiaFlow")
        Timber.d(
            "GetSolviTiaConfigUseCase.invoke: returning config — key=%s, variant=%d, action=%s, isDynamic=%b",
            configKey,
            layoutVariant,
            actionToLaunch,
            hasDynamicLook,
        )

        return SolviTiaConfig(
            configKey = configKey,
            layoutVariant = layoutVariant,
            actionToLaunch = actionToLaunch,
            planId = planId,
            comparePlanId = config.comparePlanId,
            dismissOnAction = config.dismissOnAction,
            timer = config.variant?.timer,
            frequencyFeatureKey = frequencyFeatureKey,
            display = display,
            badgeScript = config.variant,
            resolvedBadgeAppearance = badgeAppearance,
        )
    }
}
