/*
 * Layout policy for exactly two stacked children, where the first child's height is derived from
 * $targetHeight unless $mode is 0.
 */
package app.compose;

import app.actions2.ViewActionFunction;

import i2.a1_2;

import java.util.List;

public final class MinSizeMeasurePolicy implements i2.q0_2 {
    public final int $mode;
    public final int $targetHeight;
    public final int $minTopHeight;

    public MinSizeMeasurePolicy(final int $mode, final int $targetHeight, final int $minTopHeight) {
        this.$mode = $mode;
        this.$targetHeight = $targetHeight;
        this.$minTopHeight = $minTopHeight;
    }

    // Measures the second child first, then gives the first child the remaining height
    // (at least $minTopHeight) and stacks both.
    @Override
    public final i2.r0_2 measure_3p2s80s(final i2.s0_2 $this$Layout, final List measurables, final long constraints) {
        $this$Layout.getClass();
        measurables.getClass();
        int width = j3.a_2.h(constraints);
        int nonNegative = 1;
        // Index 1 is read here and index 0 below, so at least two measurables are required. Both
        // children get width as the first two arguments of their constraints.
        a1_2 bottomPlaceable = ((i2.p0_2) measurables.get(1)).V(j3.b_2.b(width, width, 0, 12));
        int topHeight;
        if ($mode == 0) {
            topHeight = 0;
        } else {
            // Example: $targetHeight 500 and bottomPlaceable.b 120 give 380. With $minTopHeight
            // 400 the value is raised to 400, so totalHeight becomes 520, above the target.
            topHeight = $targetHeight - bottomPlaceable.b;
            int minTopHeight = this.$minTopHeight;
            if (topHeight < minTopHeight) {
                topHeight = minTopHeight;
            }
        }
        i2.p0_2 topMeasurable = (i2.p0_2) measurables.get(0);
        // A negative topHeight, which can only come from a negative $minTopHeight, is reported
        // through j3.i_2.a with this message.
        if (((topHeight < 0 ? 0 : nonNegative) & (width >= 0 ? 1 : 0)) == 0) {
            j3.i_2.a("width and height must be >= 0");
        }
        a1_2 topPlaceable = topMeasurable.V(j3.b_2.h(width, width, topHeight, topHeight));
        int totalHeight = bottomPlaceable.b + topHeight;
        ViewActionFunction placement = new ViewActionFunction(topPlaceable, bottomPlaceable, topHeight, 4);
        return $this$Layout.I(width, totalHeight, um.u_2.a, placement);
    }
}
