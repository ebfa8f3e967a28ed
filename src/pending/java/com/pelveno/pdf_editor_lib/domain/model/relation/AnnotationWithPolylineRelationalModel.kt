/*
 * Pairs a stored annotation with its optional polyline and comment, so the pair works as PDF
 * annotation data and as a comment item. Every overridden property forwards to the annotation
 * except content, which comes from the comment and is null when no comment is attached. Parcelize
 * builds the Parcelable code from the three constructor properties.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.PolylineModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

@Parcelize
@Keep
data class AnnotationWithPolylineRelationalModel(
    val annotation: AnnotationModel,
    val polyline: PolylineModel?,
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
