/*
 * Stand-in for UMP's ConsentForm (user-messaging-platform, not served here): only its dismissal
 * listener, which the callers implement. No form is ever shown here.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
