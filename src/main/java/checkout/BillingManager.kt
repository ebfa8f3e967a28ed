/*
 * The Koin key of the checkout billing manager (callbacks.SwitchLambda kind 18):
 * app.paywall6.BillingManager, which IapSdk.build() gets to start billing.
 */
package checkout

typealias BillingManager = app.paywall6.BillingManager
