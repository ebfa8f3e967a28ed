/*
 * Opens a legal page from a DiscountFullScreenFragment. Unlike the other policy listeners, variant
 * 0 opens the terms of service here, and every other value opens the privacy policy.
 */
package popup;

import android.view.View;

import app.resources.IapSdk;

public final class TermsPolicyClickListener implements View.OnClickListener {
    public final int variant;
    public final IapSdk config;
    public final DiscountFullScreenFragment fragment;

    public TermsPolicyClickListener(DiscountFullScreenFragment discountFullScreenFragment, IapSdk iapSdk, int i) {
        this.variant = i;
        this.fragment = discountFullScreenFragment;
        this.config = iapSdk;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        IapSdk iapSdk = this.config;
        DiscountFullScreenFragment discountFullScreenFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountFullScreenFragment.Companion companion = DiscountFullScreenFragment.Companion;
                // Variant 0 maps to terms here, so code that reuses a variant number from the
                // other policy listeners gets the opposite page.
                discountFullScreenFragment.openUrl(iapSdk.getTermsOfServiceUrl());
                break;
            default:
                DiscountFullScreenFragment.Companion companion2 = DiscountFullScreenFragment.Companion;
                // The privacy URL is read from IapSdk when the click happens.
                discountFullScreenFragment.openUrl(iapSdk.getPrivacyPolicyUrl());
                break;
        }
    }
}
