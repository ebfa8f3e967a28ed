package pdf.annotation

import annotation.model.AnnotPayload

/** An annotation on a page: its selection, stored record and color. */
internal data class PageAnnotation(
    val sel: SelectedAnnotation,
    val record: AnnotPayload,
    val colorArgb: Int,
    val drawnByEngine: Boolean,
)
