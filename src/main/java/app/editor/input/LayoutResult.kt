/*
 * The text block picked for editing: the picked point in page points, its page and its quads.
 */
package app.editor.input

class LayoutResult(val x: Float, val y: Float, val page: Int, val quads: FloatArray) {
    val pageIndex: Int get() = page
}
