/*
 * Handles both the success and failure outcome of a consent info update and forwards either one to
 * ConsentHelper.invokeCallbackOnce with the shared done flag. Whichever of success, failure or the
 * timeout arrives first delivers the single callback.
 */
package app.ads.listing

import android.app.Activity
import android.os.Handler
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.jvm.internal.Ref

class ConsentUpdateListener(
    val done: Ref.BooleanRef,
    val activity: Activity,
    val handler: Handler,
    val callback: (Boolean) -> Unit,
    val consentInfo: ConsentInformation
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        ConsentHelper.invokeCallbackOnce(done, activity, handler, callback, consentInfo)
    }

    override fun onConsentInfoUpdateSuccess() {
        ConsentHelper.invokeCallbackOnce(done, activity, handler, callback, consentInfo)
    }
}
