/*
 * Combines an annotation record with an optional underline record and an optional comment, and
 * exposes them through the PDFAnnotationData and CommentItem interfaces. Every positional,
 * identity and status property is forwarded from the annotation, and the text content is taken
 * from the comment alone. For parcelling, the annotation is written first, followed by a presence
 * flag and the underline, then a presence flag and the comment. The parcel constructor reads these
 * in that same sequence.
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
import com.pelveno.pdf_editor_lib.domain.model.UnderLineModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

data class AnnotationWithUnderlineRelationalModel(
    val annotation: AnnotationModel,
    val underline: UnderLineModel?,
    val comment: CommentModel?
) : PDFAnnotationData, CommentItem, Parcelable {

    override fun getPage(): Int = annotation.page
    /**
     * Page minus one, so page 4 becomes index 3.
     */
    override fun getPaginationPageIndex(): Int =
        annotation.page - 1

    override fun getAnnotationId(): Long =
        annotation.id

    override fun getAnnotationName(): String? =
        annotation.metaKey

    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation

    override fun getType(): AnnotationType? =
        annotation.type

    /**
     * Only the comment supplies text. Without a comment this is null.
     */
    override fun getContent(): String? =
        comment?.content

    override fun getCoordinates(): Coordinates? =
        annotation.coordinates

    override fun getRectF(): RectF? =
        annotation.rectF

    override fun getColor(): String? =
        annotation.color

    override fun getUpdatedAt(): Long =
        annotation.updatedAt

    override fun getState(): AnnotationState? =
        annotation.state

    /**
     * Consumes the annotation, then the underline flag and body, then the comment flag and body,
     * mirroring writeToParcel. Reordering either side would misread the stream.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        underline = if (parcel.readInt() != 0) UnderLineModel.CREATOR.createFromParcel(parcel) else null,
        comment = if (parcel.readInt() != 0) CommentModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        // A flag of 1 means an underline payload follows and 0 means none, which lets the
        // constructor skip the absent part without losing its place.
        if (underline != null) {
            parcel.writeInt(1)
            underline.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (comment != null) {
            parcel.writeInt(1)
            comment.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnotationWithUnderlineRelationalModel> {
            override fun createFromParcel(parcel: Parcel) = AnnotationWithUnderlineRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithUnderlineRelationalModel?> = arrayOfNulls(size)
        }
    }
}
