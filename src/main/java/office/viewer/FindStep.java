/*
 * Immutable result of one find-cursor move: the new cursor position, whether the move wrapped
 * around the ends, and whether it stopped at an end instead. SheetNavigator.move builds one per
 * call and copies its cursor into its own index. Equality, hashing and toString cover all three
 * fields, so two steps are equal only when cursor, wrapped and endReached all match.
 */
package office.viewer;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class FindStep {
    /**
     * Sentinel for no step: cursor -1, neither wrapped nor at an end. SheetNavigator picks it when
     * there are no entries to move across.
     */
    public static final FindStep NONE = new FindStep(-1, false, false);

    public final boolean endReached;
    public final int cursor;
    public final boolean wrapped;

    public FindStep(int cursor, boolean wrapped, boolean endReached) {
        this.cursor = cursor;
        this.wrapped = wrapped;
        this.endReached = endReached;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FindStep) {
                FindStep step = (FindStep) other;
                if (this.cursor != step.cursor || this.wrapped != step.wrapped || this.endReached != step.endReached) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Folds all three fields into the hash, so steps that are equal by equals hash the same.
        return Boolean.hashCode(this.endReached) + (Integer.hashCode(this.cursor) * 31 + Boolean.hashCode(this.wrapped)) * 31;
    }

    public String toString() {
        return PdfViewHelpers.appendBooleanAndString(new StringBuilder("OfficeFindStep(cursor=").append(this.cursor)
                .append(", wrapped=").append(this.wrapped).append(", endReached="), this.endReached, ")");
    }
}
