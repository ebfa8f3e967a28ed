/*
 * A stateless OverlayState singleton, so every reference to Idle is the same instance.
 */
package app.paywall6

object Idle : OverlayState()
