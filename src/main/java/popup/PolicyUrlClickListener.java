/*
 * Opens a legal page from a BasePopupDialog. Variant 0 opens the privacy policy, and every other
 * value opens the terms of service. Both URLs come from IapSdk.
 */
package popup;

import android.view.View;

import app.resources.IapSdk;

public final class PolicyUrlClickListener implements View.OnClickListener {
    public final int variant;
    public final IapSdk config;
    public final BasePopupDialog dialog;

    public PolicyUrlClickListener(BasePopupDialog basePopupDialog, IapSdk iapSdk, int i) {
        this.variant = i;
        this.dialog = basePopupDialog;
        this.config = iapSdk;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        IapSdk iapSdk = this.config;
        BasePopupDialog basePopupDialog = this.dialog;
        switch (i) {
            case 0:
                BasePopupDialog.Companion companion = BasePopupDialog.Companion;
                // The URL is fetched on each click, not stored at construction.
                basePopupDialog.openUrl(iapSdk.getPrivacyPolicyUrl());
                break;
            default:
                BasePopupDialog.Companion companion2 = BasePopupDialog.Companion;
                basePopupDialog.openUrl(iapSdk.getTermsOfServiceUrl());
                break;
        }
    }
}
