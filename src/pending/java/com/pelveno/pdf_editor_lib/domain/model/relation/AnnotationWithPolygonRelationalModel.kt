/*
 * Pairs a stored annotation with its optional polygon and comment, exposing the pair as PDF
 * annotation data and as a comment item. All overridden properties read through to the annotation
 * except content, which comes from the comment and is null without one. Parcelize generates the
 * Parcelable code from the three constructor properties.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.PolygonModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

@Parcelize
@Keep
data class AnnotationWithPolygonRelationalModel(
    val annotation: AnnotationModel,
    val polygon: PolygonModel?,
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
