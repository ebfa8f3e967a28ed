/*
 * Immutable value holding a page's width, height and origin in points, with value equality and a
 * readable toString.
 */
package app.actions2;

public final class PageSize {
    public final float widthPt;
    public final float heightPt;
    public final float originXPt;
    public final float originYPt;

    public PageSize(float widthPt, float heightPt, float originXPt, float originYPt) {
        this.widthPt = widthPt;
        this.heightPt = heightPt;
        this.originXPt = originXPt;
        this.originYPt = originYPt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageSize)) {
            return false;
        }
        PageSize pt = (PageSize) other;
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // Two sizes are therefore equal exactly when all four floats are identical.
        if (Float.compare(this.widthPt, pt.widthPt) != 0) return false;
        if (Float.compare(this.heightPt, pt.heightPt) != 0) return false;
        if (Float.compare(this.originXPt, pt.originXPt) != 0) return false;
        return Float.compare(this.originYPt, pt.originYPt) == 0;
    }

    @Override
    public int hashCode() {
        // Folds width, height and originX into a running hash with multiplier 31, then adds
        // originY's hash. It uses the same four fields as equals, so equal sizes hash alike.
        return Float.hashCode(this.originYPt) + ((Float.hashCode(this.widthPt) * 31 + Float.hashCode(this.heightPt)) * 31 + Float.hashCode(this.originXPt)) * 31;
    }

    @Override
    public String toString() {
        return "PageSizePt(widthPt=" + this.widthPt + ", heightPt=" + this.heightPt + ", originXPt=" + this.originXPt + ", originYPt=" + this.originYPt + ")";
    }
}
