/*
 * The CTA's idle pose for a motion and a phase (PaywallCtaMotionKt, Java) as the top-level
 * function the Compose paywall imports.
 */
package app.iap

fun paywallCtaPose(ctaMotion: CtaMotion, progress: Float): PaywallCtaPose = PaywallCtaMotionKt.paywallCtaPose(ctaMotion, progress)
