/*
 * Text-note icons; code is the PDF /Name the engine takes.
 */
package pdf.annotation

enum class NoteIcon(val code: String) {
    COMMENT("Comment"),
    NOTE("Note"),
    KEY("Key"),
    HELP("Help"),
    NEW_PARAGRAPH("NewParagraph"),
    PARAGRAPH("Paragraph"),
    INSERT("Insert"),
    CROSS("Cross"),
    CIRCLE("Circle"),
    STAR("Star"),
    RIGHT_ARROW("RightArrow"),
    RIGHT_POINTER("RightPointer"),
    UP_ARROW("UpArrow"),
    UP_LEFT_ARROW("UpLeftArrow"),
    CHECK("Check");

    val iconName: String get() = code
}
