/*
 * Bundles string and int settings with the imported SDK models for timer, display frequency,
 * variant and badge appearance into one data class compared by value.
 */
package app.premium

import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Only comparePlanId, timerConfig, variantConfig and badgeAppearance may be null; every other
 * field must be supplied.
 */
data class SolviTiaConfig(
    val configKey: String,
    val layoutVariant: Int,
    val action: String,
    val planId: String,
    val comparePlanId: String?,
    val dismissOnAction: Boolean,
    val timerConfig: TimerConfig?,
    val featureKey: String,
    val displayFrequency: DisplayFrequency,
    val variantConfig: VariantConfig?,
    val badgeAppearance: FloatingBadgeAppearanceConfig?
)
