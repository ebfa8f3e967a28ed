/*
 * Reads a PDF from a file path (kind 2) or a content Uri (kind 3) on the thread it runs on, then
 * hands the bytes to the view's loadDocument on the main thread. A file that cannot be read is
 * reported as "read-failed" through the view's error path and the callback.
 */
package com.lorvivo.editor.sdk

import android.net.Uri
import java.io.File

class PdfOpenTask private constructor(
    private val view: PdfEditorView,
    private val path: String?,
    private val uri: Uri?,
    private val callback: (Boolean) -> Unit,
    private val password: String?,
    private val kind: Int,
) : () -> Unit {

    constructor(path: String, view: PdfEditorView, callback: (Boolean) -> Unit, password: String?, kind: Int) :
        this(view, path, null, callback, password, kind)

    constructor(view: PdfEditorView, uri: Uri, callback: (Boolean) -> Unit, password: String?, kind: Int) :
        this(view, null, uri, callback, password, kind)

    override fun invoke() {
        val bytes = runCatching {
            if (kind == 2) File(path!!).readBytes()
            else view.context.contentResolver.openInputStream(uri!!)!!.use { it.readBytes() }
        }.getOrNull()
        view.post {
            if (bytes == null || bytes.isEmpty()) {
                view.reportError("read-failed", "Could not read ${path ?: uri}", callback)
            } else {
                view.loadDocument(bytes, path, uri, password, callback)
            }
        }
    }
}
