/*
 * The trial paywall's list items: a purchase request (LaunchPurchase), and the header, footer and
 * button rows (paywallitems); RevenueCatLambda kind 4 dispatches a tap on one of them.
 */
package app.compose

interface ListItem
