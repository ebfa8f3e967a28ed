/*
 * Immutable state of one search hit in a slide document: its ordinal out of total, its slide
 * index, its character range, and whether reaching it wrapped or stopped at an end. The mask
 * constructor builds a plain match with both flags false and can blank the character range. copy
 * keeps the position fields of an existing match and replaces the flags. Equality, hashing and
 * toString cover all seven fields.
 */
package office.viewer;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;
import firebase.util.CommonUtils;

public final class SearchMatch {
    /**
     * Mask 120 sets bits 8 and 16, so the default is ordinal 0 of 0, slide -1 and character range
     * -1 to -1, neither wrapped nor at an end. The other set bits are ignored by this constructor.
     */
    public static final SearchMatch DEFAULT = new SearchMatch(0, 0, -1, 0, 0, 120);
    public final int charEnd;
    public final boolean endReached;
    public final int charStart;
    public final int slideIndex;
    public final int ordinal;
    public final int total;
    public final boolean wrapped;

    // Mask bit 8 resets charStart and mask bit 16 resets charEnd to -1.
    public SearchMatch(int ordinal, int total, int slideIndex, int charStart, int charEnd, int mask) {
        // Both flags start false here. For example, mask 8 with charStart 4 and charEnd 9 gives a
        // range of -1 to 9.
        this(ordinal, total, slideIndex, false, false, (mask & 8) != 0 ? -1 : charStart, (mask & 16) != 0 ? -1 : charEnd);
    }

    public SearchMatch(int ordinal, int total, int slideIndex, boolean wrapped, boolean endReached, int charStart, int charEnd) {
        super();
        this.ordinal = ordinal;
        this.total = total;
        this.slideIndex = slideIndex;
        this.charStart = charStart;
        this.charEnd = charEnd;
        this.wrapped = wrapped;
        this.endReached = endReached;
    }

    /**
     * Only the flags can change. Ordinal, total, slide and character range always come from the
     * source.
     */
    public static SearchMatch copy(SearchMatch from, boolean wrapped, boolean endReached, int mask) {
        int ordinal = from.ordinal;
        int total = from.total;
        int slideIndex = from.slideIndex;
        int charStart = from.charStart;
        int charEnd = from.charEnd;
        // Mask bit 64 keeps the source's endReached value.
        boolean reached = (mask & 64) != 0 ? from.endReached : endReached;
        // wrapped always comes from the argument; no mask bit keeps the source's value.
        return new SearchMatch(ordinal, total, slideIndex, wrapped, reached, charStart, charEnd);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchMatch)) {
            return false;
        } else {
            SearchMatch match = (SearchMatch) other;
            if (ordinal != match.ordinal) {
                return false;
            } else if (total != match.total) {
                return false;
            } else if (slideIndex != match.slideIndex) {
                return false;
            } else if (charStart != match.charStart) {
                return false;
            } else if (charEnd != match.charEnd) {
                return false;
            } else if (wrapped != match.wrapped) {
                return false;
            } else {
                return endReached == match.endReached;
            }
        }
    }

    public final int hashCode() {
        // Mixes ordinal, total, slideIndex, charStart, charEnd, wrapped and endReached in turn
        // with multiplier 31, which are exactly the fields equals compares.
        int hash = Integer.hashCode(this.ordinal) * 31;
        hash = (hash + Integer.hashCode(total)) * 31;
        hash = (hash + Integer.hashCode(slideIndex)) * 31;
        hash = (hash + Integer.hashCode(charStart)) * 31;
        hash = ((hash + Integer.hashCode(charEnd)) * 31 + Boolean.hashCode(wrapped)) * 31;
        return hash + Boolean.hashCode(this.endReached);
    }

    public final String toString() {
        // The string starts with Match(ordinal= and lists every field in the same order, ending
        // with endReached and a closing parenthesis.
        StringBuilder builder = CommonUtils.buildSizeString(ordinal, total, "Match(ordinal=", ", total=", ", slideIndex=");
        builder.append(slideIndex).append(", charStart=").append(charStart).append(", charEnd=");
        return PdfViewHelpers.appendBooleanAndString(builder.append(charEnd).append(", wrapped=").append(wrapped).append(", endReached="), endReached, ")");
    }
}
