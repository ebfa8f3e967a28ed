/*
 * Click handler for a legal link on the paywall4 PaywallFragment. Selector 0 opens the privacy
 * policy URL and any other selector the terms of service URL, both taken from the IapSdk object
 * and opened through the fragment's browse method.
 */
package app.paywall4;

import android.view.View;

import app.resources.IapSdk;
import paywall.BasePaywallFragment;

public final class LegalLinkClickListenerB implements View.OnClickListener {
    public final int selector;
    public final PaywallFragment owner;
    public final IapSdk legalLinks;

    public LegalLinkClickListenerB(PaywallFragment owner, IapSdk legalLinks, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.legalLinks = legalLinks;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        IapSdk legalLinks = this.legalLinks;
        BasePaywallFragment owner = this.owner;
        // The owner is held as its BasePaywallFragment supertype, through which browse is called;
        // any selector other than 0 opens the terms.
        switch (selector) {
            case 0: {
                int defaultIndex = PaywallFragment.defaultIndex;
                owner.browse(legalLinks.getPrivacyPolicyUrl());
                return;
            }
            default: {
                int defaultIndex = PaywallFragment.defaultIndex;
                owner.browse(legalLinks.getTermsOfServiceUrl());
            }
        }
    }
}
