/*
 * A Runnable posted to a main-thread handler, whose step is picked by kind over the captured
 * values: kind 10 hands the PDF editor's save-a-copy result to PdfEditorView.onSaveCopyResult
 * (success, view, output path, callback), as SaveTask posts it. Kind 5 is the protect tool's
 * password OK (field, screen, password holder, file path, popup: app.mergesplit.onPasswordEntered).
 * The app's other kind (11, the native office viewer's search) has its body nowhere in the tree.
 */
package app.editor

import com.lorvivo.editor.sdk.PdfEditorView

class MainThreadStep(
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
            5 -> app.mergesplit.onPasswordEntered(a as android.widget.EditText, b as pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity, c as kotlin.jvm.internal.Ref.ObjectRef<String>, d as String, e as android.app.Dialog)
            10 -> PdfEditorView.onSaveCopyResult(a as Boolean, b as PdfEditorView, c as String?, d as (Boolean) -> Unit)
            else -> throw UnsupportedOperationException("MainThreadStep kind $kind: no body in the tree")
        }
    }
}
