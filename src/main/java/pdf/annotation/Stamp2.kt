package pdf.annotation

/**
 * Stamp annotation data: its rectangle in PDF points and the stamp spec.
 */
data class Stamp2(
    val rectPt: FloatArray,
    val spec: pdf.annotation.Stamp
) : pdf.annotation.AnnotationData
