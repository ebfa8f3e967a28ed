/*
 * Packs the arguments for one of two annotation calls and runs the call when invoked. The call is
 * either a line annotation on a page handle or a free-text annotation sent through a session with
 * a result callback.
 */
package app.actions2.merged

import app.editor.SessionBridge
import com.calnotec.revenuecat.sdk.ResultDispatcher
import com.lorvivo.editor.pdf.PdfiumBridge

class AnnotWorkItem private constructor(
    private val mode: Int,
    private val rect: FloatArray,
    private val author: String,
    private val subject: String,
    private val width: Float,
    private val color: Int,
    private val opacity: Int,
    private val contents: String,
    private val source: Any?,
) : Function1<Any, Any?> {

    constructor(source: SessionBridge, rect: FloatArray, author: String, subject: String, width: Float, color: Int, opacity: Int, contents: String) :
        this(1, rect, author, subject, width, color, opacity, contents, source)

    /**
     * The vertices are stored in source, and mode 0 casts them back to a FloatArray.
     */
    constructor(rect: FloatArray, vertices: FloatArray, color: Int, opacity: Int, width: Float, author: String, subject: String, contents: String) :
        this(0, rect, author, subject, width, color, opacity, contents, vertices)

    // Mode 0 receives a page handle, mode 1 receives a result callback.
    override fun invoke(arg: Any): Any? = when (mode) {
        0 -> PdfiumBridge.nativeAnnotAddLine((arg as PageHandle).pagePtr, rect, source as FloatArray, color, opacity, width, author, subject, contents)
        else -> {
            // Mode 1 passes the callback to addFreeText wrapped in a ResultDispatcher, so any
            // result reaches the caller through the callback and not through this method's return.
            @Suppress("UNCHECKED_CAST")
            val callback = arg as (Any?) -> Unit
            (source as SessionBridge).session.addFreeText(source.documentId, rect, author, subject, width, color, opacity, contents, 0, 0, ResultDispatcher(11, callback))
            // Returns Unit no matter what addFreeText yields.
            Unit
        }
    }
}
