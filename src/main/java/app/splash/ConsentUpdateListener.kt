/*
 * Sends both the success and the failure of a consent information update to the same
 * SplashActivity.onConsentInfoReady call. The splash flow therefore goes on whatever the outcome;
 * the FormError is dropped, and resultRef is passed along unchanged.
 */
package app.splash

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class ConsentUpdateListener(
    private val resultRef: kotlin.jvm.internal.Ref.BooleanRef,
    private val activity: SplashActivity,
    private val information: ConsentInformation,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateSuccess() =
        activity.onConsentInfoReady(resultRef, activity, information)
    override fun onConsentInfoUpdateFailure(p1: FormError) =
        activity.onConsentInfoReady(resultRef, activity, information)
}
