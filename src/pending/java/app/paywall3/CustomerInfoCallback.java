/*
 * Finishes the already-purchased path of the dialog paywall. PaywallDialogListener passes two
 * instances to RevenueCat's customer info lookup: kind 0 as the error callback and kind 1 as the
 * success callback. Either way the request's onOutcome gets AlreadyOwned and the fragment is
 * removed. The listener has already set completed, so a later dismissal sends nothing.
 */
package app.paywall3;

import android.content.Context;

import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;

import app.paywall.PaywallResultHandler2;
import app.purchases2.OwnershipSource;
import app.purchases2.StatusRepository;
import functions.c_2;
import rn.p_2;
import kotlin.Unit;

public final class CustomerInfoCallback implements c_2 {

  // 0: customer info lookup failed, otherwise: customer info received
  public final int kind;
  public final PaywallRequest args;
  public final PaywallDialogFragment fragment;

  public CustomerInfoCallback(
    PaywallRequest paywallRequest, PaywallDialogFragment fragment2, int i) {
    this.kind = i;
    this.args = paywallRequest;
    this.fragment = fragment2;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0: {
        // On the failure path obj is ignored and the product id is null, so the outcome still says
        // AlreadyOwned but names no product.
        PaywallRequest paywallRequest = this.args;
        PaywallResultHandler2 onOutcome = paywallRequest.onOutcome;
        String surfaceKey = paywallRequest.surfaceKey;
        String entitlementId = paywallRequest.entitlementId;
        // An entitlement id for which p_2.D0 returns true is reported as null rather than passed
        // on.
        if (p_2.D0(entitlementId)) {
          entitlementId = null;
        }
        onOutcome.invoke(new PaywallOutcome.AlreadyOwned(surfaceKey, null, entitlementId));
        this.fragment.removeWithAnimation();
        return Unit.INSTANCE;
      }
      default: {
        CustomerInfo info = (CustomerInfo) obj;
        PaywallRequest paywallRequest = this.args;
        StatusRepository statusRepository = paywallRequest.statusRepository;
        PaywallDialogFragment paywallDialogFragment = this.fragment;
        if (statusRepository != null) {
          Context requireContext = paywallDialogFragment.requireContext();
          // Needs the fragment still attached when the lookup returns, because requireContext
          // throws otherwise.
          statusRepository.sync(requireContext, info, OwnershipSource.VERIFY);
        }
        // Only the entry um.m.a1 picks from the active entitlements is used; when that is null,
        // the product id is null too.
        EntitlementInfo entitlementInfo = (EntitlementInfo)
          um.m.a1(info.getEntitlements().getActive().values());
        String productIdentifier = entitlementInfo != null ? entitlementInfo.getProductIdentifier() : null;
        PaywallResultHandler2 onOutcome = paywallRequest.onOutcome;
        String surfaceKey = paywallRequest.surfaceKey;
        String entitlementId = paywallRequest.entitlementId;
        if (p_2.D0(entitlementId)) {
          entitlementId = null;
        }
        onOutcome.invoke(
          new PaywallOutcome.AlreadyOwned(surfaceKey, productIdentifier, entitlementId));
        paywallDialogFragment.removeWithAnimation();
        return Unit.INSTANCE;
      }
    }
  }
}
