/*
 * Wraps a native spreadsheet handle and caches its sheet names, a per-sheet flag and the current
 * cell selection. In background mode the constructor starts a daemon thread that runs the native
 * paged build while the caller goes on reading sheet data. selectCell skips the native prepare
 * call when the sheet, row, column and a key built from the sheet generation plus revision all
 * match the last success, and reload bumps revision to break that match. close stops and joins the
 * worker before it frees the handle, and zeroes the handle so later selections fail.
 */
package app.office;

import app.text.StringUtils2;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge;

public final class OfficeSheetPager implements Closeable {
    public static final ExecutorService EXECUTOR =
        Executors.newSingleThreadExecutor(new com.applovin.impl.communicator.a_2(4));

    /**
     * Added into every selection key, so each reload makes the cached selection miss.
     */
    public long revision;
    public boolean dirty;
    public long nativeHandle;
    public final boolean background;
    public final AtomicBoolean closed;
    public final Thread worker;
    /**
     * Key of the last successful selection.
     */
    public long lastKey;
    public int sheetCount;
    public String[] sheetNames;

    /**
     * A value of -1 in these fields means no cell is selected, so any real sheet index of 0 or
     * more misses the cache.
     */
    public int selSheet;
    public int selRow;
    public int selCol;
    public boolean[] sheetHidden;
    public final long[] stats;

    public OfficeSheetPager(long nativeHandle, boolean background) {
        this.nativeHandle = nativeHandle;
        this.background = background;
        this.closed = new AtomicBoolean(false);
        // The worker runs SheetPagerTask mode 0, which builds pages on this handle.
        this.worker =
            background
                ? new Thread(new SheetPagerTask(this, 0), "office-sheet-pager")
                : null;
        // A daemon worker does not keep the process alive while a build is still running.
        if (background) worker.setDaemon(true);
        if (worker != null) worker.start();
        this.lastKey = -1L;
        this.sheetCount = SheetBridge.sheetCount(this.nativeHandle);
        this.sheetNames = new String[this.sheetCount];
        for (int i = 0; i < this.sheetCount; i++) {
            this.sheetNames[i] = SheetBridge.sheetName(i, this.nativeHandle);
        }
        this.selSheet = -1;
        this.selRow = -1;
        this.selCol = -1;
        this.sheetHidden = new boolean[this.sheetCount];
        for (int i = 0; i < this.sheetCount; i++) {
            // Each entry is filled from sheetRightToLeft for that sheet index.
            this.sheetHidden[i] = SheetBridge.sheetRightToLeft(i, this.nativeHandle);
        }
        this.stats = new long[3];
    }

    public final void close() {
        // Only the first caller gets past this check, so close runs once even when several threads
        // call it.
        if (!closed.compareAndSet(false, true)) return;
        if (background) {
            // Asks the native build to stop before the join below waits for the worker to finish.
            SheetBridge.cancelPaged(nativeHandle);
        }
        InterruptedException interrupted = null;
        if (worker != null) {
            while (true) {
                try {
                    // Waits for buildPaged to return so the handle is not freed while the worker
                    // still uses it.
                    worker.join();
                    break;
                } catch (InterruptedException e) {
                    // The interrupt is kept and rethrown unchecked once the handle is freed,
                    // because close declares no checked exceptions.
                    interrupted = e;
                }
            }
        }
        synchronized (this) {
            long h = nativeHandle;
            if (h != 0L) {
                SheetBridge.close(h);
                // A zero handle makes selectCell return false and keeps this block from closing
                // the handle twice.
                nativeHandle = 0L;
                selSheet = -1;
            }
        }
        if (interrupted != null) throw sneakyThrow(interrupted);
    }

    public final void reload() {
        // Changes every future selection key, so reselecting the same cell calls prepareSheet
        // again.
        revision++;
        selSheet = -1;
        this.sheetCount = SheetBridge.sheetCount(this.nativeHandle);
        this.sheetNames = new String[this.sheetCount];
        for (int i = 0; i < this.sheetCount; i++) {
            this.sheetNames[i] = SheetBridge.sheetName(i, this.nativeHandle);
        }
        this.sheetHidden = new boolean[this.sheetCount];
        for (int i = 0; i < this.sheetCount; i++) {
            this.sheetHidden[i] = SheetBridge.sheetRightToLeft(i, this.nativeHandle);
        }
    }

    public final OfficeSheetLink getLink(int sheet, int row, int col) {
        String[] outLink = SheetBridge.cellHyperlink(sheet, row, col, nativeHandle);
        // The native call must return a type code and a target; with fewer than two entries there
        // is no link.
        if (outLink == null || outLink.length < 2) return null;
        Integer linkType = StringUtils2.parseIntOrNull(outLink[0]);
        SheetLinkType type;
        // Codes 2, 3 and 4 map to DOCUMENT, EMAIL and FILE. Anything else, including text that
        // does not parse, becomes URL, so for example {"3", "x"} gives an EMAIL link to "x".
        if (linkType != null && linkType == 2) {
            type = SheetLinkType.DOCUMENT;
        } else if (linkType != null && linkType == 3) {
            type = SheetLinkType.EMAIL;
        } else if (linkType != null && linkType == 4) {
            type = SheetLinkType.FILE;
        } else {
            type = SheetLinkType.URL;
        }
        return new OfficeSheetLink(type, outLink[1]);
    }

    public final boolean isWorkerAlive() {
        return worker != null && worker.isAlive();
    }

    public final boolean selectCell(int sheet, int row, int col) {
        if (nativeHandle == 0L) return false;
        // The sheet generation is only queried while the background pager is open; otherwise the
        // key is just revision. For example, generation 5 plus revision 2 gives a key of 7.
        long key = background && !closed.get()
            ? SheetBridge.sheetGeneration(sheet, nativeHandle)
            : 0L;
        key += revision;
        // The same cell with the same key means the native side is already prepared for it.
        if (sheet == selSheet && row == selRow && col == selCol && key == lastKey) {
            return true;
        }
        if (!SheetBridge.prepareSheet(sheet, row, col, nativeHandle)) {
            return false;
        }
        // The selection is recorded only after a successful prepare, so a failed call keeps the
        // previous selection cached.
        lastKey = key;
        selSheet = sheet;
        selRow = row;
        selCol = col;
        return true;
    }

    public final String sheetName(int sheet) {
        // An out-of-range index returns an empty name rather than throwing.
        if (sheet >= 0 && sheet < sheetNames.length) return sheetNames[sheet];
        return "";
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the checked exception passes out unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
