/*
 * Holds a polygon annotation's fill colour, vertex array and owning annotation id, and moves it
 * through Parcels. writeToParcel and the Creator handle the same four fields in the same order.
 * equals and hashCode compare vertices by content, so two models built from separate but identical
 * arrays match.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a polygon annotation used in a PDF document.
 *
 * @property id Unique identifier for the polygon.
 * @property fillColor Color used to fill the polygon.
 * @property vertices Array of vertices defining the polygon.
 * @property annotationId Identifier of the parent annotation.
 */
data class PolygonModel(
    val id: Long = 0,
    val fillColor: String?,
    val vertices: FloatArray?,
    val annotationId: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(fillColor)
        dest.writeFloatArray(vertices)
        dest.writeLong(annotationId)

    }

    class Creator : Parcelable.Creator<PolygonModel> {
        override fun createFromParcel(parcel: Parcel): PolygonModel {

            val id = parcel.readLong()
            val fillColor = parcel.readString()
            // Mirrors the writeFloatArray call in writeToParcel, so a null vertex array is written
            // and read back as null.
            val vertices = parcel.createFloatArray()
            val annotationId = parcel.readLong()

            return PolygonModel(id, fillColor, vertices, annotationId)
        }

        override fun newArray(size: Int): Array<PolygonModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolygonModel> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolygonModel) return false

        if (id != other.id) return false
        if (fillColor != other.fillColor) return false
        if (annotationId != other.annotationId) return false
        // The nullable contentEquals treats two null arrays as equal and a null array and a
        // non-null array as different.
        if (!vertices.contentEquals(other.vertices)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // hashCode on a nullable value yields 0 for null, so a missing fill colour or vertex array
        // still hashes, consistent with equals.
        result = 31 * result + (fillColor.hashCode())
        result = 31 * result + vertices.contentHashCode()
        result = 31 * result + annotationId.hashCode()
        return result
    }
}
