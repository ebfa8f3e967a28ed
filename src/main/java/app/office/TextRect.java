/*
 * Stores an axis-aligned box on one page, given as float edges and a page index, with value
 * equality. Callers pass the page index last to the constructor even though it is the first field
 * compared and hashed.
 */
package app.office;

public final class TextRect {
    public final int pageIndex;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public TextRect(float left, float top, float right, float bottom, int pageIndex) {
        this.pageIndex = pageIndex;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextRect)) return false;

        TextRect otherBox = (TextRect) o;
        if (this.pageIndex != otherBox.pageIndex) return false;
        // Float.compare makes NaN edges equal to each other and keeps 0.0 and -0.0 apart, in line
        // with the float hashing below.
        if (Float.compare(this.left, otherBox.left) != 0) return false;
        if (Float.compare(this.top, otherBox.top) != 0) return false;
        if (Float.compare(this.right, otherBox.right) != 0) return false;

        return Float.compare(this.bottom, otherBox.bottom) == 0;
    }

    public final int hashCode() {
        // The page index is multiplied by 31, left, top and right are folded in through
        // combineHash with multiplier 31, and the hash of bottom is added last.
        int result = Integer.hashCode(pageIndex) * 31;
        result = (result + Float.hashCode(left)) * 31;
        result = (result + Float.hashCode(top)) * 31;
        result = (result + Float.hashCode(right)) * 31;
        return Float.hashCode(bottom) + result;
    }

    public final String toString() {
        return "OfficeTextBox(pageIndex=" + pageIndex + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
