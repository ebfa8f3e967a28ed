/*
 * Corner size fixed in pixels, returned unchanged whatever the shape size or density.
 */
package corners;

import app.density.Measurable;

public final class PxCornerSize implements CornerSize {

    public final float px;

    public PxCornerSize(float px) {
        this.px = px;
    }

    @Override
    public float toPx(long shapeSize, Measurable density) {
        return px;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PxCornerSize)) return false;
        // Equality and hashCode both use the raw pixel float, compared with Float.compare.
        return Float.compare(px, ((PxCornerSize) other).px) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(px);
    }

    @Override
    public String toString() {
        return "CornerSize(size = " + px + ".px)";
    }
}
