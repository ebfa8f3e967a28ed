/*
 * LRU cache whose capacity is counted in bitmap bytes for the bitmap size modes.
 */
package app.office

import android.graphics.Bitmap
import android.util.LruCache

/** [LruCache] whose entry size is measured according to [sizeMode]. */
class BitmapLruCache(maxSize: Int, val sizeMode: Int) : LruCache<Any, Any>(maxSize) {
  /**
   * Modes 2 and 3 measure bitmaps differently. Mode 2 counts byteCount, the pixel data only, while
   * the other bitmap modes count allocationByteCount, which can be larger. Mode 3 and unknown
   * modes count each entry as 1.
   */
  public override fun sizeOf(key: Any, value: Any): Int = when (sizeMode) {
    0 -> (value as Bitmap).allocationByteCount
    1 -> (value as Bitmap).allocationByteCount
    2 -> (value as Bitmap).byteCount
    4 -> (value as Bitmap).allocationByteCount
    5 -> (value as Bitmap).allocationByteCount
    else -> super.sizeOf(key, value)
  }
}
