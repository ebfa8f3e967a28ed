/*
 * Dialog click handler that writes the typed text to a slide shape: when the text differs from the
 * shape's current text, it calls SlideEditorPresenter.applyEdit with edit type 0 for this page and
 * shape, an UnsavedChangeCollector for the page and an EditErrorHandler for failures.
 */
package office.viewer

import android.content.DialogInterface
import android.widget.EditText
import app.office.SlideTextShape

internal class RenameDialogListener(
    private val input: EditText,
    private val info: SlideTextShape,
    private val callback: SlideEditorPresenter,
    private val pageIndex: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val text = input.text.toString()
        if (text == info.text) return  // Nothing changed
        val callback = this.callback
        val shapeId = info.shapeId
        val errorCallback = EditErrorHandler(callback,6)
        val editType = 0
        SlideEditorPresenter.applyEdit(
            callback.pageChangeListener.target as SlideEditorPresenter,
            editType,
            pageIndex,
            shapeId,
            0,
            0,
            text,
            UnsavedChangeCollector(pageIndex, 0),
            errorCallback,
        )
    }

}
