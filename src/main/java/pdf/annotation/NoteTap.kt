/*
 * Style for placing a note: its icon, color and author name.
 */
package pdf.annotation

data class NoteTap(val icon: NoteIcon, val colorArgb: Int, val author: String) : AnnotationStyle
