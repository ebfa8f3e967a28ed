/*
 * Holds one annotation on a page of a PDF and copies it into and out of an Android Parcel so it
 * can be passed between components. A Parcel stores no field names, so writeToParcel and CREATOR
 * must handle the same fields in the same order.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates

data class AnnotationModel(
    val id: Long = 0,
    val pdfId: Long,
    val page: Int,
    val updatedAt: Long,
    val type: AnnotationType,
    val color: String,
    val rectF: RectF?,
    val isMetaAnnotation: Boolean = false,
    val metaKey: String,
    val coordinates: Coordinates? = null,
    val state: AnnotationState = AnnotationState.ACTIVE,
    val isFromServer: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Enums are written as their int value and booleans as 1 or 0. Adding, removing or reordering
     * a field here without the same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(pdfId)
            writeInt(page)
            writeLong(updatedAt)

            writeInt(type.value)
            writeString(color)

            writeRectF(rectF)

            writeInt(if (isMetaAnnotation) 1 else 0)
            writeString(metaKey)
            // Coordinates is itself Parcelable, so it is nested here and read back with its own
            // class loader.
            writeParcelable(coordinates, flags)

            writeInt(state.value)
            writeInt(
                if (isFromServer) {
                    1
                } else {
                    0
                }
            )
        }
    }

    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnotationModel> {
            // An unknown type int falls back to NONE, and a null color or metaKey becomes an empty
            // string. A boolean reads as true only when exactly 1 was written.
            override fun createFromParcel(parcel: Parcel): AnnotationModel = AnnotationModel(
                id = parcel.readLong(),
                pdfId = parcel.readLong(),
                page = parcel.readInt(),
                updatedAt = parcel.readLong(),

                type = AnnotationType.fromValue(parcel.readInt())
                    ?: AnnotationType.NONE,
                color = parcel.readString().orEmpty(),

                rectF = parcel.readRectF(),

                isMetaAnnotation = parcel.readInt() == 1,
                metaKey = parcel.readString().orEmpty(),
                coordinates = parcel.readParcelable(Coordinates::class.java.classLoader),

                state = AnnotationState.fromInt(parcel.readInt()),
                isFromServer = parcel.readInt() == 1
            )

            override fun newArray(size: Int): Array<AnnotationModel?> = arrayOfNulls(size)
        }
    }

}
