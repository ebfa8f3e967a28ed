/*
 * Joins an annotation record with an optional strike-through record and an optional comment, and
 * presents the result as both PDFAnnotationData and CommentItem. Page, identity, geometry, colour,
 * timestamps and state all come from the annotation, while content comes only from the comment.
 * Parcelling writes the annotation, then a flag and the strike-through, then a flag and the
 * comment. The parcel constructor reads these back in the same sequence, so the two methods must
 * be changed together.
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
import com.pelveno.pdf_editor_lib.domain.model.StrikeThroughModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

data class AnnotationWithStrikeThroughRelationalModel(
    val annotation: AnnotationModel,
    val strikeThrough: StrikeThroughModel?,
    val comment: CommentModel?
) : PDFAnnotationData, CommentItem, Parcelable {

    override fun getPage(): Int = annotation.page
    /**
     * Subtracts one from page, so page 1 maps to index 0.
     */
    override fun getPaginationPageIndex(): Int =
        annotation.page - 1

    override fun getAnnotationId(): Long =
        annotation.id

    override fun getAnnotationName(): String? =
        annotation.metaKey

    /**
     * Null whenever no comment is attached, even though the annotation itself exists.
     */
    override fun getContent(): String? =
        comment?.content

    override fun isMetaAnnotation(): Boolean =
        annotation.isMetaAnnotation

    override fun getType(): AnnotationType? =
        annotation.type

    override fun getRectF(): RectF? =
        annotation.rectF

    override fun getColor(): String? =
        annotation.color

    override fun getCoordinates(): Coordinates? =
        annotation.coordinates


    override fun getUpdatedAt(): Long =
        annotation.updatedAt

    override fun getState(): AnnotationState? =
        annotation.state

    /**
     * The read order here must match writeToParcel exactly. If it did not, every field after the
     * first mismatch would be read from the wrong position.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        strikeThrough = if (parcel.readInt() != 0) StrikeThroughModel.CREATOR.createFromParcel(parcel) else null,
        comment = if (parcel.readInt() != 0) CommentModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        // Each optional part is preceded by an int, 1 when present and 0 when absent, so a null
        // part leaves the reader in step with the writer.
        if (strikeThrough != null) {
            parcel.writeInt(1)
            strikeThrough.writeToParcel(parcel, flags)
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
        val CREATOR = object : Parcelable.Creator<AnnotationWithStrikeThroughRelationalModel> {
            override fun createFromParcel(parcel: Parcel) = AnnotationWithStrikeThroughRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithStrikeThroughRelationalModel?> = arrayOfNulls(size)
        }
    }
}
