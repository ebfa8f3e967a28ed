/*
 * Holds the strokes of an ink annotation or signature, together with stroke width, color and
 * rotation, and writes them to a Parcel that CREATOR rebuilds in the same order.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class InkModel2(
    val id: Long,
    val inkList: List<FloatArray>,
    val annotationId: Long,
    val isSignature: Boolean,
    val strokeWidth: Float,
    val strokeColor: String,
    val rotationDegrees: Float
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The stroke count is written first so the reader knows how many arrays to create; for
        // example, two strokes write 2 and then two arrays, each carrying its own length prefix
        // from writeFloatArray.
        dest.writeInt(inkList.size)
        for (arr in inkList) {
            dest.writeFloatArray(arr)
        }
        dest.writeLong(annotationId)
        dest.writeInt(if (isSignature) 1 else 0)
        dest.writeFloat(strokeWidth)
        dest.writeString(strokeColor)
        dest.writeFloat(rotationDegrees)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InkModel2> = object : Parcelable.Creator<InkModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): InkModel2 = InkModel2(
                parcel.readLong(),
                List(parcel.readInt()) { parcel.createFloatArray()!! },
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readFloat()
            )

            override fun newArray(size: Int): Array<InkModel2?> = arrayOfNulls(size)
        }
    }
}
