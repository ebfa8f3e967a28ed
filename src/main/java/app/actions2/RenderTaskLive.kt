/*
 * Applies a loaded font to a text-edit range of a PDF session, re-renders the current page and
 * reports the outcome (the primary constructor is private). The native office slideshow's job is
 * left out: that viewer is not built (the first-commit class stands whole in office.viewer, pending
 * with it).
 */
package app.actions2

import android.graphics.Bitmap
import android.util.Log
import com.lorvivo.editor.pdf.PdfiumBridge
import resolver.FontResolver

class RenderTask private constructor(
    private val mode: Int,
    private val startIndex: Int,
    private val endIndex: Int,
    private val width: Int,
    private val height: Int,
    private val target: Any?,
    private val payload: Any?,
    private val callback: Any?,
) : Runnable {

    constructor(target: PdfSession, startIndex: Int, endIndex: Int, payload: FontResolver, width: Int, height: Int, callback: DispatchLambda) :
        this(0, startIndex, endIndex, width, height, target, payload, callback)

    override fun run() {
        when (mode) {
            0 -> {
                val session = target as PdfSession
                val prefs = payload as FontResolver
                val listener = callback as DispatchLambda
                var ok = false
                var bmp: Bitmap? = null
                var sel: IntArray? = null
                var rejectCode = 0
                val page: PageHandle? = if (session.editHandle == 0L) null else session.getPage(session.currentPage)
                if (page != null) {
                    val out = PdfiumBridge.nativeEditApplyFont(session.editHandle, startIndex, endIndex, session.loadFont(prefs))
                    // ok is true only when the first returned float is positive, and an empty
                    // result counts as 0. For example, [] or [0.0] give false and [1.0] gives
                    // true.
                    ok = (if (out.isEmpty()) 0.0f else out[0]) > 0.0f
                    rejectCode = PdfSession.readErrorCode(out)
                    if (rejectCode != 0) Log.d("PdfSession", "editApplyFont REFUSED code=" + rejectCode + " sel=[" + startIndex + "," + endIndex + ") page=" + session.currentPage)
                    session.fillTextPageFromEdit(page)
                    session.pinPage(page)
                    if (width > 0 && height > 0) {
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        // A bitmap is created only for positive width and height, and it is kept
                        // only when rendering succeeds, so bmp may stay null.
                        if (PdfiumBridge.nativeRenderPage(page.pagePtr, bitmap, width, height, session.renderFlag)) bmp = bitmap
                    }
                    val r = PdfiumBridge.nativeEditRunRange(session.editHandle)
                    sel = if (r.size == 2) r else null
                }
                // The page number is read once here, so the listener receives the value as it
                // stood at posting time.
                val currentPage = session.currentPage
                session.mainHandler.post { listener.invoke(ok, bmp, sel) }
            }
        }
    }
}
