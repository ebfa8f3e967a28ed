/*
 * Stand-in for com.hm.admanagerx.AdsConsentManager of the private ad library com.hm.admanagerx,
 * which can't be had. Gathers consent through UMP (whose stand-in answers "not required, ads may
 * be requested") and then tells the listener that consent handling is over.
 */
package com.hm.admanagerx

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class AdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /** onFormShown would run when a consent form shows; with consent not required, none does. */
    fun init(activity: Activity, listener: ConsentCompleteListener, onFormShown: () -> Unit = {}) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { listener.onConsentProcessed() },
            { listener.onConsentProcessed() }
        )
    }

    interface ConsentCompleteListener {
        fun onConsentProcessed()
    }

    companion object {
        @Volatile
        private var instance: AdsConsentManager? = null

        @JvmStatic
        fun getInstance(context: Context): AdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: AdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
