/*
 * Holds a record of an id, an optional fill colour, a flat float array of vertices, optional start
 * and end style strings and the id of the annotation it belongs to, and carries it across Android
 * parcels. Writing and reading follow one fixed field order, and the CREATOR companion rebuilds
 * instances from a parcel. Equality, hashing and toString are written by hand so the vertex array
 * is handled by content rather than by reference.
 */
package annotation.model

import android.os.Parcel
import android.os.Parcelable

data class PolylineModel2(
    val id: Long,
    val fillColor: String?,
    val vertices: FloatArray?,
    val startStyle: String?,
    val endStyle: String?,
    val annotationId: Long
) : Parcelable {
        /**
         * The six reads must mirror writeToParcel: id, fillColor, vertices, startStyle, endStyle,
         * annotationId. Swapping the two readString calls for the styles would silently exchange
         * startStyle and endStyle, because both are plain strings.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.createFloatArray(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(fillColor)
            parcel.writeFloatArray(vertices)
            parcel.writeString(startStyle)
            parcel.writeString(endStyle)
            parcel.writeLong(annotationId)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Vertices are compared by content, not by array reference.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PolylineModel2
            if (id != other.id) return false
            if (annotationId != other.annotationId) return false
            if (fillColor != other.fillColor) return false
            // A null vertices array equals only another null array; otherwise the floats are
            // compared one by one.
            if (!vertices.contentEquals(other.vertices)) return false
            if (startStyle != other.startStyle) return false
            if (endStyle != other.endStyle) return false
            return true
        }

        /**
         * Combines exactly the fields that equals checks, with the array hashed by content, so
         * equal polylines always share a hash code; each null field adds 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + annotationId.hashCode()
            result = 31 * result + (fillColor?.hashCode() ?: 0)
            result = 31 * result + (vertices?.contentHashCode() ?: 0)
            result = 31 * result + (startStyle?.hashCode() ?: 0)
            result = 31 * result + (endStyle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PolylineModel(id=" + id + ", fillColor=" + fillColor +
                ", vertices=" + vertices.contentToString() +
                ", startStyle=" + startStyle + ", endStyle=" + endStyle +
                ", annotationId=" + annotationId + ")"
        }

        /**
         * Returns a copy with only vertices replaced, keeping both styles and both ids; the new
         * array is stored by reference, not copied.
         */
        internal fun copyWithVertices(
            newVertices: FloatArray?
        ): PolylineModel2 {
            return PolylineModel2(
                this.id,
                this.fillColor,
                newVertices,
                this.startStyle, this.endStyle,
                this.annotationId
            )
        }

        /**
         * Android's parcel code finds the creator under the name CREATOR; newArray returns an
         * array of the given size filled with nulls.
         */
        companion object CREATOR : Parcelable.Creator<PolylineModel2> {
            override fun createFromParcel(parcel: Parcel): PolylineModel2 {
                return PolylineModel2(parcel)
            }

            override fun newArray(size: Int): Array<PolylineModel2?> {
                return arrayOfNulls(size)
            }
        }
    }
