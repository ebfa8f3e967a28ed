/*
 * The analytics event name of a RevenueCat paywall event: "rc_<surface>_paywall_<type>".
 */
package analytics

import presentation.PaywallEventType

fun paywallEventName(surfaceName: String, type: PaywallEventType): String =
    "rc_${surfaceName}_paywall_${type.name.lowercase()}"
