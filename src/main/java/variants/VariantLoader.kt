package variants

import app.premium.ZenmeTecContent
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Loads the trial paywall's content for a remote variant config (the SDK's Koin module registers
 * app.zenmetec.ZenmeTecMapper under this type; app.compose.TrialViewModel gets it from there).
 */
interface VariantLoader {
    fun load(variantConfig: VariantConfig): ZenmeTecContent
}
