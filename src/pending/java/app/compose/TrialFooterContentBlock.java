/*
 * Replays ZenmeTecContent.CloseButton with the stored $withinTrial and $visible flags, the
 * palette, the close action and $this_CtaButton each time invoke gets a z0.n composer.
 */
package app.compose;

public final class TrialFooterContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final kotlin.jvm.functions.Function0 $onClose;
    public final l1.t_2 $this_CtaButton;
    /**
     * Whatever its name suggests, $uiState holds a ZenmeTecSurfacePalette, the same type the
     * other blocks pass as the palette.
     */
    public final ZenmeTecSurfacePalette $uiState;
    public final boolean $visible;
    public final boolean $withinTrial;

    public TrialFooterContentBlock(final boolean $withinTrial,
                                   final boolean $visible,
                                   final ZenmeTecSurfacePalette $uiState,
                                   final kotlin.jvm.functions.Function0 $onClose,
                                   final l1.t_2 $this_CtaButton,
                                   final int $$changed) {
        this.$withinTrial = $withinTrial;
        this.$visible = $visible;
        this.$uiState = $uiState;
        this.$onClose = $onClose;
        this.$this_CtaButton = $this_CtaButton;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // Bit 0 of $$changed is forced on before z0.z_2.D. The Integer argument is unboxed and
        // discarded.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.CloseButton($withinTrial, $visible, $uiState, $onClose, $this_CtaButton, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
