/*
 * The trial paywall's list items: a purchase request (LaunchPurchase), and the header, footer and
 * button rows (paywallitems); RevenueCatLambda kind 4 dispatches a tap on one of them.
 * DefaultProductResolver is the name LaunchPurchase declares it under.
 */
package app.compose

interface ListItem

typealias DefaultProductResolver = ListItem
