/*
 * Immutable style holding a closed flag, an ARGB color and a width in dp, with copy, value
 * equality and hashing. toString always prints interiorArgb=0, although no such field is stored.
 */
package pdf.annotation;

public final class PolyStyle implements pdf.annotation.AnnotationStyle {

    public final boolean closed;

    public final int colorArgb;

    public final float widthDp;

    public PolyStyle(int colorArgb, float widthDp, boolean closed) {
        this.closed = closed;
        this.colorArgb = colorArgb;
        this.widthDp = widthDp;
    }

    /**
     * Bit 2 keeps the old color and bit 4 keeps the old width; bit 1 is never read, and closed
     * always comes from polyStyle. For example, mask 4 with color c gives color c and the old
     * width.
     */
    public static PolyStyle copy(PolyStyle polyStyle, int newColorArgb, float newWidthDp, int mask) {
        boolean closed = polyStyle.closed;
        int colorArgb = (mask & 2) != 0 ? polyStyle.colorArgb : newColorArgb;
        float widthDp = (mask & 4) != 0 ? polyStyle.widthDp : newWidthDp;
        polyStyle.getClass();
        polyStyle.getClass();
        return new PolyStyle(colorArgb, widthDp, closed);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PolyStyle) {
            PolyStyle that = (PolyStyle) other;
            return this.closed == that.closed && this.colorArgb == that.colorArgb && Float.compare(this.widthDp, that.widthDp) == 0;
        }
        return false;
    }

    public final int hashCode() {
        // Integer.hashCode(0) only adds 0; the real hash folds closed, colorArgb and widthDp in
        // that order.
        return Integer.hashCode(0) + ((Boolean.hashCode(this.closed) * 31 + Integer.hashCode(this.colorArgb)) * 31 + Float.hashCode(this.widthDp)) * 31;
    }

    public final String toString() {
        return "Poly(closed=" + this.closed + ", colorArgb=" + this.colorArgb + ", widthDp=" + this.widthDp + ", interiorArgb=0)";
    }
}
