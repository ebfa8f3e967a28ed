/*
 * Click handler for a legal link on PaywallFragment2. Selector 0 opens the privacy policy URL and
 * any other selector the terms of service URL, both read from the IapSdk object and opened through
 * the fragment's browse method.
 */
package app.paywall4;

import android.view.View;

import app.resources.IapSdk;
import paywall.BasePaywallFragment;

public final class LegalLinkClickListenerC implements View.OnClickListener {
    public final int selector;
    public final PaywallFragment2 owner;
    public final IapSdk legalLinks;

    public LegalLinkClickListenerC(PaywallFragment2 owner, IapSdk legalLinks, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.legalLinks = legalLinks;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        IapSdk legalLinks = this.legalLinks;
        BasePaywallFragment owner = this.owner;
        // Any selector other than 0 falls to the terms of service branch, so every click opens one
        // of the two links.
        switch (selector) {
            case 0: {
                int zeroIndex = PaywallFragment2.ZERO_INDEX;
                owner.browse(legalLinks.getPrivacyPolicyUrl());
                return;
            }
            default: {
                int zeroIndex = PaywallFragment2.ZERO_INDEX;
                owner.browse(legalLinks.getTermsOfServiceUrl());
            }
        }
    }
}
