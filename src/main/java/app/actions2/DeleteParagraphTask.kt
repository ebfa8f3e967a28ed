/*
 * Deletes a text block by opening it in an edit session, setting its text to empty and closing the
 * session straight away. Any edit session already open is closed first. Its returned pointer
 * becomes the cached page's editPtr, and the session's editHandle and currentPage are cleared. The
 * page is grouped before the block is opened. Closing the new session also clears editHandle and
 * currentPage, so the task never leaves a session open. The result pair is always posted to the
 * main thread.
 */
package app.actions2

import android.graphics.Bitmap
import android.util.Log
import app.editor.AnnotationMergeCallback
import com.lorvivo.editor.pdf.PdfiumBridge
import kotlin.jvm.internal.Ref

/**
 * Deletes one text block of a page: the block is opened for editing, its
 * text is replaced by an empty string and the edit session is closed
 * again. On success the page's text page is reloaded; the page is
 * re-rendered whenever the block could be opened.
 */
internal class DeleteParagraphTask(
    private val session: PdfSession,
    private val pageIndex: Int,
    private val blockIndex: Int,
    private val width: Int,
    private val height: Int,
    private val onResult: AnnotationMergeCallback
) : Runnable {
    override fun run() {
        // Both holders start as false and null, so any early exit posts (false, null).
        val succeeded = Ref.BooleanRef()
        val bitmap = Ref.ObjectRef<Bitmap?>()
        val page = session.getPage(pageIndex)

        if (page != null
            && session.docHandle != 0L
            && blockIndex >= 0
        ) {
            // Close any edit session that is still open.
            if (session.editHandle != 0L) {
                // The pointer returned on close is kept as the cached current page's editPtr only
                // when it is non-zero and that cache entry exists.
                val stale = PdfiumBridge.nativeEditCancel(session.editHandle)
                val cacheEntry = session.pageCache[session.currentPage]
                if (cacheEntry != null && stale != 0L) {
                    cacheEntry.editPtr = stale
                }
                session.editHandle = 0L
                session.currentPage = -1
            }

            // Grouping uses the same document, page pointer and loaded text page that the block
            // open below receives.
            PdfiumBridge.nativeGroupPage(
                session.docHandle, page.pagePtr, PdfSession.ensureTextPageLoaded(page)
            )

            val anchor = PdfiumBridge.nativeEditBeginBlock(
                session.docHandle, page.pagePtr,
                PdfSession.ensureTextPageLoaded(page), blockIndex, -1
            )
            // Only a zero anchor counts as refused; a negative anchor (mode -1) and a positive one
            // (mode 1) both go on to the edit.
            val beginMode = if (anchor < 0) -1 else if (anchor == 0L) 0 else 1
            if (beginMode == 0) {
                // Missing entries in the refusal detail are logged as 0.
                val refusalDetail = PdfiumBridge.nativeEditLastOpenRefusal(session.docHandle)
                val code1 = if (refusalDetail.isNotEmpty()) refusalDetail[0] else 0
                val code2 = if (refusalDetail.size > 1) refusalDetail[1] else 0
                Log.w(
                    "PdfSession",
                    "DIAG deleteParagraph p=$pageIndex block=$blockIndex begin returned 0, refusal=$code1 cp=$code2"
                )
            }
            if (beginMode != 0) {
                // The session records the open block while the text is set, and both fields are
                // cleared right after closing.
                session.editHandle = anchor
                session.currentPage = pageIndex
                val edit = PdfiumBridge.nativeEditSetText(anchor, "", 0)
                // Only a five-element result counts as success; for example, a one-element result
                // is logged as refused, with its first value as the code.
                succeeded.element = edit.size == 5
                if (!succeeded.element) {
                    val firstCode = if (edit.isNotEmpty()) edit[0] else 0f
                    Log.w(
                        "PdfSession",
                        "DIAG deleteParagraph p=$pageIndex block=$blockIndex setText refused size=${edit.size} code=$firstCode"
                    )
                }
                if (succeeded.element) {
                    // Pinning happens only after a successful edit.
                    session.pinPage(page)
                }

                // The session is closed whether or not setting the text succeeded; a non-zero
                // return replaces page.editPtr.
                val committed = PdfiumBridge.nativeEditCancel(anchor)
                session.editHandle = 0L
                session.currentPage = -1
                if (committed != 0L) {
                    page.editPtr = committed
                }

                if (succeeded.element) {
                    // Reload the text page so later searches see the
                    // edited text.
                    val stale2 = page.editPtr
                    // The editPtr closed here may be the one just stored from closing the session.
                    if (stale2 != 0L) PdfiumBridge.nativeCloseTextPage(stale2)
                    page.editPtr = PdfiumBridge.nativeLoadTextPage(page.pagePtr)
                }

                // Rendering happens even after a refused edit, as long as the size is positive.
                if (width > 0 && height > 0) {
                    val newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    if (PdfiumBridge.nativeRenderPage(
                            page.pagePtr,
                            newBmp,
                            width,
                            height,
                            session.renderFlag
                        )
                    ) {
                        bitmap.element = newBmp
                    }
                }
            }
        }

        // Posted on every path, including a missing page, no document or a negative block index.
        session.mainHandler.post { onResult(succeeded.element, bitmap.element) }
    }
}
