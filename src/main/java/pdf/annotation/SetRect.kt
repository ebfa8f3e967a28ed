package pdf.annotation

/** Edit operation that sets a rectangle, in PDF points. */
data class SetRect(val rectPt: FloatArray) : RectEditOperation
