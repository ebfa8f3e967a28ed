/*
 * Pairs a stored annotation with its optional squiggly record and comment, so the pair serves as
 * PDF annotation data and as a comment item. All overridden properties forward to the annotation
 * except content, which is read from the comment and is null without one. Parcelize generates the
 * Parcelable code from the constructor properties.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.SquigglyModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

@Parcelize
@Keep
data class AnnotationWithSquigglyRelationalModel(
    val annotation: AnnotationModel,
    val squiggly: SquigglyModel?,
    val comment: CommentModel?
): PDFAnnotationData, CommentItem {

    override fun getAnnotationId() = annotation.id

    override fun getAnnotationName() = annotation.metaKey

    override fun getContent() = comment?.content

    override fun getRectF() = annotation.rectF

    override fun getPage() = annotation.page

    /**
     * Zero-based form of page, so page 3 gives index 2.
     */
    override fun getPaginationPageIndex() = annotation.page - 1

    override fun getType() = annotation.type

    override fun getState() = annotation.state

    override fun getColor() = annotation.color

    override fun getCoordinates() = annotation.coordinates

    override fun getUpdatedAt() = annotation.updatedAt

    override fun isMetaAnnotation() = annotation.isMetaAnnotation
}
