/*
 * Dialog that shows RevenueCat's footer paywall for the PaywallRequest registered in
 * PaywallRegistry under its request_id argument. onCreate reads the id, and onCreateView builds
 * the footer view wired to a FooterPaywallListener. onStart sizes and dims the window, and
 * onDestroy removes the registry entry. completed and notifyDismissed keep the request's onOutcome
 * to one call across cancel and listener events.
 */
package app.paywall3;

import app.actions.ActionThunk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.revenuecat.purchases.ui.revenuecatui.views.OriginalTemplatePaywallFooterView;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class FooterPaywallDialogFragment extends DialogFragment {
  /**
   * Set by the first outcome; notifyDismissed and the listener's completion paths then return
   * early.
   */
  public boolean completed;
  public String requestId = "";

  public final void notifyDismissed(PaywallRequest paywallRequest) {
    if (this.completed) {
      return;
    }
    this.completed = true;
    paywallRequest.onOutcome.invoke(new PaywallOutcome.Dismissed(paywallRequest.surfaceKey));
  }

  /**
   * A cancel reports Dismissed if the request is still registered and nothing was sent yet.
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    ConcurrentHashMap concurrentHashMap = PaywallRegistry.pendingRequests;
    String requestId = this.requestId;
    PaywallRequest paywallRequest =
      (PaywallRequest) PaywallRegistry.pendingRequests.get(requestId);
    if (paywallRequest != null) {
      notifyDismissed(paywallRequest);
    }
    super.onCancel(dialog);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The empty string instead of null keeps ConcurrentHashMap lookups from throwing on a null
    // key.
    String string = requireArguments().getString("request_id");
    if (string == null) {
      string = "";
    }
    this.requestId = string;
    // 1 = no-title dialog style
    setStyle(1, getTheme());
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
    // Touches outside do not cancel the dialog, so onCancel runs only for other cancels such as
    // back.
    onCreateDialog.setCanceledOnTouchOutside(false);
    return onCreateDialog;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ConcurrentHashMap concurrentHashMap = PaywallRegistry.pendingRequests;
    String requestId = this.requestId;
    PaywallRequest paywallRequest =
      (PaywallRequest) PaywallRegistry.pendingRequests.get(requestId);
    if (paywallRequest != null) {
      FrameLayout frameLayout = new FrameLayout(requireContext());
      frameLayout.setBackgroundColor(0);
      frameLayout.setLayoutParams(
        new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // The footer view gets the request's offering and a listener bound to this fragment, so its
      // events go through the completed guard.
      frameLayout.addView(
        new OriginalTemplatePaywallFooterView(
          Objects.requireNonNull(requireContext()),
          paywallRequest.offering,
          new FooterPaywallListener(this, paywallRequest),
          null,
          false,
          new ActionThunk(16, this, paywallRequest)),
        new FrameLayout.LayoutParams(
          -1, -2));
      return frameLayout;
    }
    // With no request registered, the dialog closes itself and a blank view fills its place.
    dismissAllowingStateLoss();
    return new View(requireContext());
  }

  @Override
  public final void onDestroy() {
    ConcurrentHashMap concurrentHashMap = PaywallRegistry.pendingRequests;
    String requestId = this.requestId;
    PaywallRegistry.pendingRequests.remove(requestId);
    super.onDestroy();
  }

  @Override
  public final void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // Runs on every start; if the dialog or its window is null, the styling is skipped.
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing then adding the dim flag leaves it set whatever the window had. The dim amount ranges
        // from 0 to 1, so 0.45 darkens what lies behind by a bit under half.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.45f);
      }
    }
  }
}
