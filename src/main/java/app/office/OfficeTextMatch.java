/*
 * Value type for one search hit, made of its row, starting column and length. Equality covers all
 * three fields, so hits compare and deduplicate by content.
 */
package app.office;

public final class OfficeTextMatch {
    public final long row;

    public final int column;

    public final int length;

    public OfficeTextMatch(long row, int column, int length) {
        this.row = row;
        this.column = column;
        this.length = length;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeTextMatch)) return false;
        OfficeTextMatch officeTextMatch = (OfficeTextMatch) o;
        // Row is a long and is compared directly, so hits on different rows never match even when
        // their column and length agree.
        if (row != officeTextMatch.row) return false;
        if (column != officeTextMatch.column) return false;
        return length == officeTextMatch.length;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in with multiplier 31, using the same fields equals compares, so equal
        // matches always hash alike.
        int m = Long.hashCode(row) * 31;
        m = (m + Integer.hashCode(this.column)) * 31;
        return Integer.hashCode(this.length) + m;
    }

    @Override
    public final String toString() {
        return "OfficeTextMatch(row=" + row + ", column=" + column + ", length=" + length + ")";
    }
}
