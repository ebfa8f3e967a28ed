/*
 * On a dialog click, reads the EditText's current text and applies it to pageIndex through
 * SheetPresenter.applyEdit with operation 6, passing the result to showEditError; the button index
 * is ignored.
 */
package office.viewer

import android.content.DialogInterface
import android.widget.EditText

class RenameClickListener(
    private val viewer: SheetPresenter,
    private val pageIndex: Int,
    private val nameField: EditText,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val viewer = this.viewer
        val handler = viewer.updateAction
        val string = nameField.text.toString()
        viewer.showEditError(
            SheetPresenter.applyEdit(
                handler.target as SheetPresenter, 6, pageIndex, 0, 0, string
            )
        )
    }
}
