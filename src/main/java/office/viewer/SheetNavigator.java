/*
 * Steps a cursor through an array of packed spreadsheet match positions and reports where it
 * landed. move shifts index by a direction, wrapping or stopping at the ends. current then unpacks
 * the entry at index into a SheetMatch and pairs it with a one-based position, the entry count and
 * the wrap flags.
 */
package office.viewer;

import kotlin.ranges.RangesKt;

public final class SheetNavigator {
    public static final long[] EMPTY = new long[0];
    public long[] words;
    public int index;
    public boolean wrapped;

    /**
     * Requires a non-empty words array and an index inside it; otherwise the array read throws.
     */
    public final OfficeSheetFindResult current() {
        int position = index;
        long[] entries = words;
        int count = entries.length;
        boolean isWrapped = wrapped;
        // For example, packed = (2 << 40) | (5 << 16) | 3 unpacks to sheet 2, row 5, column 3.
        long packed = entries[position];
        // Each entry packs the sheet (bits 40 and up), the row (bits 16-39) and the column (bits 0-15).
        SheetMatch match = new SheetMatch((int) (packed >>> 40), (int) (packed >>> 16 & 16777215L), (int) (packed & 65535L));
        // The position is reported one-based, so index 0 of 4 entries becomes 1 of 4.
        return new OfficeSheetFindResult(position + 1, count, isWrapped, match, false, false);
    }

    public final OfficeSheetFindResult move(int direction, boolean wrap) {
        long[] entries = words;
        OfficeSheetFindResult result;
        // With no entries, index is left untouched and the result has zero position, zero count
        // and no match.
        if (entries.length != 0) {
            int position = index;
            int count = entries.length;
            FindStep step;
            if (count <= 0) {
                step = FindStep.NONE;
            } else {
                int target = position + direction;
                if (target >= 0 && target < count) {
                    step = new FindStep(target, false, false);
                } else if (wrap) {
                    // floorMod brings an out-of-range target back inside the array. For example,
                    // index 0 moved by -1 over 5 entries lands on 4 and is marked wrapped.
                    step = new FindStep(Math.floorMod(target, count), true, false);
                } else {
                    // Without wrapping, the cursor comes from c_2.n applied to the current index
                    // and the bounds 0 and count - 1, and the step is marked as having reached an
                    // end.
                    step = new FindStep(RangesKt.coerceIn(position, 0, count - 1), false, true);
                }
            }

            index = step.cursor;
            OfficeSheetFindResult found = this.current();
            result = found.copy(found.getOrdinal(), found.getTotal(), found.getTruncated(), found.getMatch(), step.wrapped, step.endReached);
        } else {
            result = new OfficeSheetFindResult(0, 0, this.wrapped, null, false, false);
        }

        return result;
    }
}
