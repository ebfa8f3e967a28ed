/*
 * The Koin key of the view model ModuleDefinitions(2) builds (callbacks.SwitchLambda kind 18):
 * app.paywall.flow.SolviTiaPaywallViewModel.
 */
package paywallflow

typealias ProductSelectionViewModel = app.paywall.flow.SolviTiaPaywallViewModel
