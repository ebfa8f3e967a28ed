/*
 * Corner size given as a percentage of the shape's base length, checked to lie between 0 and 100
 * inclusive.
 */
package corners;

import app.density.Measurable;

import geometry.PackedSize;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    /**
     * @param percent percentage of the shape size used for the corner, from 0 to 100
     */
    public PercentCornerSize(float percent) {
        this.percent = percent;
        // Both 0 and 100 pass the check. A value outside that range throws from the constructor,
        // so no instance is returned.
        if (percent < 0 || percent > 100) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public float toPx(long shapeSize, Measurable density) {
        float baseLength = PackedSize.baseLength(shapeSize);
        // Example: 50 percent of a base length of 120 px gives 0.5 * 120 = 60 px; the density is
        // not used.
        return percent / 100.0f * baseLength;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PercentCornerSize)) return false;
        // Float.compare is used, so equality tracks the exact stored float, matching
        // Float.hashCode below.
        return Float.compare(percent, ((PercentCornerSize) other).percent) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(percent);
    }

    @Override
    public String toString() {
        return "CornerSize(size = " + percent + "%)";
    }
}
