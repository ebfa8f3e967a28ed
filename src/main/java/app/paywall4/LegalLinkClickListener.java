/*
 * Opens a legal link for a TrialValuePropFragment when a view is clicked. The selector fixed at
 * construction picks the privacy policy URL or the terms of service URL from the IapSdk object,
 * and the fragment's browse method opens it.
 */
package app.paywall4;

import android.view.View;

import app.resources.IapSdk;
import paywall.BasePaywallFragment;

public final class LegalLinkClickListener implements View.OnClickListener {
    public final int selector;
    public final TrialValuePropFragment owner;
    public final IapSdk legalLinks;

    public LegalLinkClickListener(TrialValuePropFragment owner, IapSdk legalLinks, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.legalLinks = legalLinks;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        IapSdk legalLinks = this.legalLinks;
        BasePaywallFragment owner = this.owner;
        // Only selector 0 means privacy policy; every other value, not just 1, falls through to
        // the terms of service link.
        switch (selector) {
            case 0: {
                int defaultIndex = TrialValuePropFragment.DEFAULT_INDEX;
                owner.browse(legalLinks.getPrivacyPolicyUrl());
                return;
            }
            default: {
                int defaultIndex = TrialValuePropFragment.DEFAULT_INDEX;
                owner.browse(legalLinks.getTermsOfServiceUrl());
            }
        }
    }
}
