/*
 * Runs PDF edit work in the background and hands results back through the session's main handler.
 * The first constructor sets mode 0: it pushes text into the session's active edit field, adds
 * fallback fonts when the native side reports text it cannot encode, then renders the current page
 * and reads the caret, run range and selection. The second constructor sets mode 1: it applies a
 * page action such as AnnotPolyAction, pins the page if the action succeeds, and renders it. Each
 * constructor fixes both the mode and the callback's shape, so the cast in run always matches the
 * constructor used.
 */
package app.actions2

import android.graphics.Bitmap
import android.util.Log
import com.lorvivo.editor.pdf.PdfiumBridge
import java.io.File

/**
 * Background work for a [PdfSession]. Mode 0 applies [text] to the active edit field and renders
 * the current page; mode 1 runs [action] on a page and renders it. Results are posted back on the
 * session's main handler.
 */
class EditTask : Runnable {
    /**
     * 0 for the text-edit constructor and 1 for the page-action constructor; run branches on it.
     */
    val mode: Int
    val session: PdfSession
    val text: String?
    val page: Int
    val width: Int
    val height: Int
    /**
     * Set only in mode 1. It is null in mode 0, where run never reads it.
     */
    val action: ((PageHandle) -> Boolean)?
    val callback: Any

    /**
     * Mode 0: page is passed to nativeEditSetText, but the page that is fetched, pinned and
     * rendered is the session's current page. A width or height of zero or less skips rendering.
     */
    constructor(session: PdfSession, text: String, page: Int, width: Int, height: Int, callback: (Bitmap?, FloatArray?, IntArray?, FloatArray?, String?, Int, Int) -> Unit) {
        this.mode = 0
        this.session = session
        this.text = text
        this.page = page
        this.width = width
        this.height = height
        this.action = null
        this.callback = callback
    }

    /**
     * Mode 1: action receives the page handle and returns whether it succeeded. The callback gets
     * that flag plus the rendered bitmap or null.
     */
    constructor(session: PdfSession, page: Int, action: (PageHandle) -> Boolean, width: Int, height: Int, callback: (Boolean, Bitmap?) -> Any?) {
        this.mode = 1
        this.session = session
        this.text = null
        this.page = page
        this.width = width
        this.height = height
        this.action = action
        this.callback = callback
    }

    /**
     * Every path ends by posting exactly one callback to the main handler. In mode 0, when there
     * is no edit field or page, all outputs stay null and code stays 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (this.mode == 0) {
            val callback = this.callback as (Bitmap?, FloatArray?, IntArray?, FloatArray?, String?, Int, Int) -> Unit

            var bitmap: Bitmap? = null
            var caret: FloatArray? = null
            var runRange: IntArray? = null
            var selection: FloatArray? = null
            // code holds the parsed result of the last set-text attempt; codepoint is filled only
            // for codes -3 and -6.
            var code = 0
            var codepoint = 0

            // A zero editHandle means no edit field is active, so nothing is applied and the
            // callback receives only nulls.
            val pageHandle = if (this.session.editHandle != 0L) {
                this.session.getPage(this.session.currentPage)
            } else {
                null
            }

            val refusedText: String?
            if (pageHandle != null) {
                // A one-element array holding -2 is the only result retried below; any other array
                // goes straight to readErrorCode.
                var arr = PdfiumBridge.nativeEditSetText(
                    this.session.editHandle, this.text as String, this.page
                )

                var refused = false

                // -2: the text could not be encoded with the fonts loaded so far
                if (arr.size == 1 && arr[0].toInt() == -2) {
                    var fontOk = false

                    // First fallback, tried at most once per session. loaded is set before loading
                    // begins, so a failed load is not repeated on later edits. Each non-empty
                    // source from PdfSession.emptyList is registered as a substitute for every
                    // family ("*"). A loader that throws or returns null is skipped.
                    if (!this.session.loaded && this.session.docHandle != 0L) {
                        this.session.loaded = true

                        for (src in PdfSession.emptyList) {
                            val bytes = runCatching { src.loader.invoke() as ByteArray? }.getOrNull()
                            if (bytes != null && bytes.size != 0) {
                                val fontHandle =
                                    PdfiumBridge.nativeLoadAssetFont(this.session.docHandle, "Roboto", bytes)

                                if (fontHandle != 0L) {
                                    val added = PdfiumBridge.nativeAddSubstituteFont(
                                        this.session.docHandle,
                                        "*",
                                        400,
                                        false,
                                        fontHandle
                                    )
                                    if (added) {
                                        fontOk = true
                                    }
                                }
                            }
                        }
                    }

                    // Retry only if at least one substitute was actually added; otherwise the -2
                    // result stands and falls through to the system-font search.
                    if (fontOk) {
                        arr = PdfiumBridge.nativeEditSetText(
                            this.session.editHandle, this.text, this.page
                        )
                    }
                }

                // Second fallback: ask which code point failed and look for an installed system
                // face that covers it. This also runs when the bundled fonts were just added but
                // the retry still returned -2.
                if (arr.size == 1 && arr[0].toInt() == -2) {
                    val unencodableCode =
                        PdfiumBridge.nativeEditLastUnencodable(this.session.editHandle)

                    // Needs the enabled flag, an open document and a positive code point;
                    // otherwise no retry happens.
                    if (PdfSession.enabled && this.session.docHandle != 0L && unencodableCode > 0) {
                        val handle = FontRegistry.findFont(unencodableCode)
                        // No covering face: the code point is logged as U+ hex, so 233 prints
                        // U+00E9, and this edit gets no further retry.
                        if (handle == null) {
                            Log.w(
                                "PdfSession",
                                String.format(
                                    "no system face covers U+%04X (scanned %d files under %s)",
                                    unencodableCode,
                                    FontRegistry.fontFiles.size,
                                    FontRegistry.fontDir
                                )
                            )
                            refused = false
                        } else {
                            // dirtyPages here holds registered font paths. add returns false for a
                            // path already present, so the same face is never loaded twice and no
                            // retry is made for it.
                            refused = if (!this.session.dirtyPages.add(handle.path)) {
                                false
                            } else {
                                val bytes = runCatching { File(handle.path).readBytes() }.getOrNull()
                                if (bytes != null && bytes.size != 0) {
                                    val fontHandle = PdfiumBridge.nativeLoadAssetFont(
                                        this.session.docHandle,
                                        "sys:" + handle.path,
                                        bytes
                                    )
                                    // A zero font handle means loading failed. The path is already
                                    // in the set, so this face will not be tried again.
                                    if (fontHandle == 0L) {
                                        false
                                    } else {
                                        val added = PdfiumBridge.nativeAddSubstituteFont(
                                            this.session.docHandle,
                                            "*",
                                            handle.weight,
                                            handle.italic,
                                            fontHandle
                                        )

                                        Log.i(
                                            "PdfSession",
                                            String.format(
                                                "registered system face for U+%04X: %s (%d bytes, weight %d, italic %b) -> %b",
                                                unencodableCode,
                                                handle.path,
                                                bytes.size,
                                                handle.weight,
                                                handle.italic,
                                                added,
                                            )
                                        )
                                        // Only a successful registration triggers the retry below.
                                        // Only one system face is added per run, so text needing
                                        // two uncovered faces may still come back -2.
                                        added
                                    }
                                } else {
                                    false
                                }
                            }
                        }
                    } else {
                        refused = false
                    }

                    if (refused) {
                        arr = PdfiumBridge.nativeEditSetText(
                            this.session.editHandle, this.text, this.page
                        )
                    }
                }

                // Whatever the last attempt returned is decoded once here; a nonzero code means
                // the text was refused.
                code = PdfSession.readErrorCode(arr)
                if (code != 0) {
                    // On refusal the caller receives the text the edit field actually holds, not
                    // the requested text.
                    refusedText = PdfiumBridge.nativeEditText(this.session.editHandle)
                    // Codes -3 and -6 each take their code point from a different native query;
                    // other codes leave it 0.
                    if (code == -3) {
                        codepoint = PdfiumBridge.nativeEditLastRtl(this.session.editHandle)
                    }
                    if (code == -6) {
                        codepoint = PdfiumBridge.nativeEditLastUnencodable(this.session.editHandle)
                    }

                    Log.d(
                        "PdfSession",
                        "editSetText REFUSED code=$code cp=$codepoint page=${this.session.currentPage}"
                    )
                } else {
                    refusedText = null
                }

                // Runs whether or not the text was refused, so the page's text data is refreshed
                // and the page pinned before rendering.
                this.session.fillTextPageFromEdit(pageHandle)
                this.session.pinPage(pageHandle)

                // A bitmap is created only for positive dimensions and kept only if rendering
                // reports success; otherwise the callback gets null.
                if (this.width > 0 && this.height > 0) {
                    val created = Bitmap.createBitmap(
                        this.width,
                        this.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val rendered = PdfiumBridge.nativeRenderPage(
                        pageHandle.pagePtr,
                        created,
                        this.width,
                        this.height,
                        this.session.renderFlag
                    )

                    if (rendered) {
                        bitmap = created
                    }
                }

                // Results of unexpected length are dropped: the caret must have exactly 3 values
                // and the run range exactly 2.
                val caretArr = PdfiumBridge.nativeEditCaret(this.session.editHandle, -1)
                caret = if (caretArr.size == 3) caretArr else null

                val runArr = PdfiumBridge.nativeEditRunRange(this.session.editHandle)
                runRange = if (runArr.size == 2) runArr else null

                // The selection is computed from the length of the requested text, even when the
                // field refused it.
                selection = this.session.getSelectionRect(this.text.length)
            } else {
                refusedText = null
            }

            // Outputs are captured in locals first, so the posted lambda only reads finished
            // values on the main thread.
            this.session.mainHandler.post {
                callback(bitmap, caret, runRange, selection, refusedText, code, codepoint)
            }
        } else {
            val callback = this.callback as (Boolean, Bitmap?) -> Unit

            // Mode 1 fetches this.page directly, unlike mode 0, which uses the session's current
            // page.
            val pageHandle = this.session.getPage(this.page)
            var bitmap: Bitmap? = null

            val done = if (pageHandle != null) {
                // action is always non-null in mode 1, because only the second constructor sets
                // this mode.
                val admitted = this.action!!(pageHandle)

                // Only a successful action pins the page, but the page is rendered either way.
                if (admitted) {
                    this.session.pinPage(pageHandle)
                }

                if (this.width > 0 && this.height > 0) {
                    // An out-of-memory failure for a large bitmap is caught and logged. done still
                    // reports the action's result, paired with a null bitmap.
                    bitmap = try {
                        Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                    } catch (error: OutOfMemoryError) {
                        Log.w(
                            "PdfSession",
                            "annot write p${this.page} ${this.width}x${this.height}: out of memory, skipping"
                        )
                        null
                    }

                    if (bitmap != null) {
                        val rendered = PdfiumBridge.nativeRenderPage(
                            pageHandle.pagePtr,
                            bitmap,
                            this.width,
                            this.height,
                            this.session.renderFlag
                        )

                        if (!rendered) {
                            bitmap = null
                        }
                    }
                }

                // done is false when the page could not be fetched; in that case the action never
                // runs.
                admitted
            } else {
                false
            }

            this.session.mainHandler.post {
                callback(done, bitmap)
            }
        }
    }
}
