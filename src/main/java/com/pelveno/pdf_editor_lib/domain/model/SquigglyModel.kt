/*
 * Carries a text string, an optional list of RectF quads and two Long ids, and flattens them into
 * an Android Parcel so the object can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: text, presence marker, quad
 * count and quads, id, then annotationId.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class SquigglyModel (
    val pdfText: String?,
    var quads: List<RectF>? = emptyList(),
    val id: Long = 0L,
    val annotationId: Long,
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
        dest.writeLong(id)
        dest.writeLong(annotationId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SquigglyModel> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): SquigglyModel {
                val pdfText = parcel.readString()
                // A zero marker gives null, so a null list stays distinct from an empty one. An
                // empty list is written as 1 then 0 and reads back as an empty list.
                val quads: List<RectF>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<RectF?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable<RectF>(SquigglyModel::class.java.classLoader))
                    }
                    list as List<RectF>
                }
                // The id is read before annotationId, matching the write order.
                val id = parcel.readLong()
                val annotationId = parcel.readLong()
                // Arguments are passed in declaration order: pdfText, quads, id, annotationId.
                return SquigglyModel(pdfText, quads, id, annotationId)
            }

            override fun newArray(size: Int): Array<SquigglyModel?> = arrayOfNulls(size)
        }
    }
}
