/*
 * The paywall fragments' current plan selection under the getter name ClickDispatcher's CTA kinds
 * call (BasePaywallFragment.selectedProductId).
 */
package app.actions

import paywall.BasePaywallFragment

internal fun BasePaywallFragment<*>.getSelectedProductId(): String? = selectedProductId
