/*
 * What opens when a rewarded feature's free quota is used up (QuotaExceededActionParser).
 */
package app.iap

enum class QuotaExceededAction {
    PAYWALL,
    DISCOUNT_POPUP,
    DISCOUNT_FULL_SCREEN,
    REWARDED_VS_GO_PRO,
}
