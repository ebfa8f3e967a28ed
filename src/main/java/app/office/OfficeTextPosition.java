/*
 * Identifies a point in the text by page index and offset. toString always reports
 * leadingEdge=true, and hashCode adds Boolean.hashCode(true) as a constant term. equals compares
 * only the page index and the offset.
 */
package app.office;

public final class OfficeTextPosition {
    public final int pageIndex;
    public final long offset;

    public OfficeTextPosition(int pageIndex, long offset) {
        this.pageIndex = pageIndex;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeTextPosition)) return false;
        OfficeTextPosition officeTextPosition = (OfficeTextPosition) o;
        if (this.pageIndex != officeTextPosition.pageIndex) return false;
        // There is no edge field to compare, so page index and offset alone decide equality.
        if (this.offset != officeTextPosition.offset) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int m = Integer.hashCode(this.pageIndex) * 31;
        m = (m + Long.hashCode(this.offset)) * 31;
        // This constant shifts every hash by the same amount and has no effect on which positions
        // are equal.
        return m + Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "OfficeTextPosition(pageIndex=" + this.pageIndex + ", offset=" + this.offset + ", leadingEdge=true)";
    }
}
