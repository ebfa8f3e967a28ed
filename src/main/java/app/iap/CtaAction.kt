/*
 * What a rewarded-vs-pro popup button does: watch an ad, open the paywall, a custom host action, or
 * nothing this build supports.
 */
package app.iap

enum class CtaAction {
    WATCH_AD,
    PAYWALL,
    CUSTOM,
    UNSUPPORTED,
}
