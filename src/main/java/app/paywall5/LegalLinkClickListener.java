/*
 * Opens a legal page in the host paywall fragment when the view is clicked, using the URL that the
 * IapSdk instance supplies. linkType 0 opens the privacy policy and every other value opens the
 * terms of service.
 */
package app.paywall5;

import android.view.View;

import paywall.BasePaywallFragment;

import app.resources.IapSdk;

public final class LegalLinkClickListener implements View.OnClickListener {
   public final int linkType;
   public final BasePaywallFragment host;
   public final IapSdk links;

   public LegalLinkClickListener(BasePaywallFragment host, IapSdk links, int linkType) {
      this.linkType = linkType;
      this.host = host;
      this.links = links;
   }

   @Override
   public final void onClick(View view) {
      int linkType = this.linkType;
      IapSdk links = this.links;
      BasePaywallFragment fragment = this.host;
      // Only 0 is matched explicitly. For example, linkType 1, 2 or -1 all fall to default and
      // open the terms of service URL.
      switch (linkType) {
      case 0: {
         int flags = FreetrialPaywallFragment.defaultFlags;
         fragment.browse(links.getPrivacyPolicyUrl());
         return;
      }
      default: {
         int flags = FreetrialPaywallFragment.defaultFlags;
         fragment.browse(links.getTermsOfServiceUrl());
         return;
      }
      }
   }
}
