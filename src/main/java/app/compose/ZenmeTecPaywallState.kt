/*
 * Immutable snapshot of everything the trial card screen draws: slides, plan texts, pricing,
 * colours, close button and background behaviour, motion settings and the product that a purchase
 * targets. Changes are made through copy.
 */
package app.compose

import app.billing3.PaywallText
import app.motion.CtaMotion
import app.premium.BackgroundImage

data class ZenmeTecPaywallState(
    val slides: List<ZenmeTecSlide>,
    val planName: PaywallText?,
    val planDescription: PaywallText?,
    val pricing: ZenmeTecPricing?,
    val ctaText: String?,
    val accentColor: Int,
    val backgroundColor: Int,
    val backgroundImage: BackgroundImage?,
    val isCloseVisible: Boolean,
    val isCloseAtEnd: Boolean,
    val isBackgroundClickable: Boolean,
    val animationsEnabled: Boolean,
    val ctaMotion: CtaMotion,
    val productId: String?,
)
