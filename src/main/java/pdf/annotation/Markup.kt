/*
 * Text markup annotation data: the markup type, quads in points, color and the text they cover.
 */
package pdf.annotation

import com.lorvivo.editor.data.AnnotationType

data class Markup(
    val type: AnnotationType,
    val quadsPt: FloatArray,
    val colorArgb: Int,
    val coveredText: String
) : AnnotationData
