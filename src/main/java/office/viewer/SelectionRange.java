/*
 * Immutable pair of long positions marking a selection's start and end, with value equality over
 * both fields and an OfficeSelectionRange(start=…, end=…) string form.
 */
package office.viewer;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class SelectionRange {
    public final long end;
    public final long start;

    public SelectionRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectionRange)) {
            return false;
        } else {
            SelectionRange range = (SelectionRange) other;
            return start != range.start ? false : end == range.end;
        }
    }

    public int hashCode() {
        // The hash is 31 × hash(start) + hash(end), which matches equals because equals compares
        // exactly these two fields.
        return Long.hashCode(this.end) + Long.hashCode(this.start) * 31;
    }

    public String toString() {
        StringBuilder builder = PdfViewHelpers.buildWithLong("OfficeSelectionRange(start=", this.start, ", end=");
        return builder.append(this.end).append(")").toString();
    }
}
