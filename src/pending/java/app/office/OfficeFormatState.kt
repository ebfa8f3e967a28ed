/*
 * Holds the editor's current text formatting and undo, redo and selection state as one immutable
 * value, so any change means a new copy.
 */
package app.office

/**
 * Every formatting field is nullable but defaults to a concrete value; only the undo, redo and
 * selection flags can never be null.
 */
data class OfficeFormatState(
    val bold: Boolean? = false,
    val italic: Boolean? = false,
    val underline: UnderlineStyle? = UnderlineStyle.NONE,
    val strikethrough: Boolean? = false,
    val doubleStrikethrough: Boolean? = false,
    val fontFamily: String? = null,
    val fontSizePt: Float? = null,
    val color: Int? = null,
    val highlight: Int? = null,
    val script: ScriptPosition? = ScriptPosition.BASELINE,
    val alignment: TextAlignment? = TextAlignment.LEFT,
    val list: ListStyle? = ListStyle.NONE,
    val lineSpacing: OfficeLineSpacing? = null,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val hasSelection: Boolean = false
)
