/*
 * Holds the arguments of one ZenmeTecContent.PlanRow call so it can be run again later. invoke
 * takes a z0.n composer and an Integer, then repeats PlanRow with the same pricing, accent colour,
 * palette, total-price flag and $this_PlanRow.
 */
package app.compose;

public final class ZenmeTecContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final long $accentColor;
    public final ZenmeTecPricing $pricing;
    public final l1.t_2 $this_PlanRow;
    public final boolean $totalPriceEnabled;
    public final ZenmeTecSurfacePalette $uiState;

    public ZenmeTecContentBlock(final ZenmeTecPricing $pricing,
                                 final long $accentColor,
                                 final ZenmeTecSurfacePalette $uiState,
                                 final boolean $totalPriceEnabled,
                                 final l1.t_2 $this_PlanRow,
                                 final int $$changed) {
        this.$pricing = $pricing;
        this.$accentColor = $accentColor;
        this.$uiState = $uiState;
        this.$totalPriceEnabled = $totalPriceEnabled;
        this.$this_PlanRow = $this_PlanRow;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // The low bit of $$changed is forced on before the flags go through z0.z_2.D. The Integer
        // argument is unboxed only as a null check, and its value is not used.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.PlanRow($pricing, $accentColor, $uiState, $totalPriceEnabled, $this_PlanRow, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
