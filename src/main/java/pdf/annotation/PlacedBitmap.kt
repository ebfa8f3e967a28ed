package pdf.annotation

import android.graphics.Bitmap

/**
 * A bitmap and the bounds (left, top, right, bottom) it is placed at.
 */
internal class PlacedBitmap(
    bmp: Bitmap,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
) {

    /** The placed bitmap. */
    val bmp: Bitmap = bmp

    /** Left edge. */
    val left: Float = left

    /** Top edge. */
    val top: Float = top

    /** Right edge. */
    val right: Float = right

    /** Bottom edge. */
    val bottom: Float = bottom
}
