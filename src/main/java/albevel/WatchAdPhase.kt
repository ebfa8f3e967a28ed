/*
 * Where a popup's watch-ad CTA is: idle, loading the ad (with a countdown), showing it, or offering
 * to try again after the ad did not load in time.
 */
package albevel

enum class WatchAdPhase { IDLE, LOADING, SHOWING, TRY_AGAIN }
