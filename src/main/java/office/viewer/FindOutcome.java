/*
 * Immutable value for one search result: the hit's ordinal and the total count, the page index and
 * fraction that locate it, and three flags. Instances compare by value, and equals, hashCode and
 * toString all read the same seven fields. Two mask-driven paths use opposite bit meanings: in
 * copy a set bit keeps the existing value, while in the eight-argument constructor a set bit
 * resets the value to its default.
 */
package office.viewer;

import firebase.util.CommonUtils;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

/** The result of one search in the office viewer. */
public final class FindOutcome {

    /** Outcome with no hit. */
    public static final FindOutcome NONE = new FindOutcome(0, 0, -1, 0.0f, false, false, false, 120);

    public final int ordinal;

    public final int total;

    public final int pageIndex;

    public final float pageFraction;

    public final boolean truncated;

    public final boolean wrapped;

    public final boolean endReached;

    public FindOutcome(int ordinal, int total, int pageIndex, float pageFraction, boolean truncated, boolean wrapped, boolean endReached) {
        this.ordinal = ordinal;
        this.total = total;
        this.pageIndex = pageIndex;
        this.pageFraction = pageFraction;
        this.truncated = truncated;
        this.wrapped = wrapped;
        this.endReached = endReached;
    }

    /** Copies the outcome; a value whose bit in {@code mask} is clear is replaced. */
    public static FindOutcome copy(FindOutcome findOutcome, float newPageFraction, boolean newWrapped, boolean newEndReached, final int mask) {
        final int ordinal = findOutcome.ordinal;
        final int total = findOutcome.total;
        final int pageIndex = findOutcome.pageIndex;
        // Only pageFraction, wrapped and endReached can change, and bits 8, 32 and 64 keep them.
        // Example: copy(x, 0.5f, true, false, 8) keeps pageFraction and sets wrapped to true and
        // endReached to false.
        final float pageFraction = (mask & 8) != 0 ? findOutcome.pageFraction : newPageFraction;
        final boolean truncated = findOutcome.truncated;
        final boolean wrapped = (mask & 32) != 0 ? findOutcome.wrapped : newWrapped;
        final boolean endReached = (mask & 64) != 0 ? findOutcome.endReached : newEndReached;
        return new FindOutcome(ordinal, total, pageIndex, pageFraction, truncated, wrapped, endReached);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FindOutcome)) {
            return false;
        }
        final FindOutcome findOutcome = (FindOutcome) obj;
        // pageFraction goes through Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        return this.ordinal == findOutcome.ordinal && this.total == findOutcome.total && this.pageIndex == findOutcome.pageIndex && Float.compare(this.pageFraction, findOutcome.pageFraction) == 0 && this.truncated == findOutcome.truncated && this.wrapped == findOutcome.wrapped && this.endReached == findOutcome.endReached;
    }

    @Override
    public final int hashCode() {
        // Starts from ordinal's hash times 31 and folds in total, pageIndex, pageFraction,
        // truncated and wrapped in turn, passing 31 each time, then adds endReached's hash.
        int hash = Integer.hashCode(this.ordinal) * 31;
        int withTotal = (hash + Integer.hashCode(this.total)) * 31;
        int withPage = (withTotal + Integer.hashCode(this.pageIndex)) * 31;
        int mixed = (((withPage + Float.hashCode(this.pageFraction)) * 31 + Boolean.hashCode(this.truncated)) * 31 + Boolean.hashCode(this.wrapped)) * 31;
        return Boolean.hashCode(this.endReached) + mixed;
    }

    @Override
    public final String toString() {
        // The first helper receives the ordinal, the total and the labels around them; pageIndex
        // is appended next.
        StringBuilder builder = CommonUtils.buildSizeString(this.ordinal, this.total, "OfficeFindOutcome(ordinal=", ", total=", ", pageIndex=");
        builder.append(this.pageIndex);
        builder.append(", pageFraction=");
        builder.append(this.pageFraction);
        builder.append(", truncated=");
        PdfViewHelpers.appendFlags(builder, this.truncated, ", wrapped=", this.wrapped, ", endReached=");
        return PdfViewHelpers.appendAndBuild(builder, this.endReached, ")");
    }

    /**
     * Bits 8, 16, 32 and 64 reset pageFraction to -1.0 and the three flags to false, ignoring the
     * passed values. NONE uses 120, all four bits, so it holds ordinal 0, total 0, pageIndex -1
     * and pageFraction -1.0 despite the 0.0 it passes.
     */
    public FindOutcome(int ordinal, int total, int pageIndex, float pageFraction, boolean truncated, boolean wrapped, boolean endReached, int mask) {
        this(ordinal, total, pageIndex, (mask & 8) != 0 ? -1.0f : pageFraction, (mask & 16) != 0 ? false : truncated, (mask & 32) != 0 ? false : wrapped, (mask & 64) != 0 ? false : endReached);
    }
}
