/*
 * Keeps one process-wide holder of Google User Messaging Platform consent information, created
 * lazily with double-checked locking.
 */
package app.ads.listing

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class ConsentManager(activity: MySettingActivity) {
    val consentInfo: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    // The name the settings screen reads.
    val consentInformation: ConsentInformation get() = consentInfo

    companion object {
        @Volatile
        private var INSTANCE: ConsentManager? = null

        // The shared instance as the settings screen reads and sets it.
        var instance: ConsentManager?
            get() = INSTANCE
            set(value) { INSTANCE = value }

        fun getInstance(activity: MySettingActivity): ConsentManager {
            return INSTANCE ?: synchronized(this) {
                // Only the first caller's activity is used to build the instance; later calls
                // return it whatever activity they pass.
                INSTANCE ?: ConsentManager(activity).also { INSTANCE = it }
            }
        }
    }
}
