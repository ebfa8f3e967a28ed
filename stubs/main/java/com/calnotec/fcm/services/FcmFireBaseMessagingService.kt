/*
 * Stand-in for com.calnotec.fcm.services.FcmFireBaseMessagingService, the push-notification
 * service of the maker's FCM library, which can't be had. FCM delivers nothing here, so the
 * service only keeps the launch intent that notification taps reuse.
 */
package com.calnotec.fcm.services

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService

class FcmFireBaseMessagingService : FirebaseMessagingService() {
    companion object {
        /** The app's launch intent, looked up once and reused by every notification. */
        @JvmStatic
        var launchIntent: Intent? = null

        /** The launch intent under the short name the home screen reads it by. */
        @JvmStatic
        val h: Intent? get() = launchIntent
    }
}
