package app.paywall6

/** The interstitial gate is disabled. */
public data object InterstitialGateDisabled : GateState()
