/*
 * Wraps one MiscUtils.renderWithState call with its painter, $contentDescription int and enabled
 * flag, so invoke can repeat it against a supplied z0.n composer.
 */
package app.compose;

import app.util2.MiscUtils;

public final class TrialIconContentBlock implements kotlin.jvm.functions.Function2 {
    /**
     * Selector read by invoke. With the shown branches, every value, 0 or not, leads to the same
     * renderWithState call.
     */
    public final int label;
    public final l0.c0_2 $painter;
    public final int $contentDescription;
    public final boolean $enabled;
    public final int $$changed;

    public TrialIconContentBlock(final l0.c0_2 $painter,
                                 final int $contentDescription,
                                 final boolean $enabled,
                                 final int $$changed,
                                 final int label) {
        this.label = label;
        this.$painter = $painter;
        this.$contentDescription = $contentDescription;
        this.$enabled = $enabled;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final int label = this.label;
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        switch (label) {
            case 0: {
                // Bit 0 of $$changed is set before z0.z_2.D in both branches. The Integer argument
                // is unboxed but never used.
                final int changed = z0.z_2.D($$changed | 0x1);
                MiscUtils.renderWithState($painter, $contentDescription, $enabled, $composer, changed);
                break;
            }
            default: {
                final int changed = z0.z_2.D($$changed | 0x1);
                MiscUtils.renderWithState($painter, $contentDescription, $enabled, $composer, changed);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
