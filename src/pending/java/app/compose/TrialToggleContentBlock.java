/*
 * Replays ZenmeTecContent.AutoRenewNote with the stored enabled and checked flags, the palette
 * and $this_AutoRenewNote whenever invoke is called with a z0.n composer.
 */
package app.compose;

public final class TrialToggleContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final boolean $checked;
    public final boolean $enabled;
    public final ZenmeTecSurfacePalette $palette;
    public final l1.t_2 $this_AutoRenewNote;

    public TrialToggleContentBlock(final boolean $enabled,
                                   final boolean $checked,
                                   final ZenmeTecSurfacePalette $palette,
                                   final l1.t_2 $this_AutoRenewNote,
                                   final int $$changed) {
        this.$enabled = $enabled;
        this.$checked = $checked;
        this.$palette = $palette;
        this.$this_AutoRenewNote = $this_AutoRenewNote;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // Setting bit 0 of $$changed before z0.z_2.D is the same step every block in this set
        // takes. The Integer is unboxed and then dropped.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.AutoRenewNote($enabled, $checked, $palette, $this_AutoRenewNote, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
