/*
 * A three-argument callback chosen by kind, reading its two captured values from first and second:
 * kind 1 passes a finished font render of the open text edit to the editor view. (The R8-merged
 * first-commit class also carried Compose text and layout kinds; that class stands whole in
 * app.actions2.merged, pending.)
 */
package app.actions2

import android.graphics.Bitmap
import app.editor.ObjectIndexHolder
import com.lorvivo.editor.sdk.PdfEditorView

class DispatchLambda(kind: Int, first: Any?, second: Any?) : (Any?, Any?, Any?) -> Any? {
    val kind: Int = kind
    val first: Any? = first
    val second: Any? = second

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            1 -> PdfEditorView.onFontApplied(
                first as PdfEditorView,
                second as ObjectIndexHolder,
                p1 == true,
                p2 as Bitmap?,
                p3 as IntArray?
            )
        }
        return Unit
    }
}
