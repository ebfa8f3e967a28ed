package app.billing9

import app.premium.SolviTiaConfig
import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/** SolviTiaConfig built under the names SolviTiaConfigUseCase gives its fields. */
internal fun SolviTiaConfig(
    configKey: String,
    layoutVariant: Int,
    actionToLaunch: String,
    planId: String,
    comparePlanId: String?,
    dismissOnAction: Boolean,
    timer: TimerConfig?,
    frequencyFeatureKey: String,
    display: DisplayFrequency,
    badgeScript: VariantConfig?,
    resolvedBadgeAppearance: FloatingBadgeAppearanceConfig?,
): SolviTiaConfig = SolviTiaConfig(
    configKey, layoutVariant, actionToLaunch, planId, comparePlanId, dismissOnAction,
    timer, frequencyFeatureKey, display, badgeScript, resolvedBadgeAppearance,
)
