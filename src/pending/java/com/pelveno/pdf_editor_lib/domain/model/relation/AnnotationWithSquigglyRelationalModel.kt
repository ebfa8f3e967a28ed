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

    override val annotationId get() = annotation.id

    override val annotationName get() = annotation.metaKey

    override val content get() = comment?.content

    override val rectF get() = annotation.rectF

    override val page get() = annotation.page

    /**
     * Zero-based form of page, so page 3 gives index 2.
     */
    override val paginationPageIndex get() = annotation.page - 1

    override val type get() = annotation.type

    override val state get() = annotation.state

    override val color get() = annotation.color

    override val coordinates get() = annotation.coordinates

    override val updatedAt get() = annotation.updatedAt

    override val isMetaAnnotation get() = annotation.isMetaAnnotation
}
