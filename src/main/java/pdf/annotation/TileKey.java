/*
 * Value key for one tile, addressed by page, row, column and a generation number; equality and
 * hashing use all four fields, so keys that differ only in gen never match.
 */
package pdf.annotation;

public final class TileKey {
    public final int gen;
    public final int page;
    public final int row;
    public final int col;

    /**
     * Arguments come in page, row, col, gen order, which differs from the order the fields are
     * declared in.
     */
    public TileKey(int page, int row, int col, int gen) {
        this.page = page;
        this.row = row;
        this.col = col;
        this.gen = gen;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TileKey)) return false;
        TileKey other = (TileKey) o;
        return page == other.page && row == other.row && col == other.col && gen == other.gen;
    }

    @Override
    public final int hashCode() {
        int result = page;
        result = 31 * result + row;
        result = 31 * result + col;
        result = 31 * result + gen;
        return result;
    }

    @Override
    public final String toString() {
        return "TileKey(page=" + page + ", row=" + row + ", col=" + col + ", gen=" + gen + ")";
    }
}
