/*
 * Corner size stored in dp and turned into pixels through the density, independent of the shape's
 * size.
 */
package corners;

import app.density.Dp;
import app.density.Measurable;

public final class DpCornerSize implements CornerSize {

    public final float size;

    public DpCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float toPx(long shapeSize, Measurable density) {
        // shapeSize is ignored, so the radius is the same for a small chip and a full-width card.
        return density.toPx(size);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Equality goes through Dp.equalsImpl on the raw dp values, and hashCode uses the same
        // float.
        return (other instanceof DpCornerSize && Dp.equalsImpl(size, ((DpCornerSize) other).size));
    }

    @Override
    public int hashCode() {
        return Float.hashCode(size);
    }

    @Override
    public String toString() {
        return "CornerSize(size = " + size + ".dp)";
    }
}
