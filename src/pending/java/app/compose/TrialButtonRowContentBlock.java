/*
 * Stores a paywall state, an in.c_2 action callback and a modifier. On invoke it passes them with
 * the z0.n composer to one of two ZenmeTecContent functions chosen by mode.
 */
package app.compose;

public final class TrialButtonRowContentBlock implements kotlin.jvm.functions.Function2 {

  public final int mode;

  public final ZenmeTecPaywallState uiState;

  public final kotlin.jvm.functions.Function1 onAction;

  public final l1.t_2 modifier;

  public final int changed;

  public TrialButtonRowContentBlock(
      ZenmeTecPaywallState zenmeTecPaywallState,
      kotlin.jvm.functions.Function1 function1,
      l1.t_2 modifier,
      int changed,
      int mode) {
    this.mode = mode;
    this.uiState = zenmeTecPaywallState;
    this.onAction = function1;
    this.modifier = modifier;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // mode 0 calls ZenmeTecLayout. Any other value, negative included, calls ZenmeTecBody with
    // the same arguments.
    switch (this.mode) {
      case 0:
        ZenmeTecPaywallState zenmeTecPaywallState = this.uiState;
        kotlin.jvm.functions.Function1 function1 = this.onAction;
        l1.t_2 modifier = this.modifier;
        // Bit 0 of changed is set before z0.z_2.D. The Integer argument is only null-checked and
        // its value is never read.
        int updatedFlags = z0.z_2.D(this.changed | 1);
        ((Integer) obj2).getClass();
        ZenmeTecContent.ZenmeTecLayout(
            zenmeTecPaywallState, function1, modifier, (z0.n) obj, updatedFlags);
        break;

      default:
        ZenmeTecPaywallState zenmeTecPaywallState2 = this.uiState;
        kotlin.jvm.functions.Function1 function12 = this.onAction;
        l1.t_2 modifier2 = this.modifier;
        int updatedFlags2 = z0.z_2.D(this.changed | 1);
        ((Integer) obj2).getClass();
        ZenmeTecContent.ZenmeTecBody(
            zenmeTecPaywallState2, function12, modifier2, (z0.n) obj, updatedFlags2);
        break;
    }
    return kotlin.Unit.INSTANCE;
  }
}
