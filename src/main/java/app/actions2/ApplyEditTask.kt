/*
 * Runs one edit against the open edit session on a worker thread and reports back on the main
 * thread. The supplied edit function receives the session's edit handle and returns floats.
 * Success and a refusal code are read from those floats. The current page's text is then refreshed
 * and the page pinned, and the page is rendered and the run range read. All results are posted in
 * one main-thread block, where the refusal code also goes to the pending callback.
 */
package app.actions2

import android.graphics.Bitmap
import android.util.Log
import app.editor.ThreeArgBitmapCallback
import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Applies one operation to the open edit session, re-renders the edited
 * page and posts the outcome to the main thread. A non-zero refusal code
 * is also reported through the session's pending callback.
 */
internal class ApplyEditTask(
    private val session: PdfSession,
    private val edit: (Long) -> FloatArray,
    private val op: String,
    private val selStart: Int,
    private val selEnd: Int,
    private val width: Int,
    private val height: Int,
    private val onResult: ThreeArgBitmapCallback
) : Runnable {

    override fun run() {
        var success = false
        var bitmap: Bitmap? = null
        var selection: IntArray? = null
        // The edit runs only with a non-zero edit handle and a loadable current page; otherwise
        // success stays false, bitmap and selection stay null, code is 0 and the result is still
        // posted.
        val nativeLoad = if (session.editHandle != 0L) session.getPage(session.currentPage) else null
        val code: Int
        if (nativeLoad != null) {
            val result = edit(session.editHandle)
            // Success means the first float is positive; an empty array reads as 0 and fails, so
            // [1.0, …] succeeds and [0.0] does not.
            success = (if (result.isNotEmpty()) result[0] else 0f) > 0.0f
            code = PdfSession.readTagCode(result)
            if (code != 0) {
                val page = session.currentPage
                Log.d(
                    "PdfSession",
                    "editApply-$op REFUSED code=$code sel=[$selStart,$selEnd) page=$page"
                )
            }
            // Both steps run after every edit, refused or not, so the page's text and pin state
            // follow the edit session.
            session.fillTextPageFromEdit(nativeLoad)
            session.pinPage(nativeLoad)
            // A zero or negative size skips rendering, so the callback gets a null bitmap even for
            // a successful edit.
            if (width > 0 && height > 0) {
                val textureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                if (PdfiumBridge.nativeRenderPage(
                        nativeLoad.pagePtr, textureBitmap, width, height, session.renderFlag
                    )
                ) {
                    bitmap = textureBitmap
                }
            }
            // A run range is a start/end pair; anything else means no range.
            val rect = PdfiumBridge.nativeEditRunRange(session.editHandle)
            selection   = if (rect.size != 2) null else rect
        } else {
            code = 0
        }
        // Read here, on the worker, so the refusal report names the page at the time of the edit
        // rather than whatever currentPage holds when the main thread runs the block.
        val currentPage = session.currentPage
        session.mainHandler.post {
            onResult(success, bitmap, selection)
            // Runs after onResult, only for a non-zero code, with 0 as the third argument.
            if (code != 0) session.pendingCallback?.invoke(code, currentPage, 0)
        }
    }
}
