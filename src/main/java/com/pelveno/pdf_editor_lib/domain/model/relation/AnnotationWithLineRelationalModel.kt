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

    override fun getCoordinates(): Coordinates? =
        annotation.coordinates

    /**
     * Stored page minus one. For example, page 2 gives index 1.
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
     * The name comes from the annotation's metaKey.
     */
    override fun getAnnotationName(): String =
        annotation.metaKey

    /**
     * Null when no comment is attached or when its content is null.
     */
    override fun getContent(): String? =
        comment?.content

    override fun getPage(): Int =
        annotation.page

    override fun getRectF(): RectF? =
        annotation.rectF

    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation
}
