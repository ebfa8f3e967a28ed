package app.paywall6

/** Loading the watch-ad flow timed out. */
data object WatchAdLoadTimedOut : IapPopupResult()
