/*
 * Joins an annotation with its optional comment and presents the pair through the
 * PDFAnnotationData and CommentItem interfaces. Every annotation-level property is forwarded from
 * annotation, and content comes from the comment. Parceling writes the annotation's fields inline
 * and then a presence flag followed by the comment. Readers must consume the Parcel in that same
 * order.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

data class AnnotationWithCommentRelationalModel(
    val annotation: AnnotationModel,
    val comment: CommentModel?
) : PDFAnnotationData, CommentItem {
    override fun getAnnotationId(): Long =
        annotation.id
    override fun getAnnotationName(): String =
        annotation.metaKey
    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation
    override fun getColor(): String =
        annotation.color
    override fun getContent(): String? =
        comment?.content
    override fun getCoordinates(): Coordinates? =
        annotation.coordinates
    /**
     * Converts the stored page to a zero-based index; for example, page 3 gives index 2.
     */
    override fun getPaginationPageIndex(): Int =
        annotation.page -1
    override fun getPage(): Int =
        annotation.page
    override fun getRectF(): RectF? =
        annotation.rectF
    override fun getState(): AnnotationState =
        annotation.state
    override fun getType(): AnnotationType =
        annotation.type
    override fun getUpdatedAt(): Long =
        annotation.updatedAt


    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AnnotationWithCommentRelationalModel> = object : Parcelable.Creator<AnnotationWithCommentRelationalModel> {
            override fun createFromParcel(parcel: Parcel): AnnotationWithCommentRelationalModel = AnnotationWithCommentRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithCommentRelationalModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The annotation is read before the flag because writeToParcel writes it first without any
     * leading marker.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        comment = if (parcel.readInt() != 0) {CommentModel.CREATOR.createFromParcel(parcel)} else {null}
    )

    /**
     * Calls the nested writeToParcel directly rather than Parcel.writeParcelable, so no class name
     * is written. The reader must therefore use the matching CREATOR at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        if (comment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            comment.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0
}
