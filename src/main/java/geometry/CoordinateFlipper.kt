/*
 * Mirrors the y values of an x,y list against a page height (PDF points, y up <-> y down).
 */
package geometry

object CoordinateFlipper {
    /** A copy with every second value mirrored; an odd-length list is copied unchanged. */
    @JvmStatic
    fun flipY(points: FloatArray, pageHeight: Float): FloatArray {
        if (points.size % 2 != 0) return points.copyOf()
        return FloatArray(points.size) { i -> if (i % 2 == 0) points[i] else pageHeight - points[i] }
    }
}
