/*
 * Built once per instance: PaywallLauncher serves fullscreen, and in this build dialog and footer
 * too (the dialog presenter stood in the native slide hub app.slide.SlideSupport, the footer one
 * in a missing presenters.PathFactory). Native mode is not held here; NativePaywallPresenter.instance
 * covers it.
 */
package app.paywall3;

import com.calnotec.revenuecat.sdk.api.PresentationMode;


/**
 * Holds the default paywall presenters.
 */
public final class PresenterRegistry {
  public final PaywallPresenter fullscreenPresenter;
  public final PaywallPresenter dialogPresenter;
  public final PaywallPresenter footerPresenter;

  public PresenterRegistry() {
    PaywallLauncher launcher = new PaywallLauncher();
    PresentationMode.Companion companion = PresentationMode.Companion;
    this.fullscreenPresenter = launcher;
    this.dialogPresenter = launcher;
    this.footerPresenter = launcher;
  }
}
