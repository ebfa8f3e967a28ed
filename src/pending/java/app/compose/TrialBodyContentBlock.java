/*
 * Replays ZenmeTecContent.ItemsSection with the stored paywall state, l0.e_2 pager state and
 * modifier whenever invoke gets a z0.n composer and an Integer.
 */
package app.compose;

public final class TrialBodyContentBlock implements kotlin.jvm.functions.Function2 {

  /**
   * Selector for invoke. In the shown switch, mode 0 and every other value make the same
   * ItemsSection call.
   */
  public final int mode;

  public final ZenmeTecPaywallState uiState;

  public final l0.e_2 pagerState;

  public final l1.t_2 modifier;

  public final int changed;

  public TrialBodyContentBlock(
      ZenmeTecPaywallState zenmeTecPaywallState,
      l0.e_2 pagerState,
      l1.t_2 modifier,
      int changed,
      int mode) {
    this.mode = mode;
    this.uiState = zenmeTecPaywallState;
    this.pagerState = pagerState;
    this.modifier = modifier;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.mode) {
      case 0:
        ZenmeTecPaywallState zenmeTecPaywallState = this.uiState;
        l0.e_2 pagerState = this.pagerState;
        l1.t_2 modifier = this.modifier;
        // changed gains bit 0 before z0.z_2.D. The Integer is cast and null-checked with getClass
        // only after that step, and its value is never read.
        int updatedFlags = z0.z_2.D(this.changed | 1);
        ((Integer) obj2).getClass();
        ZenmeTecContent.ItemsSection(
            zenmeTecPaywallState, pagerState, modifier, (z0.n) obj, updatedFlags);
        break;

      default:
        ZenmeTecPaywallState zenmeTecPaywallState2 = this.uiState;
        l0.e_2 pagerState2 = this.pagerState;
        l1.t_2 modifier2 = this.modifier;
        int updatedFlags2 = z0.z_2.D(this.changed | 1);
        ((Integer) obj2).getClass();
        ZenmeTecContent.ItemsSection(
            zenmeTecPaywallState2, pagerState2, modifier2, (z0.n) obj, updatedFlags2);
        break;
    }
    return kotlin.Unit.INSTANCE;
  }
}
