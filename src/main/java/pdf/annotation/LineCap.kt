/*
 * Line ending styles; code is the PDF /LE name the engine takes and reads back.
 */
package pdf.annotation

enum class LineCap(val code: String) {
    NONE("None"),
    OPEN_ARROW("OpenArrow"),
    CLOSED_ARROW("ClosedArrow"),
    SQUARE("Square"),
    CIRCLE("Circle"),
    DIAMOND("Diamond");

    val pdfName: String get() = code
    val styleName: String get() = code
}
