/*
 * Replays ZenmeTecContent.PageDots with the stored l0.e_2 pager state, page count, dot colour and
 * enabled flag each time invoke gets a z0.n composer.
 */
package app.compose;

public final class TrialProgressContentBlock implements kotlin.jvm.functions.Function2 {
    public final l0.e_2 $pagerState;
    public final int $pageCount;
    public final long $dotColor;
    public final boolean $enabled;
    public final int $$changed;

    public TrialProgressContentBlock(final l0.e_2 $pagerState,
                                     final int $pageCount,
                                     final long $dotColor,
                                     final boolean $enabled,
                                     final int $$changed) {
        this.$pagerState = $pagerState;
        this.$pageCount = $pageCount;
        this.$dotColor = $dotColor;
        this.$enabled = $enabled;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final z0.n $composer = (z0.n) p1;
        ((Integer) p2).getClass();
        // The Integer argument is only null-checked by getClass and never read. $$changed gets bit
        // 0 set before it goes through z0.z_2.D.
        final int changed = z0.z_2.D(this.$$changed | 0x1);
        ZenmeTecContent.PageDots($pagerState, $pageCount, this.$dotColor, $enabled, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
