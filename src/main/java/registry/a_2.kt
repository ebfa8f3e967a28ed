/*
 * The obfuscated name of Koin under which the paywall presenters look up the RevenueCat layer's
 * singletons (b = the root scope, a = a lookup by class: app/paywall3/KoinLookups.kt).
 */
package registry

typealias a_2 = org.koin.core.Koin
