/*
 * Opens a legal page from a RewardedVsGoProPopup. Variant 0 opens the privacy policy URL, and
 * every other value opens the terms of service URL.
 */
package popup;

import android.view.View;

import app.resources.IapSdk;

public final class PolicyLinkClickListener implements View.OnClickListener {
    public final int variant;
    public final IapSdk config;
    public final RewardedVsGoProPopup popup;

    public PolicyLinkClickListener(RewardedVsGoProPopup rewardedVsGoProPopup, IapSdk iapSdk, int i) {
        this.variant = i;
        this.popup = rewardedVsGoProPopup;
        this.config = iapSdk;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        IapSdk iapSdk = this.config;
        RewardedVsGoProPopup rewardedVsGoProPopup = this.popup;
        switch (i) {
            case 0:
                RewardedVsGoProPopup.Companion factory = RewardedVsGoProPopup.Companion;
                // The URL is read from IapSdk when the click happens, so a later change to the
                // configured URL is picked up.
                rewardedVsGoProPopup.openUrl(iapSdk.getPrivacyPolicyUrl());
                break;
            default:
                RewardedVsGoProPopup.Companion factory2 = RewardedVsGoProPopup.Companion;
                rewardedVsGoProPopup.openUrl(iapSdk.getTermsOfServiceUrl());
                break;
        }
    }
}
