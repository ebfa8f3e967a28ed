/*
 * Joins an annotation row with its optional line and comment so it can serve as PDF annotation
 * data and a comment item. Its getters only forward the annotation's shared fields and the comment
 * text. No getter here reads line, so line data is reached through the line property itself.
 * @Parcelize generates parceling from the three constructor properties.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcelable
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.LineModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem
import kotlinx.parcelize.Parcelize

/**
 * Combines an [AnnotationModel] with its optional [LineModel] and [CommentModel].
 */
@Parcelize
data class AnnotationWithLineRelationalModel(
    val annotation: AnnotationModel,
    val line: LineModel?,
    val comment: CommentModel?
) : Parcelable, PDFAnnotationData, CommentItem {

    override val coordinates: Coordinates?
        get() = annotation.coordinates

    /**
     * Stored page minus one. For example, page 2 gives index 1.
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
     * The name comes from the annotation's metaKey.
     */
    override val annotationName: String
        get() = annotation.metaKey

    /**
     * Null when no comment is attached or when its content is null.
     */
    override val content: String?
        get() = comment?.content

    override val page: Int
        get() = annotation.page

    override val rectF: RectF?
        get() = annotation.rectF

    override val isMetaAnnotation: Boolean
        get() = annotation.isMetaAnnotation
}
