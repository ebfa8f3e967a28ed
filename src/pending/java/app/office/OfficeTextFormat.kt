/*
 * Character formatting values, each nullable: bold, italic, underline, strike styles, font family,
 * size in points, color, highlight and script position, plus a clearHighlight flag that defaults
 * to false.
 */
package app.office

data class OfficeTextFormat(
    val bold: Boolean? = null,
    val italic: Boolean? = null,
    val underline: UnderlineStyle? = null,
    val strikethrough: Boolean? = null,
    val doubleStrikethrough: Boolean? = null,
    val fontFamily: String? = null,
    val fontSizePt: Float? = null,
    val color: Int? = null,
    val highlight: Int? = null,
    val clearHighlight: Boolean = false,
    val script: ScriptPosition? = null
)
