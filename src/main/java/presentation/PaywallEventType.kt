/*
 * The kinds of RevenueCat paywall event the SDK reports.
 */
package presentation

enum class PaywallEventType {
    SHOWN,
    DISMISSED,
    PURCHASED,
    RESTORED,
    ERROR,
}
