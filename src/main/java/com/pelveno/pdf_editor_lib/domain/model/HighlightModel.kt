/*
 * Links an annotation id to its highlighted text and the rectangles it covers, and carries them
 * through a Parcel. The writer and the Creator share one layout: id, annotationId, text, then a
 * presence flag for quads, and only after that the count and the rectangles.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF

data class HighlightModel(
    val id: Long = 0,
    val annotationId: Long,
    val pdfText: String?,
    var quads: List<RectF>? = emptyList()
) : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<HighlightModel> = object : android.os.Parcelable.Creator<HighlightModel> {
            override fun createFromParcel(parcel: android.os.Parcel): HighlightModel {
                val id = parcel.readLong()
                val annotationId = parcel.readLong()
                val pdfText = parcel.readString()
                // A flag of 0 restores quads as null, and any other value restores a list. This
                // keeps null and empty apart: null writes only 0, while an empty list writes 1 and
                // then a size of 0.
                val quads = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<RectF?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable<RectF>(HighlightModel::class.java.classLoader))
                    }
                    list
                }
                // readParcelable gives nullable RectF elements. The cast only relabels the list as
                // List<RectF>? and does not check its contents.
                @Suppress("UNCHECKED_CAST")
                return HighlightModel(id, annotationId, pdfText, quads as List<RectF>?)
            }
            override fun newArray(size: Int): Array<HighlightModel?> = arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id); dest.writeLong(annotationId); dest.writeString(pdfText)
        // The property is copied to a local so that the null check and the loop see the same list.
        val q = quads
        if (q == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeInt(q.size); for (r in q) dest.writeParcelable(r, flags) }
    }
}
