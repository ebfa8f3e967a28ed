/*
 * Carries a link annotation's URL, its clickable rectangles and its owning annotation id, and
 * flattens it into a Parcel and back. The quads list is written as a count followed by each
 * rectangle, and the reader rebuilds the list from that count.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/** Represent link annotation that has URL address*/
data class LinkModel(
    val id: Long = 0L,
    val url: String?,
    /** Represent the clickable area by using quadPoints.*/
    val quads: List<RectF>? = emptyList(),
    val annotationId: Long,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(url)
        // -1 marks a null list
        writeInt(quads?.size ?: -1)
        quads?.forEach { writeRectF(it) }
        writeLong(annotationId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkModel> = object : Parcelable.Creator<LinkModel> {
            override fun createFromParcel(p: Parcel): LinkModel = with(p) {
                val id = readLong()
                val url = readString()
                // A negative count restores null and 0 restores an empty list; a count of 3 reads
                // three rectangles, each replaced by an empty RectF if the read yields null.
                val quads = readInt().takeIf { it >= 0 }
                    ?.let { size ->
                        ArrayList<RectF>(size).apply {
                            repeat(size) {
                                add(this@with.readRectF() ?: RectF())
                            }
                        }
                    }
                val annotationId = readLong()
                LinkModel(id, url, quads, annotationId)
            }

            override fun newArray(size: Int): Array<LinkModel?> = arrayOfNulls(size)
        }
    }
}
