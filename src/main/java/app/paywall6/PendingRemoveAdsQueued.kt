package app.paywall6

/** A pending Remove Ads purchase was queued. */
public data object PendingRemoveAdsQueued : GateState()
