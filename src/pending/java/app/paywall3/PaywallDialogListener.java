/*
 * Turns RevenueCat paywall events for the dialog paywall into at most one PaywallOutcome per
 * request. The fragment's completed flag is the shared guard. Purchase and restore completion, the
 * already-purchased error and notifyDismissed all check it and then set it, so whichever event
 * comes first decides the outcome. Each final event ends with removeWithAnimation. Purchase start
 * and restore errors send nothing.
 */
package app.paywall3;

import android.content.Context;

import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.ListenerConversionsKt;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener;
import com.revenuecat.purchases.ui.revenuecatui.utils.Resumable;

import app.purchases2.OwnershipSource;
import app.purchases2.StatusRepository;
import qs.d_2;

public final class PaywallDialogListener implements PaywallListener {
  public final PaywallDialogFragment fragment;
  public final PaywallRequest args;

  public PaywallDialogListener(PaywallDialogFragment paywallDialogFragment, PaywallRequest paywallRequest) {
    this.fragment = paywallDialogFragment;
    this.args = paywallRequest;
  }

  /**
   * Cancelling counts as a dismissal; notifyDismissed sends nothing if another outcome came first.
   */
  @Override
  public final void onPurchaseCancelled() {
    PaywallRequest args = this.args;
    PaywallDialogFragment fragment = this.fragment;
    fragment.notifyDismissed(args);
    fragment.removeWithAnimation();
  }

  @Override
  public final void onPurchaseStarted(com.revenuecat.purchases.Package rcPackage) {
  }

  @Override
  public final void onPurchasePackageInitiated(
    com.revenuecat.purchases.Package rcPackage, Resumable resumable) {
    PaywallListener.DefaultImpls.onPurchasePackageInitiated(this, rcPackage, resumable);
  }

  @Override
  public final void onPurchaseCompleted(CustomerInfo info, StoreTransaction transaction) {
    PaywallDialogFragment fragment = this.fragment;
    // A second completion for the same fragment is ignored, so onOutcome gets at most one
    // Purchased.
    if (fragment.completed) {
      return;
    }
    fragment.completed = true;
    PaywallRequest args = this.args;
    StatusRepository statusRepository = args.statusRepository;
    if (statusRepository != null) {
      Context requireContext = fragment.requireContext();
      statusRepository.sync(requireContext, info, OwnershipSource.PAYWALL_PURCHASE);
    }
    EntitlementInfo entitlementInfo = (EntitlementInfo)
      um.m.a1(info.getEntitlements().getActive().values());
    String productIdentifier = entitlementInfo != null ? entitlementInfo.getProductIdentifier() : null;
    // The product id comes from the active entitlement that um.m.a1 picks; if that yields nothing,
    // um.m.b1 over the transaction's product ids is used instead.
    if (productIdentifier == null) {
      productIdentifier = (String)
        um.m.b1(transaction.getProductIds());
    }
    args.onOutcome.invoke(new PaywallOutcome.Purchased(args.surfaceKey, productIdentifier));
    fragment.removeWithAnimation();
  }

  @Override
  public final void onPurchaseError(PurchasesError error) {
    d_2.a.i(
      "Dialog paywall purchase error: %s code=%s", error.getMessage(), error.getCode());
    // An already-purchased error is not a dismissal. Completed is set first, so a back press
    // during the lookup sends nothing, and then customer info decides the AlreadyOwned outcome.
    if (error.getCode() == PurchasesErrorCode.ProductAlreadyPurchasedError) {
      PaywallDialogFragment paywallDialogFragment = this.fragment;
      if (paywallDialogFragment.completed) {
        return;
      }
      paywallDialogFragment.completed = true;
      // RevenueCat takes the error callback before the success callback. So kind 0 handles a
      // failed lookup and kind 1 a received CustomerInfo, and whichever runs removes the fragment.
      ListenerConversionsKt.getCustomerInfoWith(
        Purchases.Companion.getSharedInstance(),
        new CustomerInfoCallback(this.args, paywallDialogFragment, 0),
        new CustomerInfoCallback(this.args, paywallDialogFragment, 1));
      return;
    }
    // Any other purchase error is reported as Dismissed and closes the paywall.
    PaywallRequest paywallRequest = this.args;
    PaywallDialogFragment paywallDialogFragment = this.fragment;
    paywallDialogFragment.notifyDismissed(paywallRequest);
    paywallDialogFragment.removeWithAnimation();
  }

  @Override
  public final void onRestoreStarted() {
    PaywallListener.DefaultImpls.onRestoreStarted(this);
  }

  @Override
  public final void onRestoreInitiated(Resumable resumable) {
    PaywallListener.DefaultImpls.onRestoreInitiated(this, resumable);
  }

  @Override
  public final void onRestoreCompleted(CustomerInfo info) {
    PaywallDialogFragment fragment = this.fragment;
    if (fragment.completed) {
      return;
    }
    fragment.completed = true;
    PaywallRequest args = this.args;
    StatusRepository statusRepository = args.statusRepository;
    if (statusRepository != null) {
      Context requireContext = fragment.requireContext();
      statusRepository.sync(requireContext, info, OwnershipSource.PAYWALL_RESTORE);
    }
    // A restore reports Restored with a null product id, unlike a purchase.
    args.onOutcome.invoke(new PaywallOutcome.Restored(args.surfaceKey, null));
    fragment.removeWithAnimation();
  }

  /**
   * Nothing here sends an outcome or removes the fragment; only the PaywallListener default runs.
   */
  @Override
  public final void onRestoreError(PurchasesError error) {
    PaywallListener.DefaultImpls.onRestoreError(this, error);
  }
}
