/*
 * Click handler for a legal link on PaywallFragment3. Kind 0 opens the privacy policy URL and any
 * other kind the terms of service URL, both read from the IapSdk object and opened through the
 * fragment's browse method.
 */
package app.paywall4;

import android.view.View;

import app.resources.IapSdk;
import paywall.BasePaywallFragment;

public final class LegalLinkClickListenerD implements View.OnClickListener {
    public final int kind;
    public final PaywallFragment3 fragment;
    public final IapSdk legalLinks;

    public LegalLinkClickListenerD(PaywallFragment3 fragment, IapSdk legalLinks, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.legalLinks = legalLinks;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        IapSdk legalLinks = this.legalLinks;
        BasePaywallFragment fragment = this.fragment;
        // Any kind other than 0 falls to the terms of service branch, so every click opens one of
        // the two links.
        switch (kind) {
            case 0: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                fragment.browse(legalLinks.getPrivacyPolicyUrl());
                return;
            }
            default: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                fragment.browse(legalLinks.getTermsOfServiceUrl());
            }
        }
    }
}
