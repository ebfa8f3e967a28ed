/*
 * The app's IAP analytics tracker: every SDK event is logged as an analytics event with its
 * parameters as strings. With debug on, events are also written to the log.
 */
package billing

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.paywall6.AnalyticsTracker
import com.hm.admanagerx.sendLogs

class BillingAnalyticsTracker(private val context: Context, private val debug: Boolean) : AnalyticsTracker {
    override fun trackEvent(eventName: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        for ((key, value) in params) bundle.putString(key, value?.toString())
        if (debug) Log.d("IapAnalytics", "$eventName $params")
        sendLogs(context, eventName, bundle)
    }
}
