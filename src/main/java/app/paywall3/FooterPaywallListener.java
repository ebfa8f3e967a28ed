/*
 * Maps RevenueCat events from the footer paywall view to at most one PaywallOutcome per request,
 * guarded by FooterPaywallDialogFragment's completed flag. Each final event closes the dialog with
 * dismissAllowingStateLoss. It differs from the dialog listener in two ways: every purchase error,
 * already-purchased included, counts as a dismissal, and a completed restore is reported as
 * Purchased.
 */
package app.paywall3;

import android.content.Context;

import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener;
import com.revenuecat.purchases.ui.revenuecatui.utils.Resumable;

import app.purchases2.OwnershipSource;
import app.purchases2.StatusRepository;
import timber.log.Timber;

public final class FooterPaywallListener implements PaywallListener {
  public final FooterPaywallDialogFragment fragment;
  public final PaywallRequest args;

  public FooterPaywallListener(
    FooterPaywallDialogFragment footerPaywallDialogFragment, PaywallRequest paywallRequest) {
    this.fragment = footerPaywallDialogFragment;
    this.args = paywallRequest;
  }

  @Override
  public final void onPurchaseCancelled() {
    PaywallRequest args = this.args;
    FooterPaywallDialogFragment fragment = this.fragment;
    fragment.notifyDismissed(args);
    fragment.dismissAllowingStateLoss();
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
    FooterPaywallDialogFragment fragment = this.fragment;
    // Repeat completions are ignored, so onOutcome sees one Purchased per fragment.
    if (fragment.completed) {
      return;
    }
    fragment.completed = true;
    PaywallRequest args = this.args;
    StatusRepository statusRepository = args.statusRepository;
    // The status repository is optional; without one the outcome is still sent.
    if (statusRepository != null) {
      Context requireContext = fragment.requireContext();
      statusRepository.sync(requireContext, info, OwnershipSource.PAYWALL_PURCHASE);
    }
    EntitlementInfo entitlementInfo = (EntitlementInfo)
      um.m.a1(info.getEntitlements().getActive().values());
    // The product id is the product of the active entitlement chosen by um.m.a1, or else um.m.b1
    // over the transaction's product ids.
    String productIdentifier = entitlementInfo != null ? entitlementInfo.getProductIdentifier() : null;
    if (productIdentifier == null) {
      productIdentifier = (String)
        kotlin.collections.CollectionsKt.firstOrNull(transaction.getProductIds());
    }
    args.onOutcome.invoke(new PaywallOutcome.Purchased(args.surfaceKey, productIdentifier));
    fragment.dismissAllowingStateLoss();
  }

  @Override
  public final void onPurchaseError(PurchasesError error) {
    // Only the message is logged, and every error code ends the same way: Dismissed, then the
    // dialog closes.
    Timber.w("Footer paywall purchase error: %s", error.getMessage());
    PaywallRequest args = this.args;
    FooterPaywallDialogFragment fragment = this.fragment;
    fragment.notifyDismissed(args);
    fragment.dismissAllowingStateLoss();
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
    FooterPaywallDialogFragment fragment = this.fragment;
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
    // A restore is reported as Purchased with a null product id, not as Restored.
    args.onOutcome.invoke(new PaywallOutcome.Purchased(args.surfaceKey, null));
    fragment.dismissAllowingStateLoss();
  }

  @Override
  public final void onRestoreError(PurchasesError error) {
    PaywallListener.DefaultImpls.onRestoreError(this, error);
  }
}
