/*
 * A click handler for a paywall legal link. On click it asks IapSdk for the URL chosen by linkType
 * and hands it to the fragment's browse method. The URL is read at click time, not at
 * construction, so it reflects whatever IapSdk returns at that moment. The handler keeps no state
 * beyond its three final fields.
 */
package app.legal;

import android.view.View;

import app.resources.IapSdk;

/**
 * Opens the privacy policy or the terms of service from the paywall's
 * legal links.
 */
public final class PolicyLinkClickListener implements View.OnClickListener {
    public final PaywallFragment browser;
    public final IapSdk links;
    // 0 opens the privacy policy, any other value the terms of service
    public final int linkType;

    public PolicyLinkClickListener(PaywallFragment browser, IapSdk links, int linkType) {
        this.linkType = linkType;
        this.browser = browser;
        this.links = links;
    }

    @Override
    public void onClick(View v) {
        switch (linkType) {
            case 0:
                browser.browse(links.getPrivacyPolicyUrl());
                return;
            default:
                browser.browse(links.getTermsOfServiceUrl());
                return;
        }
    }
}
