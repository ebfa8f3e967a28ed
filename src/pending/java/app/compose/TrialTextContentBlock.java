/*
 * Captures the arguments of a ZenmeTecContent.ItemPager call: the paywall state, the $textStyle
 * long, the palette and $this_ItemsSection. It replays that call each time invoke runs with a z0.n
 * composer.
 */
package app.compose;

public final class TrialTextContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final ZenmeTecSurfacePalette $palette;
    public final l1.t_2 $this_ItemsSection;
    public final long $textStyle;
    public final ZenmeTecPaywallState $uiState;

    public TrialTextContentBlock(final ZenmeTecPaywallState $uiState,
                                 final long $textStyle,
                                 final ZenmeTecSurfacePalette $palette,
                                 final l1.t_2 $this_ItemsSection,
                                 final int $$changed) {
        this.$uiState = $uiState;
        this.$textStyle = $textStyle;
        this.$palette = $palette;
        this.$this_ItemsSection = $this_ItemsSection;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // Bit 0 of $$changed is set before z0.z_2.D. The Integer argument is only unboxed, which
        // fails on null, and is otherwise ignored.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.ItemPager($uiState, $textStyle, $palette, $this_ItemsSection, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
