/*
 * The kinds of premium screen that report their sessions to SessionTracker.
 */
package app.paywall6

enum class PopupSource {
    PAYWALL,
    DISCOUNT_POPUP,
    REMOVE_ADS_POPUP,
    REWARDED_VS_GO_PRO_POPUP,
}
