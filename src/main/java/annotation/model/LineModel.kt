/*
 * Describes a line annotation, with endpoint styles, an optional border width, fill color and a
 * linePoints array, and flattens it into a Parcel. A data class's generated equality would compare
 * the FloatArray by reference, so equals and hashCode are written out to compare its contents.
 * Both must cover the same fields.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class LineModel2(
    val id: Long,
    val startStyle: String?,
    val endStyle: String?,
    val borderWidth: Float?,
    val interiorColor: String,
    val annotationId: Long,
    val linePoints: FloatArray
) : Parcelable {

    // Compares linePoints by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LineModel2
        if (id != other.id) return false
        if (borderWidth != other.borderWidth) return false
        if (annotationId != other.annotationId) return false
        if (startStyle != other.startStyle) return false
        if (endStyle != other.endStyle) return false
        if (interiorColor != other.interiorColor) return false
        // contentEquals makes two lines equal when their point values match even if they hold
        // separate arrays, for example floatArrayOf(0f, 0f, 10f, 10f) in each.
        if (!linePoints.contentEquals(other.linePoints)) return false
        return true
    }

    override fun hashCode(): Int {
        // This follows the 31-multiplier chain over the same fields that equals checks and uses
        // contentHashCode for the array, so equal lines always produce the same hash.
        var result = id.hashCode()
        result = 31 * result + (borderWidth?.hashCode() ?: 0)
        result = 31 * result + annotationId.hashCode()
        result = 31 * result + (startStyle?.hashCode() ?: 0)
        result = 31 * result + (endStyle?.hashCode() ?: 0)
        result = 31 * result + interiorColor.hashCode()
        result = 31 * result + linePoints.contentHashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(startStyle)
        dest.writeString(endStyle)
        // A nullable Float cannot be passed straight to writeFloat, so a 0/1 flag is written first
        // and the float follows only when it is present; the reader mirrors this check.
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

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineModel2> = object : Parcelable.Creator<LineModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): LineModel2 = LineModel2(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.createFloatArray()!!
            )

            override fun newArray(size: Int): Array<LineModel2?> = arrayOfNulls(size)
        }
    }
}
