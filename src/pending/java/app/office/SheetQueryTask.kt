/*
 * Searches one sheet for a query and posts the outcome to the view's main handler. The native find
 * call runs while holding the sheet's lock and is timed with nanoTime. The match array, the count
 * slot, the starting row and column, the limit, the callback and the elapsed time are then handed
 * to a SelectionListener.
 */
package app.office

import app.editor.CallbackAdapter
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge

class SheetQueryTask(
    private val sheet: OfficeSheetPager,
    private val query: String,
    private val matchCase: Boolean,
    private val view: GridEditorView,
    private val sheetIndex: Int,
    private val row: Int,
    private val column: Int,
    private val limit: Int,
    private val callback: CallbackAdapter
) :
    Runnable {
    override fun run() {
        val iArr = IntArray(1)
        val nanoTime = System.nanoTime()
        val ptr: LongArray
        synchronized(sheet) {
            val nativeHandle = sheet.nativeHandle
            // A zero handle or a null native result both give an empty array, so the listener
            // always gets a non-null array.
            if (nativeHandle == 0L) {
                ptr = LongArray(0)
            } else {
                ptr = SheetBridge.find(
                    nativeHandle,
                    query,
                    matchCase,
                    iArr
                ) ?: LongArray(0)
            }
        }
        val elapsed = System.nanoTime() - nanoTime
        view.mainHandler.post(
            SelectionListener(
                view,
                sheetIndex,
                query,
                ptr,
                iArr,
                row,
                column,
                limit,
                callback,
                matchCase,
                elapsed
            )
        )
    }
}
