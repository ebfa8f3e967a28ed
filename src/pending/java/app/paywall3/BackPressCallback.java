/*
 * Back-press handler that PaywallDialogFragment registers for its view. It reports Dismissed,
 * which notifyDismissed skips if an outcome was already sent, then removes the fragment with the
 * fade.
 */
package app.paywall3;

import f.y_2;

public final class BackPressCallback extends y_2 {
  public final PaywallDialogFragment fragment;
  public final PaywallRequest args;

  public BackPressCallback(PaywallDialogFragment paywallDialogFragment, PaywallRequest paywallRequest) {
    super(true);
    this.fragment = paywallDialogFragment;
    this.args = paywallRequest;
  }

  @Override
  public final void handleOnBackPressed() {
    PaywallRequest args = this.args;
    PaywallDialogFragment paywallDialogFragment = this.fragment;
    paywallDialogFragment.notifyDismissed(args);
    paywallDialogFragment.removeWithAnimation();
  }
}
