/*
 * A Runnable posted to a main-thread handler, whose step is picked by kind over the captured
 * values: kind 10 hands the PDF editor's save-a-copy result to PdfEditorView.onSaveCopyResult
 * (success, view, output path, callback), as SaveTask posts it. The app's other kinds (5, the
 * merge screen's password OK; 11, the native office viewer's search) have their bodies nowhere in
 * the tree.
 */
package com.applovin.impl

import com.lorvivo.editor.sdk.PdfEditorView

class v8_2(
    private val kind: Int,
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
) : Runnable {
    /** The (values..., kind) order SaveTask and DocumentView use. */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, kind: Int) : this(kind, a, b, c, d, null)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            10 -> PdfEditorView.onSaveCopyResult(a as Boolean, b as PdfEditorView, c as String?, d as (Boolean) -> Unit)
            else -> throw UnsupportedOperationException("v8_2 kind $kind: no body in the tree")
        }
    }
}
