/*
 * Runs when the consent form closes: it logs whether ads can be requested, read from the manager's
 * consentInformation, and then signals completion through the holder. The FormError argument is
 * never inspected, so a dismissal that carries an error takes the same path as a normal one.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;
    public final ConsentFormHolder callback;

    public ConsentFormDismissListener(ConsentManager consentManager, ConsentFormHolder consentFormHolder) {
        this.manager = consentManager;
        this.callback = consentFormHolder;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentInformation consentInformation;
        ConsentManager consentManager = this.manager;
        StringBuilder sb = new StringBuilder("OnConsentFormDismissedListener: ");
        consentInformation = consentManager.consentInformation;
        sb.append(consentInformation.canRequestAds());
        ConsentManager.log(sb.toString());
        this.callback.onComplete();
    }
}
