package app.paywall6

/** The SDK was not initialized. */
public data object SdkNotInitialized : GateState()
