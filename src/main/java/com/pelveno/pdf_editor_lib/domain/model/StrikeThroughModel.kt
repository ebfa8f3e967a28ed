/*
 * Wraps a text string, an optional RectF quad list and two ids as a Parcelable for passing between
 * Android components. Its parcel layout is text, presence marker, count and quads, then
 * annotationId before id. Unlike SquigglyModel, annotationId comes before id, so both directions
 * must keep that order.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class StrikeThroughModel (
    val pdfText: String?,
    var quads: List<RectF>? = emptyList(),
    val annotationId: Long,
    val id: Long = 0L,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pdfText)
        val quads = this.quads
        // Null marker, then size and each quad
        if (quads == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quads.size)
            for (quad in quads) {
                dest.writeParcelable(quad, flags)
            }
        }
        // annotationId is written before id, matching the constructor's parameter order and the
        // order of reads in createFromParcel.
        dest.writeLong(annotationId)
        dest.writeLong(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StrikeThroughModel> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): StrikeThroughModel {
                val pdfText = parcel.readString()
                // Zero means the list was null. Otherwise a size follows and that many RectF
                // parcelables are read. For example, two rectangles are written as 1, 2, then both
                // rects.
                val quads: List<RectF>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<RectF?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable<RectF>(StrikeThroughModel::class.java.classLoader))
                    }
                    list as List<RectF>
                }
                val annotationId = parcel.readLong()
                val id = parcel.readLong()
                // Positional arguments follow the declaration order pdfText, quads, annotationId,
                // id. Swapping the last two would exchange the ids.
                return StrikeThroughModel(pdfText, quads, annotationId, id)
            }

            override fun newArray(size: Int): Array<StrikeThroughModel?> = arrayOfNulls(size)
        }
    }
}
