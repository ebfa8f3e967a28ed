/*
 * Runs one of three reads on a PageDataProvider's layout, chosen by kind. Kinds 0 and 1 fetch int
 * arrays from the native handle through LayoutBridge. Any other kind walks the DisplayListReader
 * and builds a LayoutSnapshot of parallel arrays with one element per run index. While it reads,
 * it holds a use count under the provider's lock, and if a close was requested in the meantime,
 * the last reader to finish carries it out.
 */
package app.office;

import java.util.ArrayList;

import app.collections.ListUtils;
import app.layout.DisplayListReader;
import functions.Invokable;
import office.viewer.LayoutSnapshot;
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge;

public final class LayoutTask implements Invokable {
    public final int kind;
    public final PageDataProvider layout;

    public LayoutTask(PageDataProvider layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        int i;
        switch (this.kind) {
            case 0:
                PageDataProvider snapshot = this.layout;
                long handle = snapshot.layout.handle;
                // A handle of 0 means the bridge is not called. Either way the caller gets a
                // non-null array, which may be empty.
                int[] spans = handle == 0L ? null : LayoutBridge.u(handle);
                return spans == null ? new int[0] : spans;
            case 1:
                PageDataProvider snapshot2 = this.layout;
                long handle2 = snapshot2.layout.handle;
                // Same guard as kind 0, but for the second bridge read.
                int[] data = handle2 == 0L ? null : LayoutBridge.g(handle2);
                return data == null ? new int[0] : data;
            default:
                PageDataProvider snapshot3 = this.layout;
                Object o = snapshot3.lock;
                int gen;
                // Checking closed and incrementing activeUsers in one locked block means a read
                // never starts on a closed layout, and the finally block can rely on the count.
                synchronized (o) {
                    if (snapshot3.closed) {
                        throw new IllegalStateException("the layout is closed");
                    }
                    gen = snapshot3.activeUsers;
                    snapshot3.activeUsers = gen + 1;
                }
                try {
                    DisplayListReader grid2 = snapshot3.layout.reader;
                    ArrayList textRow = new ArrayList();
                    ArrayList columnStart = new ArrayList();
                    ArrayList columnEnd = new ArrayList();
                    ArrayList offsetStart = new ArrayList();
                    ArrayList offsetEnd = new ArrayList();
                    int tokenEnd = grid2.entryCount;
                    // For each entry i, the inner loop visits indices from runStart up to runStart
                    // plus runLength, and also stops at entryOffset. For example, start 3 with
                    // length 2 visits 3 and 4, and each adds one row tagged i.
                    for (i = 0; i < tokenEnd; i++) {
                        int tokenLength = grid2.getRunStart(i);
                        int runEnd = grid2.getRunLength(i) + tokenLength;
                        while (true) {
                            if (tokenLength >= runEnd || tokenLength >= grid2.entryOffset) break;
                            int attrStart = grid2.getStrokeIndex(tokenLength);
                            int attrEnd = grid2.getBorderIndex(tokenLength) + attrStart;
                            long lo = -1;
                            long hi = -1;
                            // Widest non-empty offset range over the entry's attributes; -1 when none
                            for (int a = attrStart; a < attrEnd && a < grid2.tableSize; a++) {
                                // Attributes flagged italic, locked or bold add no offsets.
                                if (grid2.isItalic(a) || grid2.isLocked(a) || grid2.isBold(a)) {
                                    continue;
                                }
                                long cLo = grid2.getRunBegin(a);
                                long cHi = grid2.getRunEnd(a);
                                // Only ranges whose end is greater than their begin count. Ranges
                                // [10,20) and [5,12) give lo 5 and hi 20. If none qualify, both
                                // stay -1.
                                if (cHi > cLo) {
                                    if (lo < 0 || cLo < lo) {
                                        lo = cLo;
                                    }
                                    if (cHi > hi) {
                                        hi = cHi;
                                    }
                                }
                            }
                            // Each pass adds exactly one element to all five lists, so the final
                            // arrays have the same length and line up by index.
                            textRow.add(Integer.valueOf(i));
                            columnStart.add(Integer.valueOf(grid2.getFontIndex(tokenLength)));
                            // Column end is the font index plus the format index of the same
                            // element. For example, 4 and 3 give 7.
                            columnEnd.add(Integer.valueOf(grid2.getFontIndex(tokenLength) + grid2.getFormatIndex(tokenLength)));
                            offsetStart.add(Long.valueOf(lo));
                            offsetEnd.add(Long.valueOf(hi));
                            tokenLength++;
                        }
                    }
                    return new LayoutSnapshot(ListUtils.toIntArray(textRow), ListUtils.toIntArray(columnStart), ListUtils.toIntArray(columnEnd), ListUtils.toLongArray(offsetStart), ListUtils.toLongArray(offsetEnd));
                } finally {
                    // The last user performs a close that was requested while the layout was in use
                    boolean closeNow;
                    // Because this runs in finally, the count goes back down even when reading
                    // throws. closePending is cleared inside the lock so that only one thread
                    // closes, and performClose then runs outside the lock.
                    synchronized (snapshot3.lock) {
                        snapshot3.activeUsers--;
                        closeNow = snapshot3.activeUsers == 0 && snapshot3.closePending;
                        if (closeNow) {
                            snapshot3.closePending = false;
                        }
                    }
                    if (closeNow) {
                        snapshot3.performClose();
                    }
                }
        }
    }
}
