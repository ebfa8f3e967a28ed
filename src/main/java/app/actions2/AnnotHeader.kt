package app.actions2

/** Summary of one annotation on a page. */
data class AnnotHeader(
    val index: Int,
    val subtype: Int,
    /** Packed ARGB color. */
    val colorArgb: Int,
    val rectPt: FloatArray,
    val nm: String,
    val contents: String
)
