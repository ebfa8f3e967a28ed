/*
 * Immutable record of one text-search hit: the page, the index of its first character, how many
 * characters it spans, and a list of rectangles for it.
 */
package pdf.annotation;

import java.util.ArrayList;

public final class PdfSearchMatch {
    public final int pageIndex;
    public final int charIndex;
    public final int charCount;
    public final ArrayList rectsPt;

    public PdfSearchMatch(int pageIndex, int charIndex, int charCount, ArrayList rectsPt) {
        this.pageIndex = pageIndex;
        this.charIndex = charIndex;
        this.charCount = charCount;
        // Keeps the caller's list itself, so later changes to that list change this match's
        // equality and hash.
        this.rectsPt = rectsPt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PdfSearchMatch)) return false;
        PdfSearchMatch other = (PdfSearchMatch) o;
        // The rectangle lists compare element by element in order, so the same rectangles in
        // another order make a different match.
        return pageIndex == other.pageIndex
                && charIndex == other.charIndex
                && charCount == other.charCount
                && rectsPt.equals(other.rectsPt);
    }

    @Override
    public final int hashCode() {
        int result = pageIndex;
        result = 31 * result + charIndex;
        result = 31 * result + charCount;
        result = 31 * result + rectsPt.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "PdfSearchMatch(pageIndex=" + pageIndex + ", charIndex=" + charIndex + ", charCount=" + charCount + ", rectsPt=" + rectsPt + ")";
    }
}
