/*
 * Runs one of two jobs against an OfficeSheetPager, chosen by mode. Mode 0 builds the pager's
 * pages through the native bridge on the calling thread, and any other mode closes the pager.
 */
package app.office;

import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge;

public final class SheetPagerTask implements Runnable {
    public final int mode;
    public final OfficeSheetPager sheet;

    public SheetPagerTask(OfficeSheetPager sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Sets the thread priority to 10 before the long native build starts.
                android.os.Process.setThreadPriority(10);
                SheetBridge.buildPaged(sheet.nativeHandle);
                return;
            default:
                sheet.close();
                return;
        }
    }
}
