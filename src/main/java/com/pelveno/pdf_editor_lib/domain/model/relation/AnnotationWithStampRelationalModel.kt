/*
 * Pairs an annotation record with an optional stamp record and exposes the pair as
 * PDFAnnotationData. Almost every property is read straight from the annotation. The stamp only
 * feeds content. Parcelling writes the annotation first, then a presence flag, then the stamp if
 * there is one, and the parcel constructor reads them back in that same order.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.StampModel

data class AnnotationWithStampRelationalModel(
    val annotation: AnnotationModel,
    val stamp: StampModel?
) : PDFAnnotationData, Parcelable {

    override fun getPage(): Int = annotation.page
    /**
     * Derived by subtracting one from page, so page 3 gives index 2.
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

    override fun getRectF(): RectF? =
        annotation.rectF

    override fun getColor(): String? =
        annotation.color

    override fun getUpdatedAt(): Long =
        annotation.updatedAt

    override fun getState(): AnnotationState? =
        annotation.state

    /**
     * Maps the stamp's numeric type to a display name through StandardStamp. Yields null when
     * there is no stamp, when the stamp has no type, or when fromId finds no match.
     */
    override fun getContent(): String? {
            return stamp?.type?.let { typeInt ->
                StandardStamp.fromId(typeInt)?.displayName
            }
        }

    /**
     * Reads in exactly the order writeToParcel writes: the annotation, then the flag int, then the
     * stamp only when the flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        annotation = AnnotationModel.CREATOR.createFromParcel(parcel),
        stamp = if (parcel.readInt() != 0) StampModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        annotation.writeToParcel(parcel, flags)
        // A 1/0 marker goes before the optional stamp so the reader can tell whether a stamp
        // payload follows.
        if (stamp != null) {
            parcel.writeInt(1)
            stamp.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnotationWithStampRelationalModel> {
            override fun createFromParcel(parcel: Parcel) = AnnotationWithStampRelationalModel(parcel)
            override fun newArray(size: Int): Array<AnnotationWithStampRelationalModel?> = arrayOfNulls(size)
        }
    }
}
