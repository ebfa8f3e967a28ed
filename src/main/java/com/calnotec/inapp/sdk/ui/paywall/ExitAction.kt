/*
 * Base type for the exit actions ExitChainResolver returns.
 */
package com.calnotec.inapp.sdk.ui.paywall

/** Resolved action the host activity should take on paywall dismiss. */
abstract class ExitAction {
    data class ShowRcDiscountScreen(val surfaceKey: String) : ExitAction()
}
