/*
 * Data for a placed note: a rectangle in points, an icon, a color and an author.
 */
package pdf.annotation

data class Note(val rectPt: FloatArray, val icon: NoteIcon, val colorArgb: Int, val author: String) :
    AnnotationData
