/*
 * Stores the arguments of a ZenmeTecContent.Timeline call and repeats that call on each invoke.
 * Whatever the field names suggest, $stateRaw is the ZenmeTecPricing and $stateNorm is a boolean,
 * and they are passed with the palette between them.
 */
package app.compose;

public final class TrialButtonContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final boolean $stateNorm;
    public final ZenmeTecPricing $stateRaw;
    public final l1.t_2 $this_ItemsSection;
    public final ZenmeTecSurfacePalette $uiState;

    public TrialButtonContentBlock(final ZenmeTecPricing $stateRaw,
                                   final ZenmeTecSurfacePalette $uiState,
                                   final boolean $stateNorm,
                                   final l1.t_2 $this_ItemsSection,
                                   final int $$changed) {
        this.$stateRaw = $stateRaw;
        this.$uiState = $uiState;
        this.$stateNorm = $stateNorm;
        this.$this_ItemsSection = $this_ItemsSection;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // Bit 0 of $$changed is set before z0.z_2.D. The Integer argument is unboxed as a null
        // check and its value is dropped.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.Timeline($stateRaw, $uiState, $stateNorm, $this_ItemsSection, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
