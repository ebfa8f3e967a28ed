/*
 * Holds a start point and an end point as four doubles and makes them Parcelable. It writes and
 * reads them in one fixed order: startX, startY, endX, endY. startPoint and endPoint are not
 * constructor properties, so equals, copy and the parcel leave them out, and they come back as new
 * zero points after unparceling.
 */
package com.pelveno.pdf_editor_lib.data.local.entity

import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class Coordinates(
    var startX: Double,
    var startY: Double,
    var endX: Double,
    var endY: Double
) : Parcelable {
    var startPoint: PointF = PointF()
    var endPoint: PointF = PointF()

    /**
     * Reads in exactly the order writeToParcel writes, and changing one without the other mixes up
     * the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    companion object {
        @JvmStatic
        fun toCoordinates(rect: RectF): Coordinates {
            return Coordinates(
                rect.left.toDouble(),
                rect.top.toDouble(),
                rect.right.toDouble(),
                rect.bottom.toDouble()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Coordinates> = object : Parcelable.Creator<Coordinates> {
            override fun createFromParcel(parcel: Parcel): Coordinates {
                return Coordinates(parcel)
            }

            override fun newArray(size: Int): Array<Coordinates?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(startX)
        dest.writeDouble(startY)
        dest.writeDouble(endX)
        dest.writeDouble(endY)
    }

    override fun describeContents(): Int {
        return 0
    }
}
