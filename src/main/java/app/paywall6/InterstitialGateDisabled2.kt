/*
 * Argument-free InterstitialState case whose toString gives only its bare name.
 */
package app.paywall6

public data object InterstitialGateDisabled2 : InterstitialState() {
    override fun toString(): String = "InterstitialGateDisabled"
}
