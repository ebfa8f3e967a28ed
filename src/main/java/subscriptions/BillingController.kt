/*
 * The Koin key of the billing service (callbacks.SwitchLambda kind 18): app.billing8.BillingService,
 * the type ServiceDefinitions(14) builds and IapSdk gets.
 */
package subscriptions

typealias BillingController = app.billing8.BillingService
