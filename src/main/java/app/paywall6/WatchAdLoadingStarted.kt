package app.paywall6

/** Loading the watch-ad flow started. */
data object WatchAdLoadingStarted : IapPopupResult()
