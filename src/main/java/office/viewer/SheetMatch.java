/*
 * Immutable sheet, row and column position of a spreadsheet search hit, as unpacked by
 * SheetNavigator.current. It has value equality over all three ints and an
 * OfficeSheetMatch(sheet=…, row=…, column=…) string form.
 */
package office.viewer;

import firebase.util.CommonUtils;

public final class SheetMatch {
    public final int sheet;
    public final int row;
    public final int column;

    public SheetMatch(int sheet, int row, int column) {
        super();
        this.sheet = sheet;
        this.row = row;
        this.column = column;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SheetMatch)) {
            return false;
        }
        SheetMatch match = (SheetMatch) other;
        if (sheet != match.sheet) {
            return false;
        }
        if (row != match.row) {
            return false;
        }
        return column == match.column;
    }

    public final int hashCode() {
        // Mixes sheet, row and column with multiplier 31, which are the same fields equals
        // compares.
        int hash = Integer.hashCode(this.sheet) * 31;
        hash = (hash + Integer.hashCode(row)) * 31;
        return hash + Integer.hashCode(this.column);
    }

    public final String toString() {
        StringBuilder builder = CommonUtils.buildSizeString(sheet, row, "OfficeSheetMatch(sheet=", ", row=", ", column=");
        return builder.append(column).append(")").toString();
    }
}
