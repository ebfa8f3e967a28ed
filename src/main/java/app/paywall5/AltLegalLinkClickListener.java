/*
 * Opens a legal page through the host emoji paywall fragment when clicked, with the URL taken from
 * the IapSdk given at construction. linkType picks the page: 0 is the privacy policy and anything
 * else is the terms of service.
 */
package app.paywall5;

import android.view.View;

import paywall.BasePaywallFragment;

import app.resources.IapSdk;

/**
 * Listener for clicking legal links (Privacy Policy / Terms of Service).
 */
public final class AltLegalLinkClickListener implements View.OnClickListener {
   public final int linkType;
   public final FreeTrialEmojiPaywallFragment host;
   public final IapSdk links;

   public AltLegalLinkClickListener(FreeTrialEmojiPaywallFragment host, IapSdk links, int linkType) {
      this.linkType = linkType;
      this.host = host;
      this.links = links;
   }

   @Override
   public final void onClick(View view) {
      int linkType = this.linkType;
      IapSdk links = this.links;
      BasePaywallFragment fragment = this.host;
      // Only the value 0 has its own case. Any other linkType, negative ones included, reaches
      // default and browses the terms of service URL.
      switch (linkType) {
      case 0: {
         int zeroValue = FreeTrialEmojiPaywallFragment.ZERO_VALUE;
         fragment.browse(links.getPrivacyPolicyUrl());
         return;
      }
      default: {
         int zeroValue = FreeTrialEmojiPaywallFragment.ZERO_VALUE;
         fragment.browse(links.getTermsOfServiceUrl());
         return;
      }
      }
   }
}
