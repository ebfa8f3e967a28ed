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

    override fun getCoordinates(): Coordinates? =
        annotation.coordinates

    /**
     * Derived from the stored page by subtracting one. For example, page 3 gives index 2 and page
     * 1 gives 0.
     */
    override fun getPaginationPageIndex(): Int =
        annotation.page - 1

    override fun getAnnotationId(): Long =
        annotation.id

    override fun getColor(): String =
        annotation.color

    override fun getType(): AnnotationType =
        annotation.type

    override fun getState(): AnnotationState =
        annotation.state

    override fun getUpdatedAt(): Long =
        annotation.updatedAt

    /**
     * The annotation's name is taken from metaKey, not from a separate name field.
     */
    override fun getAnnotationName(): String =
        annotation.metaKey

    override fun getPage(): Int =
        annotation.page

    override fun getRectF(): RectF? =
        annotation.rectF

    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation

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
    override fun getContent(): String? =
        comment?.content
}
