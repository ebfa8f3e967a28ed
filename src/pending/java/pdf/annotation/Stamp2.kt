package pdf.annotation

/**
 * Stamp annotation data: its rectangle in PDF points and the stamp spec.
 */
data class Stamp(
    val rectPt: FloatArray,
    val spec: pdf.annotation.StampSpec
) : pdf.annotation.AnnotationData
