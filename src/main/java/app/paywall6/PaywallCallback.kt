/*
 * What happens after the paywall is dismissed: the SDK decides (AUTO) or the host does; the name
 * travels as an intent extra.
 */
package app.paywall6

enum class PaywallCallback {
    AUTO,
    HOST_CONTROLLED,
}
