/*
 * Outcome of a RevenueCat-routed paywall, as delivered to IapSdk.handleRcOutcome; the kinds are
 * the classes beside this one (purchased, restored, already owned, skipped, failed, no-op).
 */
package app.billing7

abstract class PaywallEvent
