/*
 * Runs a PDF page result on the main thread: kind 4 hands [argument] to the page callback in
 * [target]. (The R8-merged first-commit class also carried the native office viewer's UI steps;
 * that class stands whole in office.viewer, pending with that viewer.)
 */
package app.actions2

import app.editor.PdfEditorCallback

class UiTask(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            4 -> (target as PdfEditorCallback).invoke(argument)
        }
    }
}
