/*
 * Captures every argument of a ZenmeTecContent.CtaButton call: the CTA text, the highlight and
 * gray-style flags, the $border long, the CtaStyle, the click action and $this_ToggleRow. It
 * repeats that call whenever invoke receives a z0.n composer.
 */
package app.compose;

import iap.CtaStyle;

public final class TrialTitleContentBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final long $border;
    public final String $ctaText;
    public final boolean $highlight;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final l1.t_2 $this_ToggleRow;
    public final CtaStyle $ctaStyle;
    public final boolean $useGrayStyle;

    /**
     * Parameter order matches the CtaButton argument order used in invoke, so a new parameter must
     * go in the same position in both.
     */
    public TrialTitleContentBlock(final String $ctaText,
                                  final boolean $highlight,
                                  final long $border,
                                  final boolean $useGrayStyle,
                                  final CtaStyle $ctaStyle,
                                  final kotlin.jvm.functions.Function0 $onClick,
                                  final l1.t_2 $this_ToggleRow,
                                  final int $$changed) {
        this.$ctaText = $ctaText;
        this.$highlight = $highlight;
        this.$border = $border;
        this.$useGrayStyle = $useGrayStyle;
        this.$ctaStyle = $ctaStyle;
        this.$onClick = $onClick;
        this.$this_ToggleRow = $this_ToggleRow;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).intValue();
        // Bit 0 of $$changed is set before z0.z_2.D. The Integer is unboxed but not used.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.CtaButton($ctaText, $highlight, $border, $useGrayStyle, $ctaStyle, $onClick, $this_ToggleRow, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
