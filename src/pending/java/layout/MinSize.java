/*
 * Holds a minimum size that must be greater than zero. Instances compare equal when their sizes
 * are nearly equal.
 */
package layout;

import density.Dimens;

public final class MinSize {
    public final float minSize;

    public MinSize(float f) {
        this.minSize = f;
        // Zero and negative values, such as 0f or -2f, are rejected with an
        // IllegalArgumentException whose message shows the value in dp.
        if (((double) f) <= 0.0d) {
            throw new IllegalArgumentException(("Provided min size " + Dimens.toDpString(f) + " should be larger than zero.").toString());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof MinSize) && Dimens.nearlyEquals(this.minSize, ((MinSize) obj).minSize);
    }

    @Override
    public final int hashCode() {
        // Nearly equal sizes must share a hash code, so all instances hash alike.
        return MinSize.class.hashCode();
    }
}
