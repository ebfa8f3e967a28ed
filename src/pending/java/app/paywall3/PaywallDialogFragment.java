/*
 * Full-screen Compose paywall fragment. It looks up its PaywallRequest in PaywallRegistry by the
 * request_id argument, hosts the paywall in a ComposeView and registers a back-press handler.
 * Outcomes go through the request's onOutcome, limited to one call by completed.
 * removeWithAnimation detaches the fragment, and onDestroy drops the registry entry.
 */
package app.paywall3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.i1_2;
import androidx.lifecycle.LifecycleOwner;

import com.calnotec.revenuecat.sdk.api.PaywallOutcome;

import f.f0_2;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.callbacks2.PurchaseCallback;
import h1.h_2;
import app.flow.w1_2;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class PaywallDialogFragment extends Fragment {
  /**
   * Set by the first outcome from this fragment, its listener or CustomerInfoCallback; later
   * outcome paths check it and return.
   */
  public boolean completed;
  public String requestId = "";

  public final void removeWithAnimation() {
    // Removal needs an attached fragment, since getParentFragmentManager throws otherwise; calls
    // made after removal has taken effect return here.
    if (!isAdded()) {
      return;
    }
    i1_2 parentFragmentManager = getParentFragmentManager();
    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(parentFragmentManager);
    transaction.b = 0;
    // Only the rc_fade_out animation is set; the other three slots stay 0.
    transaction.c = R.anim.rc_fade_out;
    transaction.d = 0;
    transaction.e = 0;
    transaction.d(this);
    transaction.h(true, true);
  }

  public final void notifyDismissed(PaywallRequest paywallRequest) {
    if (this.completed) {
      return;
    }
    this.completed = true;
    paywallRequest.onOutcome.invoke(new PaywallOutcome.Dismissed(paywallRequest.surfaceKey));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing request_id is stored as the empty string rather than null, because
    // ConcurrentHashMap throws on a null key in get and remove.
    String string = requireArguments().getString("request_id");
    if (string == null) {
      string = "";
    }
    this.requestId = string;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ConcurrentHashMap pendingRequests = PaywallRegistry.pendingRequests;
    String requestId = this.requestId;
    PaywallRequest paywallRequest =
      (PaywallRequest) PaywallRegistry.pendingRequests.get(requestId);
    if (paywallRequest != null) {
      f0_2 onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
      LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
      onBackPressedDispatcher.a(viewLifecycleOwner, new BackPressCallback(this, paywallRequest));
      ComposeView composeView = new ComposeView(Objects.requireNonNull(requireContext()), null, 6);
      composeView.setBackgroundColor(0);
      composeView.setClickable(true);
      composeView.setFocusable(true);
      composeView.setLayoutParams(
        new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      composeView.setViewCompositionStrategy(w1_2.b);
      composeView.setContent(
        new h_2(-110848279, new PurchaseCallback(10, paywallRequest, this), true));
      return composeView;
    }
    // When no request is registered under this id, for example after the process was recreated and
    // the static map started empty, the fragment removes itself and returns a blank view.
    removeWithAnimation();
    return new View(requireContext());
  }

  @Override
  public final void onDestroy() {
    ConcurrentHashMap pendingRequests = PaywallRegistry.pendingRequests;
    String requestId = this.requestId;
    // Once the entry is dropped, any later fragment with this id finds nothing and removes itself.
    PaywallRegistry.pendingRequests.remove(requestId);
    super.onDestroy();
  }
}
