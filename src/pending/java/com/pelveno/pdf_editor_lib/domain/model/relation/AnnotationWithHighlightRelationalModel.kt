/*
 * Joins an annotation row with its optional highlight and comment so that one object can serve as
 * PDF annotation data, a highlight and a comment item. Every getter reads the wrapped models on
 * each call and stores nothing of its own. Shared fields come from annotation. Highlight fields
 * and comment text come from the nullable parts. @Parcelize generates the parcel code from the
 * three constructor properties.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcelable
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.HighlightModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem
import com.pelveno.pdf_editor_lib.domain.model.user.Highlight
import kotlinx.parcelize.Parcelize

/**
 * Combines an [AnnotationModel] with its optional [HighlightModel] and [CommentModel].
 */
@Parcelize
data class AnnotationWithHighlightRelationalModel(
    val annotation: AnnotationModel,
    val highlight: HighlightModel?,
    val comment: CommentModel?
) : Parcelable, PDFAnnotationData, Highlight, CommentItem {

    override val coordinates: Coordinates?
        get() = annotation.coordinates

    /**
     * Derived from the stored page by subtracting one. For example, page 3 gives index 2 and page
     * 1 gives 0.
     */
    override val paginationPageIndex: Int
        get() = annotation.page - 1

    override val annotationId: Long
        get() = annotation.id

    override val color: String
        get() = annotation.color

    override val type: AnnotationType
        get() = annotation.type

    override val state: AnnotationState
        get() = annotation.state

    override val updatedAt: Long
        get() = annotation.updatedAt

    /**
     * The annotation's name is taken from metaKey, not from a separate name field.
     */
    override val annotationName: String
        get() = annotation.metaKey

    override val page: Int
        get() = annotation.page

    override val rectF: RectF?
        get() = annotation.rectF

    override val isMetaAnnotation: Boolean
        get() = annotation.isMetaAnnotation

    /**
     * Null whenever no highlight row is attached, so callers must handle a highlight without
     * quads.
     */
    override val quads: List<RectF>?
        get() = highlight?.quads

    override val pdfText: String?
        get() = highlight?.pdfText

    /**
     * Null when there is no comment, and also when the comment's own content is null.
     */
    override val content: String?
        get() = comment?.content
}
