/*
 * Holds a text string, an optional list of quad points, an id and an annotation id, and carries
 * them across Android parcels. The list is written as a presence flag, then a count, then each
 * point as a parcelable. The constructor must read these values back in exactly that order.
 */
package annotation.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class SquigglyModel2(
    val pdfText: String?,
    val quads: List<RectF?>?,
    val id: Long,
    val annotationId: Long
) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcel.readParcelable<RectF>(RectF::class.java.classLoader)
            },
            parcel.readLong(),
            parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pdfText)
            // For two quads the parcel gets 1, then 2, then both points; a null list writes only
            // 0. Null entries inside the list go through writeParcelable's own null marker.
            if (quads == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(quads.size)
                for (pt in quads) {
                    parcel.writeParcelable(pt, flags)
                }
            }
            parcel.writeLong(id)
            parcel.writeLong(annotationId)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "SquigglyModel(pdfText=" + pdfText + ", quads=" + quads +
                ", id=" + id + ", annotationId=" + annotationId + ")"
        }

        companion object CREATOR : Parcelable.Creator<SquigglyModel2> {
            override fun createFromParcel(parcel: Parcel): SquigglyModel2 {
                return SquigglyModel2(parcel)
            }

            override fun newArray(size: Int): Array<SquigglyModel2?> {
                return arrayOfNulls(size)
            }
        }
    }
