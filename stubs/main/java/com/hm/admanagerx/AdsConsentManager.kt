/*
 * Stand-in for com.hm.admanagerx.AdsConsentManager of the private ad library com.hm.admanagerx,
 * which can't be had. Gathers consent through UMP (whose stand-in answers for a region where consent
 * applies: its form shows with nothing to show and is dismissed) and then tells the listener that
 * consent handling is over.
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

    /** After the update the consent form shows (onFormShown) and, once dismissed, consent handling ends. */
    fun init(activity: Activity, listener: ConsentCompleteListener, onFormShown: () -> Unit = {}) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                onFormShown()
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { listener.onConsentProcessed() }
            },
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
