/*
 * Stores a start and end point as mutable doubles and makes them Parcelable so they can be passed
 * through a Parcel; writeToParcel and CREATOR must handle the four values in the same order.
 */
package annotation.entity

import android.os.Parcel
import android.os.Parcelable

data class Coordinates2(
    var startX: Double,
    var startY: Double,
    var endX: Double,
    var endY: Double,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coordinates2> =
            object : Parcelable.Creator<Coordinates2> {
                // Reads in the order writeToParcel writes them: startX, startY, endX, endY;
                // changing only one side would swap coordinates.
                override fun createFromParcel(parcel: Parcel): Coordinates2 = parcel.run { Coordinates2(readDouble(), readDouble(), readDouble(), readDouble()) }

                override fun newArray(size: Int): Array<Coordinates2?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.run {
            writeDouble(startX)
            writeDouble(startY)
            writeDouble(endX)
            writeDouble(endY)
        }
    }
}
