/*
 * Tells the purchase screen whether the device is online each time connectivity changes.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hm.admanagerx.isOnline

class NetworkChangeReceiver(private val onChange: (Any?) -> Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onChange(context.isOnline())
    }
}
