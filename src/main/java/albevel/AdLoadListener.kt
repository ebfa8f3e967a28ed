/*
 * What a rewarded popup hears from its ad request: the ad finished (rewarded or not), is ready to
 * show, timed out, or failed to load.
 */
package albevel

interface AdLoadListener {
    fun onAdCompleted(rewarded: Boolean)
    fun onAdReadyToShow()
    fun onAdLoadTimedOut()
    fun onAdLoadFailed()
}
