/*
 * Built once per instance: PaywallLauncher serves fullscreen, SlideSupport serves dialog and
 * PathFactory serves footer. Native mode is not held here; NativePaywallPresenter.instance covers
 * it.
 */
package app.paywall3;

import com.calnotec.revenuecat.sdk.api.PresentationMode;

import app.slide.SlideSupport;
import presenters.PathFactory;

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
    SlideSupport slideSupport = new SlideSupport(25);
    PathFactory pathFactory = new PathFactory(25);
    this.fullscreenPresenter = launcher;
    this.dialogPresenter = slideSupport;
    this.footerPresenter = pathFactory;
  }
}
