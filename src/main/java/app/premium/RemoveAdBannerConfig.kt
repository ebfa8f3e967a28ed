/*
 * Settings for a remove-ads banner: layout variant number, action, optional plan and comparison
 * plan IDs, variant config, feature key and display frequency.
 */
package app.premium

import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.data.model.VariantConfig

data class RemoveAdBannerConfig(
    val layoutVariant: Int,
    val action: String,
    val planId: String?,
    val comparePlanId: String?,
    val variantConfig: VariantConfig,
    val featureKey: String,
    val displayFrequency: DisplayFrequency
)
