/*
 * Holds the text and quad rectangles of an underline annotation and makes them Parcelable so they
 * can cross Android component boundaries. writeToParcel and the Parcel constructor must agree on
 * one field order: id, text, quad presence flag, quad count, each rectangle, then annotationId.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class UnderLineModel(
    val id: Long = 0,
    val pdfText: String?,
    val quads: List<RectF>? = emptyList(),
    val annotationId: Long
):Parcelable {
    companion object {
        /**
         * Parcelable.Creator that the Android framework uses to rebuild instances; it delegates to
         * the Parcel constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<UnderLineModel> = object : Parcelable.Creator<UnderLineModel> {
            override fun createFromParcel(parcel: Parcel): UnderLineModel = UnderLineModel(parcel)
            override fun newArray(size: Int): Array<UnderLineModel?> = arrayOfNulls(size)
        }
    }

    // The list is preceded by a presence flag and its size
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        pdfText = parcel.readString(),
        quads = if (parcel.readInt() != 0) parcel.readInt().let { size -> ArrayList<RectF?>(size).also { list -> repeat(size) { list.add(parcel.readParcelable<RectF>(
            UnderLineModel::class.java.getClassLoader()
        ))
        } } } as List<RectF> else null,
        annotationId = parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(pdfText)
        // A null list writes only flag 0. An empty list writes flag 1 and count 0, so it reads
        // back as an empty list rather than null.
        if (quads == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quads.size)
            quads.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeLong(annotationId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
