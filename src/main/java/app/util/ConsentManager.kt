/*
 * Gets the UMP consent information for a context, and the companion offers a volatile slot for one
 * shared instance.
 */
package app.util

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile
        var INSTANCE: ConsentManager? = null

    }
}
