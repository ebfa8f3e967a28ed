/*
 * Click action that opens one of two legal links through the fragment, which acts as a
 * LinkBrowser. mode 0 opens the terms-of-service URL from $links, and every other mode opens the
 * privacy-policy URL.
 */
package app.compose;

import app.resources.IapSdk;
import paywall.BasePaywallFragment;

public final class OpenLinkAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ZenmeTecPaywallFragment $viewModel;
    public final IapSdk $links;

    public OpenLinkAction(final ZenmeTecPaywallFragment $viewModel, final IapSdk $links, final int mode) {
        this.mode = mode;
        this.$viewModel = $viewModel;
        this.$links = $links;
    }

    @Override
    public final Object invoke() {
        // ZenmeTecPaywallFragment is assigned to BasePaywallFragment here, whose browse opens the
        // link.
        final BasePaywallFragment browser = this.$viewModel;
        switch (this.mode) {
            case 0: {
                int stable = ZenmeTecPaywallFragment.$stable;
                browser.browse(this.$links.getTermsOfServiceUrl());
                break;
            }
            default: {
                int stable = ZenmeTecPaywallFragment.$stable;
                browser.browse(this.$links.getPrivacyPolicyUrl());
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
