/*
 * Immutable rectangle given by left, top, right and bottom floats, as produced by TextBoxLayout
 * for highlighted runs of text, with value equality, hashing and a Box(…) string form.
 */
package office.viewer;

public final class BoundingBox {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public BoundingBox(float left, float top, float right, float bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoundingBox)) {
            return false;
        }
        BoundingBox box = (BoundingBox) other;
        // Float.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, unlike ==.
        if (Float.compare(left, box.left) != 0) {
            return false;
        }
        if (Float.compare(top, box.top) != 0) {
            return false;
        }
        if (Float.compare(right, box.right) != 0) {
            return false;
        }
        return Float.compare(bottom, box.bottom) == 0;
    }

    public final int hashCode() {
        // Each field is mixed in with multiplier 31 in the order left, top, right, bottom, which
        // are the same fields equals compares.
        int hash = Float.hashCode(this.left) * 31;
        hash = (hash + Float.hashCode(top)) * 31;
        hash = (hash + Float.hashCode(this.right)) * 31;
        return hash + Float.hashCode(this.bottom);
    }

    public final String toString() {
        return "Box(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
