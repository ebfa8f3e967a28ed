/*
 * Holds a link annotation's target url and its clickable quad areas, linked by annotationId, and
 * flattens them into a Parcel for transfer between components.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class LinkModel2(
    val id: Long,
    val url: String?,
    val quads: List<Parcelable>?,
    val annotationId: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(url)
        // quads is written as a presence flag, then a count, then each element, so null and empty
        // stay distinct; annotationId is written after the last quad, so the reader must consume
        // every quad before reading it.
        if (quads == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quads.size)
            for (quad in quads) {
                dest.writeParcelable(quad, flags)
            }
        }
        dest.writeLong(annotationId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkModel2> = object : Parcelable.Creator<LinkModel2> {
            // Reads the fields in the order written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): LinkModel2 = LinkModel2(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    List(parcel.readInt()) {
                        // Each quad is loaded with this class's classloader, so its concrete
                        // Parcelable class must be reachable from that loader.
                        parcel.readParcelable<Parcelable>(LinkModel2::class.java.classLoader)!!
                    }
                },
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<LinkModel2?> = arrayOfNulls(size)
        }
    }
}
