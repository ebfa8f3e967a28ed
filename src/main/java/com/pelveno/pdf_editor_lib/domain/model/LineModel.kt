/*
 * Holds a PDF line annotation's end styles, border width, interior colour, owning annotation id
 * and point array, and moves it across Android Parcels. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order, because a Parcel is read by position and not by name.
 * equals and hashCode are overridden so that linePoints is compared by content rather than by
 * array reference, which the data class default would use.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a line annotation within a PDF.
 *
 * @property id Unique identifier for the line annotation.
 * @property startStyle Style at the starting end of the line.
 * @property endStyle Style at the ending end of the line.
 * @property borderWidth Width of the line border.
 * @property interiorColor Color of the interior of the line.
 * @property annotationId Identifier of the parent annotation.
 * @property linePoints Array of line points.
 */
data class LineModel(
    val id: Long = 0,
    val startStyle: String?,
    val endStyle: String?,
    val borderWidth: Float? = 1f,
    val interiorColor: String = "",
    val annotationId: Long,
    val linePoints: FloatArray,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order and read back in that same order, so adding or
     * moving a field means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(startStyle)
        dest.writeString(endStyle)
        // Nullable float: presence flag followed by the value
        if (borderWidth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(borderWidth)
        }
        dest.writeString(interiorColor)
        dest.writeLong(annotationId)
        dest.writeFloatArray(linePoints)

    }

    class Creator : Parcelable.Creator<LineModel> {
        override fun createFromParcel(parcel: Parcel): LineModel {

            val id = parcel.readLong()
            val startStyle = parcel.readString()
            val endStyle = parcel.readString()
            // Reads the presence flag written before borderWidth: 0 gives null, and any other
            // value is followed by a float, so a width of 2.5 arrives as flag 1 then 2.5.
            val borderWidth = if(parcel.readInt() == 0) {
                null
            } else {
                parcel.readFloat()
            }
            val interiorColor = parcel.readString()
            val annotationId = parcel.readLong()
            // Reads the length-prefixed array that writeFloatArray produced, as the last value in
            // the sequence.
            val linePoints = parcel.createFloatArray()

            return LineModel(id, startStyle, endStyle, borderWidth, interiorColor!!, annotationId, linePoints!!)
        }

        override fun newArray(size: Int): Array<LineModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineModel> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineModel) return false

        if (id != other.id) return false
        if (startStyle != other.startStyle) return false
        if (endStyle != other.endStyle) return false
        if (borderWidth != other.borderWidth) return false
        if (interiorColor != other.interiorColor) return false
        if (annotationId != other.annotationId) return false
        // contentEquals compares element by element, so two models holding equal points in
        // separate arrays are equal.
        if (!linePoints.contentEquals(other.linePoints)) return false

        return true
    }

    /**
     * Follows equals field by field with the multiply-by-31 scheme so that equal models hash
     * alike; a null style or width adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (startStyle?.hashCode() ?: 0)
        result = 31 * result + (endStyle?.hashCode() ?: 0)
        result = 31 * result + (borderWidth?.hashCode() ?: 0)
        result = 31 * result + interiorColor.hashCode()
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + linePoints.contentHashCode()
        return result
    }
}
