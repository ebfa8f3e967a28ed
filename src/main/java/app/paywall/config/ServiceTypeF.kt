/*
 * The RevenueCat layer's paywall service configuration as its Koin module builds it (kind 0),
 * under the names the module and PaywallServices use.
 */
package app.paywall.config

class ServiceTypeF(val kind: Int)

typealias PaywallConfig = ServiceTypeF

typealias PaywallConfigService = ServiceTypeF
