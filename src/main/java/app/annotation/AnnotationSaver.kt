/*
 * The text form of the quads kept in the detail rows: a JSON list of x,y values in PDF points
 * (y up). fromJson2 turns it into one rect per quad (four points), y turned top-down against the
 * page height.
 */
package app.annotation

import android.graphics.RectF
import com.google.gson.Gson

object AnnotationSaver {
    private val gson = Gson()

    /** One page written back to the engine: the keys removed and the survivors the engine lacks. */
    data class WriteResult(val page: Int, val removed: Int, val missing: List<String>)

    @JvmStatic
    fun toJson(points: FloatArray?): String? = points?.let { gson.toJson(it) }

    @JvmStatic
    fun fromJson2(json: String?, pageHeight: Float): List<RectF>? {
        if (json.isNullOrBlank()) return null
        val points = runCatching { gson.fromJson(json, FloatArray::class.java) }.getOrNull() ?: return null
        return (0 until points.size / 8).map { q ->
            var l = Float.MAX_VALUE; var t = Float.MAX_VALUE; var r = -Float.MAX_VALUE; var b = -Float.MAX_VALUE
            for (k in 0 until 4) {
                val x = points[q * 8 + k * 2]
                val y = pageHeight - points[q * 8 + k * 2 + 1]
                l = minOf(l, x); r = maxOf(r, x); t = minOf(t, y); b = maxOf(b, y)
            }
            RectF(l, t, r, b)
        }
    }
}
