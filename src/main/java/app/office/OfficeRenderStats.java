/*
 * Mutable rendering counters that other code writes and toString formats on one line. Time fields
 * are kept in nanoseconds and printed in microseconds using integer division, so anything under
 * 1000 ns shows as 0.
 */
package app.office;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class OfficeRenderStats {
    public long frames;
    public long queries;
    /**
     * toString prints cellsUsed and cellCapacity together as cells=used/capacity.
     */
    public int cellsUsed;
    public int cellCapacity;
    public int allocationsInDraw;
    public long queryNanos;
    public long prepareNanos;
    /**
     * Printed as worstQueryUs, converted the same way as the other time fields.
     */
    public long worstQueryNanos;

    @Override
    public final String toString() {
        long frames = this.frames;
        long queries = this.queries;
        int cellsUsed = this.cellsUsed;
        int cellCapacity = this.cellCapacity;
        int allocations = this.allocationsInDraw;
        // Integer division truncates, so 2,499,999 ns prints as 2499 rather than 2500.
        long queryUs = this.queryNanos / 1000;
        long prepareUs = this.prepareNanos / 1000;
        long worstQueryUs = this.worstQueryNanos / 1000;
        StringBuilder buildWithLong = PdfViewHelpers.buildWithLong("frames=", frames, " queries=");
        buildWithLong.append(queries);
        buildWithLong.append(" cells=");
        buildWithLong.append(cellsUsed);
        buildWithLong.append("/");
        buildWithLong.append(cellCapacity);
        buildWithLong.append(" allocInDraw=");
        buildWithLong.append(allocations);
        // The helper appends the label, the value and the next label, and prepareUs then completes
        // that pair.
        PdfViewHelpers.appendStringLongString(buildWithLong, " queryUs=", queryUs, " prepareUs=");
        buildWithLong.append(prepareUs);
        buildWithLong.append(" worstQueryUs=");
        buildWithLong.append(worstQueryUs);
        return buildWithLong.toString();
    }
}
