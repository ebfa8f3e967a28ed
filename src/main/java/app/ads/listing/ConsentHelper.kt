/*
 * Requests a consent information update from Google's User Messaging Platform and tells the
 * callback, once per request, whether ads can be requested. The answer comes from the update
 * listener or from a 4000 ms main-thread timeout, whichever is first, and both go through
 * invokeCallbackOnce.
 */
package app.ads.listing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.jvm.internal.Ref

object ConsentHelper {

    @JvmStatic
    fun requestConsent(activity: Activity, callback: (Boolean) -> Unit) {
        val consentInfo = UserMessagingPlatform.getConsentInformation(activity)

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        val handler = Handler(Looper.getMainLooper())
        val done = Ref.BooleanRef()

        consentInfo.requestConsentInfoUpdate(
            activity,
            params,
            ConsentUpdateListener(done, activity, handler, callback, consentInfo),
            ConsentUpdateListener(done, activity, handler, callback, consentInfo)
        )
        // Fallback in case the consent update does not answer in time
        handler.postDelayed({
            invokeCallbackOnce(done, activity, handler, callback, consentInfo)
        }, 4000L)
    }

    @JvmStatic
    fun invokeCallbackOnce(
        done: Ref.BooleanRef,
        activity: Activity,
        handler: Handler,
        callback: (Boolean) -> Unit,
        consentInfo: ConsentInformation
    ) {
        // Later arrivals find done set and return. If the activity is destroyed or finishing, the
        // callback is never called. Clearing this request's own handler cancels the pending
        // timeout once a listener answers.
        if (done.element || activity.isDestroyed || activity.isFinishing) return
        done.element = true
        handler.removeCallbacksAndMessages(null)
        callback(consentInfo.canRequestAds())
    }
}
