/*
 * Paragraph formatting values, each optional: alignment, left, right and first-line indents and
 * spacing in points, line spacing and list style, plus indent and list-level step counts that
 * default to zero.
 */
package app.office

data class OfficeParagraphFormat(
    val alignment: TextAlignment? = null,
    val indentLeftPt: Float? = null,
    val indentRightPt: Float? = null,
    val firstLineIndentPt: Float? = null,
    val spaceBeforePt: Float? = null,
    val spaceAfterPt: Float? = null,
    val lineSpacing: OfficeLineSpacing? = null,
    val list: ListStyle? = null,
    val indentSteps: Int = 0,
    val listLevelSteps: Int = 0
)
