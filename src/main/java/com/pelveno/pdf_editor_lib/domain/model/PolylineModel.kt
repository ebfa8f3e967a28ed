/*
 * Holds a polyline annotation's fill colour, vertex array, two end styles and owning annotation
 * id, and carries it through Android Parcels. writeToParcel and Creator.createFromParcel must walk
 * the fields in one fixed order, since Parcel reads are positional. equals and hashCode are
 * overridden so the vertex array counts by its contents, letting copies with identical points
 * compare and hash alike.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a polyline annotation used in a PDF document.
 *
 * @property id Unique identifier for the polyline.
 * @property fillColor Color used to fill the polyline.
 * @property vertices Array of vertices defining the polyline.
 * @property startStyle Style at the starting end of the polyline.
 * @property endStyle Style at the ending end of the polyline.
 * @property annotationId Identifier of the parent annotation.
 */
data class PolylineModel(
    val id: Long = 0,
    val fillColor: String?,
    val vertices: FloatArray?,
    val startStyle: String?,
    val endStyle: String?,
    val annotationId: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Vertices are written right after fillColor, not in constructor order, and createFromParcel
     * must read in exactly this sequence or every later value is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(fillColor)
        dest.writeFloatArray(vertices)
        dest.writeString(startStyle)
        dest.writeString(endStyle)
        dest.writeLong(annotationId)

    }

    class Creator : Parcelable.Creator<PolylineModel> {
        override fun createFromParcel(parcel: Parcel): PolylineModel {

            val id = parcel.readLong()
            val fillColor = parcel.readString()
            // Reads the array written by writeFloatArray; a null vertex array comes back as null.
            val vertices = parcel.createFloatArray()
            val startStyle = parcel.readString()
            val endStyle = parcel.readString()
            val annotationId = parcel.readLong()

            return PolylineModel(id, fillColor, vertices, startStyle, endStyle, annotationId)
        }

        override fun newArray(size: Int): Array<PolylineModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolylineModel> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolylineModel) return false

        if (id != other.id) return false
        if (fillColor != other.fillColor) return false
        // Array content is compared rather than identity, and two null vertex arrays count as
        // equal.
        if (!vertices.contentEquals(other.vertices)) return false
        if (startStyle != other.startStyle) return false
        if (endStyle != other.endStyle) return false
        if (annotationId != other.annotationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null fillColor, startStyle or endStyle hashes to 0 through the nullable hashCode
        // extension, which keeps this consistent with equals treating nulls as equal.
        result = 31 * result + (fillColor.hashCode())
        result = 31 * result + vertices.contentHashCode()
        result = 31 * result + (startStyle.hashCode())
        result = 31 * result + (endStyle.hashCode())
        result = 31 * result + annotationId.hashCode()
        return result
    }
}
