/*
 * Opens a legal page from a DiscountFullscreenBannerDialog. Variant 0 opens the privacy policy
 * URL, and every other value opens the terms of service URL. Both URLs come from IapSdk.
 */
package popup;

import android.view.View;

import app.resources.IapSdk;

public final class PolicyLinkListener implements View.OnClickListener {
    public final int variant;
    public final IapSdk config;
    public final DiscountFullscreenBannerDialog dialog;

    public PolicyLinkListener(DiscountFullscreenBannerDialog discountFullscreenBannerDialog, IapSdk iapSdk, int i) {
        this.variant = i;
        this.dialog = discountFullscreenBannerDialog;
        this.config = iapSdk;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        IapSdk iapSdk = this.config;
        DiscountFullscreenBannerDialog discountFullscreenBannerDialog = this.dialog;
        switch (i) {
            case 0:
                DiscountFullscreenBannerDialog.Companion factory = DiscountFullscreenBannerDialog.Companion;
                // The URL is read from the config when the click happens, so the current value is
                // used.
                discountFullscreenBannerDialog.openUrl(iapSdk.getPrivacyPolicyUrl());
                break;
            default:
                DiscountFullscreenBannerDialog.Companion factory2 = DiscountFullscreenBannerDialog.Companion;
                // Any variant other than 0, including negatives, opens the terms of service.
                discountFullscreenBannerDialog.openUrl(iapSdk.getTermsOfServiceUrl());
                break;
        }
    }
}
