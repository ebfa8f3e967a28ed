/*
 * How a paywall's CTA button moves (remote cta_animation key): not at all, sliding, pulsing or
 * shaking. CtaPoseKind and PaywallCtaMotion are the names other callers use.
 */
package app.iap

enum class CtaMotion {
    None,
    SlideHorizontal,
    Pulse,
    Shake,
}

typealias CtaPoseKind = CtaMotion

typealias PaywallCtaMotion = CtaMotion
