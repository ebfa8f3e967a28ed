/*
 * Gathers unrelated static helpers, grouped by the data they handle. The HTTP helpers classify,
 * merge and parse response headers, and hash a URL into a cache key. The geometry helpers convert
 * between RectF values, flat float arrays and two 32-bit values packed into one Long. The
 * conversion helpers take a ResolvedFile through detectFormatCode or previewTypeFor,
 * computeMaxPreviewSize and buildCacheKey to a cache path, and only on a cache miss call
 * convertToFile, which runs the native converter into a temporary ".part" file. The object's
 * mutable fields are process-wide state that any caller can read or write.
 */
package com.bumptech.glide

import app.actions.ClickActionHandler
import app.actions.ClickDispatcher
import android.content.Context
import android.database.Cursor
import android.content.res.Configuration
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.q_2
import androidx.room.util.CursorUtil
import annotation.entity.AnnotationType2
import annotation.entity.AttachmentType
import annotation.entity.CommentType2
import com.google.android.material.snackbar.SnackbarContentLayout
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import com.lorvivo.editor.data.AnnotationType
import core.AppUtils
import app.iap.PriceResolution
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.util.AbstractCollection
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import app.office.ChromeMode
import office.DocumentFormat
import app.office.EnumEntry
import app.office.ImageDecodeException
import app.office.OfficeChromeParts
import app.office.PartType
import app.office.ResolvedFile
import pdf.documentreader.pdfreader.documentviewer.R
import pdfreader.pdfviewer.officetool.officetools.nativebridge.NativeLibraries
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge
import r.b3_2
import r.z2_2
import app.tasks.ActionDispatch
import office.viewer.ViewerModeOption

object e_2 {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var shortTimeoutMillis: Long = 3000L

    @JvmField
    var longTimeoutMillis: Long = 30000L

    @JvmField
    var maxRetries: Int = 3

    @JvmField
    @Volatile
    var ready: Boolean = true

    /**
     * The update snackbar (f). Written by showUpdateSnackbar before it styles and shows the bar,
     * and never cleared there, so it keeps the most recently created snackbar after that call
     * returns.
     */
    @JvmField
    var f: kf.i_2? = null

    // Exit offer: the live plate (i) and its price resolution (j), under the short names the
    // exit dialogs and the exit-popup flow use.
    @JvmField
    @Volatile
    var i: ExitOfferPlate? = null

    @JvmField
    @Volatile
    var j: PriceResolution? = null

    // The same pair for lifetime offers (g, h).
    @JvmField
    @Volatile
    var g: ExitOfferPlate? = null

    @JvmField
    @Volatile
    var h: PriceResolution? = null

    @JvmStatic
    fun isEndToEndHeader(name: String?): Boolean {
        // The comparisons ignore case, and a null name matches none of them, so null counts as
        // end-to-end. The eight names rejected here are the hop-by-hop headers defined by
        // HTTP/1.1.
        return !"Connection".equals(name, ignoreCase = true)
                && !"Keep-Alive".equals(name, ignoreCase = true)
                && !"Proxy-Authenticate".equals(name, ignoreCase = true)
                && !"Proxy-Authorization".equals(name, ignoreCase = true)
                && !"TE".equals(name, ignoreCase = true)
                && !"Trailers".equals(name, ignoreCase = true)
                && !"Transfer-Encoding".equals(name, ignoreCase = true)
                && !"Upgrade".equals(name, ignoreCase = true)
    }

    /** Returns the URL's cache key: the hex-encoded MD5 hash of its URL text. */
    @JvmStatic
    fun hashUrl(url: so.t_2): String {
        return dj.a_2.B(url.h).c("MD5").e()
    }

    /** The preview format for a text file name, or null when the type has no preview. */
    @JvmStatic
    fun previewTypeFor(displayName: String): Int? = when (displayName.substringAfterLast('.', "").lowercase()) {
        "md" -> 0
        "json" -> 1
        "xml" -> 2
        "htm", "html" -> 3
        else -> null
    }

    /**
     * Returns null both below API 31 and when there is nothing to change, so the caller must keep
     * its own typeface when it gets null.
     */
    @JvmStatic
    fun adjustTypefaceWeight(config: Configuration, typeface: Typeface?): Typeface? {
        if (Build.VERSION.SDK_INT < 31
        ) {
            return null
        }
        // Int.MAX_VALUE is the platform's value for an undefined adjustment, and 0 means no
        // adjustment; neither leads to a new typeface.
        if ((config.fontWeightAdjustment != Int.Companion.MAX_VALUE)
            && (config.fontWeightAdjustment != 0)
        ) {
            if (typeface != null) {
                val currentWeight = typeface.getWeight()
                // The adjusted weight is clamped to 1..1000. For example, 400 + 300 gives 700, and
                // 900 + 300 gives 1200, which is stored as 1000.
                val newWeight = (currentWeight
                        + config.fontWeightAdjustment)
                    .coerceIn(1, 1000)
                return Typeface.create(
                    typeface,
                    newWeight,
                    typeface.isItalic()
                )
            }
        }
        return null
    }

    /**
     * Gives a uniform value in the inclusive range, and throws IllegalArgumentException when the
     * range is empty.
     */
    @JvmStatic
    fun randomIntInRange(range: IntRange): Int {
        val random = Random.Default
        val rangeStart = range.first
        if (range.isEmpty()) {
            throw IllegalArgumentException("Cannot get random in empty range: $range")
        } else {
            val rangeEnd = range.last
            // nextInt takes an exclusive upper bound, so last + 1 is needed, but that sum would
            // overflow when last is Int.MAX_VALUE.
            if (rangeEnd < Int.Companion.MAX_VALUE) {
                return random.nextInt(rangeStart, rangeEnd + 1)
            } else {
                // For a range ending at Int.MAX_VALUE, the draw is shifted down by one and back up
                // by one. For 5..MAX, nextInt(4, MAX) + 1 covers 5..MAX. The full Int range falls
                // through to an unbounded nextInt().
                return if (rangeStart > Int.Companion.MIN_VALUE) {
                    random.nextInt(rangeStart - 1, rangeEnd) + 1
                } else {
                    random.nextInt()
                }
            }
        }
    }

    /**
     * Uses the same overflow-avoiding steps as randomIntInRange, with Long bounds and
     * Long.MAX_VALUE / MIN_VALUE as the edge cases.
     */
    @JvmStatic
    fun randomLongInRange(range: LongRange): Long {
        val random = Random.Default
        val rangeStart = range.first
        if (range.isEmpty()) {
            throw IllegalArgumentException("Cannot get random in empty range: $range")
        } else {
            val rangeEnd = range.last
            if (rangeEnd < Long.Companion.MAX_VALUE) {
                return random.nextLong(rangeStart, rangeEnd + 1)
            } else {
                return if (rangeStart > Long.Companion.MIN_VALUE) {
                    random.nextLong(rangeStart - 1, rangeEnd) + 1
                } else {
                    random.nextLong()
                }
            }
        }
    }

    /**
     * Starting from PartType.entries keeps the result in enum declaration order, and repeated
     * parts in the input collapse to one entry.
     */
    @JvmStatic
    fun intersect(parts: AbstractCollection<PartType>): OfficeChromeParts {
        val result: MutableSet<PartType> =
            PartType.entries.toMutableSet()
        result.retainAll(parts)
        return OfficeChromeParts(result)
    }

    // Scales the shorter screen side (in dp) by 15 and bounds the result.
    @JvmStatic
    fun computeMaxPreviewSize(context: Context): Int {
        // The smaller side is divided by density to get dp, so rotation does not change the value.
        // For example, 1080 px at density 2.625 gives 411.4 dp, times 15 is 6171.4, and toInt
        // truncates that to 6171 before c_2.n is applied.
        val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        val pxValue: Float =
            Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density * 15.0f
        val intVal: Int = pxValue.toInt()
        return c_2.n(intVal, 2880, 11906)
    }

    // Adds a packed integer offset (b) to a packed float offset (a).
    @JvmStatic
    fun addPackedFloats(a: Long, b: Long): Long {
        // The high 32 bits of each Long hold x and the low 32 bits hold y. In a those halves are
        // float bit patterns, while in b they are plain ints. So a = (1.5f, 2.0f) plus b = (3, -1)
        // gives (4.5f, 1.0f).
        val x: Float = Float.fromBits((a shr 32).toInt()) + (b shr 32).toInt()
        val y: Float = Float.fromBits((a and 0xffffffffL).toInt()) + (b and 0xffffffffL).toInt()
        val xi: Int = x.toRawBits()
        val yi: Int = y.toRawBits()
        // Masking y to 32 bits stops the sign extension of a negative y bit pattern from
        // overwriting the x half.
        return (xi.toLong() shl 32) or (yi.toLong() and 0xffffffffL)
    }

    /**
     * Reads groups of 8 floats as four (x, y) points and returns each group's bounding box. Floats
     * past the last full group are ignored, so 17 floats give two groups. A null array gives null,
     * and fewer than 8 floats give an empty list.
     */
    @JvmStatic
    fun toRectList(rects: FloatArray?): List<RectF>? {
        if (rects == null) return null
        // Integer division drops a partial trailing group, so the array length need not be a
        // multiple of 8.
        val count: Int = rects.size / 8
        if (count == 0) return emptyList()
        val result: MutableList<RectF> = ArrayList<RectF>(count)
        run {
            var i = 0
            while (i < count) {
                val base: Int = i * 8
                var left: Float = Float.MAX_VALUE
                var top: Float = Float.MAX_VALUE
                var right: Float = -Float.Companion.MAX_VALUE
                var bottom: Float = -Float.Companion.MAX_VALUE
                var finite = true
                run {
                    var v = 0
                    while (v < 4) {
                        val px: Float = rects[base + v * 2]
                        val py: Float = rects[base + v * 2 + 1]
                        // abs(v) <= MAX_VALUE is false for both NaN and infinities, so one test
                        // rejects every non-finite coordinate.
                        if (!(abs(px) <= Float.Companion.MAX_VALUE)
                            || !(abs(py) <= Float.Companion.MAX_VALUE)
                        ) {
                            // Skip this rect if any coordinate is NaN or Infinite
                            finite = false
                            break
                        }
                        if (px < left) left = px
                        if (px > right) right = px
                        if (py < top) top = py
                        if (py > bottom) bottom = py
                        v++
                    }
                }
                // A rejected group adds nothing, so the list can be shorter than count, and list
                // positions no longer match group positions.
                if (finite) {
                    result.add(RectF(left, top, right, bottom))
                }
                i++
            }
        }
        return result
    }

    /**
     * Accepts only a value in 0..Int.MAX_VALUE with no text after it. Anything else, including a
     * parse failure, surfaces as IOException.
     */
    @JvmStatic
    fun readStrictInt(source: gp.d0_2): Int {
        try {
            val value: Long = source.m()
            val remainder: String = source.J(Long.Companion.MAX_VALUE)
            // The Long from the first call and the text from the second are both put into the
            // message. For example, 12 followed by "x" reads as "expected an int but was "12x"".
            if ((value < 0L || value > Int.Companion.MAX_VALUE)
                || remainder.length > 0
            ) {
                throw IOException(
                    "expected an int but was \"" + value + remainder + "\""
                )
            }
            return value.toInt()
        } catch (e: NumberFormatException) {
            throw IOException(e.message)
        }
    }

    /**
     * Expects exactly [x0, y0, x1, y1] in either corner order and normalizes it. For example, [10,
     * 20, 5, 8] gives RectF(5, 8, 10, 20). A wrong length or any non-finite value gives null.
     */
    @JvmStatic
    fun toRectF(rect: FloatArray): RectF? {
        if (rect.size != 4) return null
        for (f in rect) {
            if (!(abs(f) <= Float.Companion.MAX_VALUE)) {
                // Skip this rect if any coordinate is NaN or Infinite
                return null
            }
        }

        return RectF(
            min(rect[0].toDouble(), rect[2].toDouble()).toFloat(),
            min(rect[1].toDouble(), rect[3].toDouble()).toFloat(),
            max(rect[0].toDouble(), rect[2].toDouble()).toFloat(),
            max(rect[1].toDouble(), rect[3].toDouble()).toFloat()
        )
    }

    /**
     * Writes the 8-float, four-point layout that toRectList reads back. Each rect is normalized
     * first, so swapped edges still give a bounding box with the same extent. A null or empty list
     * gives an empty array.
     */
    @JvmStatic
    fun rectsToFloats(rects: List<RectF>?): FloatArray {
        if (rects == null || rects.isEmpty()) return FloatArray(0)
        val data: FloatArray = FloatArray(8 * rects.size)
        var i: Int = 0
        for (r: RectF in rects) {
            // The post-increment uses the old i, so rect 0 starts at offset 0, rect 1 at offset 8,
            // and so on.
            val base: Int = 8 * i++
            val left: Float = min(r.left.toDouble(), r.right.toDouble()).toFloat()
            val right: Float = max(r.left.toDouble(), r.right.toDouble()).toFloat()
            val top: Float = min(r.top.toDouble(), r.bottom.toDouble()).toFloat()
            val bottom: Float = max(r.top.toDouble(), r.bottom.toDouble()).toFloat()
            // Points: (left, bottom), (right, bottom), (left, top), (right, top)
            data[base] = left
            data[base + 1] = bottom
            data[base + 2] = right
            data[base + 3] = bottom
            data[base + 4] = left
            data[base + 5] = top
            data[base + 6] = right
            data[base + 7] = top
        }
        return data
    }

    /**
     * With no result and no names, returns null. With no result and exactly one name, returns that
     * map entry itself, which is null when the name is absent. With no result and several names,
     * builds a new b7.f_2 and adds each entry in name order. With an existing result, adds to it
     * and returns that same instance.
     */
    @JvmStatic
    fun mergeNamedItems(
        result: b7.f_2?,
        names: Array<String?>?,
        items: Map<String?, b7.f_2?>
    ): b7.f_2? {
        if (result == null) {
            if (names == null) {
                return null
            }
            if (names.size == 1) {
                // No new b7.f_2 is built here. The caller receives the map's own object, so later
                // additions to it would change the map's entry as well.
                return items.get(names[0])
            }
            if (names.size > 1) {
                val merged = b7.f_2()
                for (name: String? in names) {
                    merged.a(items.get(name))
                }
                return merged
            }
        } else {
            // An empty names array adds nothing, so the given result comes back unchanged.
            if (names != null && names.size == 1) {
                result.a(items.get(names[0]))
                return result
            }
            if (names != null && names.size > 1) {
                for (name: String? in names) {
                    result.a(items.get(name))
                }
            }
        }
        return result
    }

    /**
     * Reads x from the high half and y from the low half as floats, and returns them rounded to
     * ints in the same halves. Math.round rounds halves upward, so 2.5f becomes 3 and -2.5f
     * becomes -2.
     */
    @JvmStatic
    fun roundPackedFloats(p: Long): Long {
        val x: Float = Float.fromBits((p shr 32).toInt())
        val y: Float = Float.fromBits((p and 0xffffffffL).toInt())
        val rx: Int = Math.round(x)
        return rx.toLong() shl 32 or (Math.round(y).toLong() and 0xffffffffL)
    }

    /**
     * From API 26 on, the work goes to z2_2.a. Below that, the stored b3_2 instances are checked
     * against this view so that leftover state tied to it is cleared before the new text is
     * applied.
     */
    @JvmStatic
    fun setTooltipText(view: View, tooltipText: CharSequence?) {
        if (Build.VERSION.SDK_INT >= 26) {
            z2_2.a(view, tooltipText)
        } else {
            // Only clears when the stored instance belongs to this view, so a tooltip set up for
            // another view is left in place.
            val pending: b3_2? = b3_2.k
            if (pending != null && pending.a === view) {
                b3_2.b(null)
            }
            // Empty or null text removes the long-click and hover listeners and turns long-click
            // off, so the view gets none of that tooltip handling.
            if (TextUtils.isEmpty(tooltipText)) {
                val active: b3_2? = b3_2.l
                if (active != null && active.a === view) {
                    active.a()
                }
                view.setOnLongClickListener(null)
                view.setLongClickable(false)
                view.setOnHoverListener(null)
                return
            }
            // The created object is not stored by this method, and this call is the only step
            // taken for non-empty text.
            b3_2(view, tooltipText)
        }
    }

    /**
     * Any exception is printed and swallowed, so a failure to build or show the bar never reaches
     * the caller.
     */
    @JvmStatic
    fun showUpdateSnackbar(view: View, context: Context, update: ActionDispatch) {
        try {
            val snackbar: kf.i_2 = kf.i_2.f(
                view,
                context.getString(R.string.new_version_ready),
                -2
            )
            // The shared field is assigned before styling, and the color and show steps read it
            // back from the field rather than from the local variable.
            f = snackbar
            val actionText: String = context.getString(R.string.install)
            val handler = ClickActionHandler(update, 3)
            val actionView: Button = (snackbar.i.getChildAt(0) as SnackbarContentLayout).getActionView()
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.B = true
                // 0 and 8 are View.VISIBLE and View.GONE. A blank action text hides the button and
                // removes its listener.
                actionView.setVisibility(0)
                actionView.setText(actionText)
                actionView.setOnClickListener(ClickDispatcher(4, snackbar, handler))
            } else {
                actionView.setVisibility(8)
                actionView.setOnClickListener(null)
                snackbar.B = false
            }
            val bar: kf.g_2? = f
            if (bar != null) {
                val color: Int = context.getColor(R.color.dark_blue_color)
                (bar.i.getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(color)
            }
            val shown: kf.i_2? = f
            if (shown != null) {
                shown.g()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun stackTraceString(e: Throwable): String {
        val sw: StringWriter = StringWriter()
        val pw: PrintWriter = PrintWriter(sw)
        e.printStackTrace(pw)
        // The PrintWriter wraps the StringWriter without buffering, so flushing here makes sure
        // every line of the trace is in sw before toString runs.
        pw.flush()
        return sw.toString()
    }

    /**
     * The when has no else branch, so adding an entry to AnnotationType causes a compile error
     * here until that entry is mapped.
     */
    @JvmStatic
    fun mapAnnotationType(type: AnnotationType): AnnotationType2 =
        when (type) {
            AnnotationType.COMMENT -> AnnotationType2.COMMENT
            AnnotationType.HIGHLIGHT -> AnnotationType2.HIGHLIGHT
            AnnotationType.STRIKE_THROUGH -> AnnotationType2.STRIKE_THROUGH
            AnnotationType.UNDERLINE -> AnnotationType2.UNDERLINE
            AnnotationType.SQUIGGLY -> AnnotationType2.SQUIGGLY
            AnnotationType.INK -> AnnotationType2.INK
            AnnotationType.LINE -> AnnotationType2.LINE
            AnnotationType.FILE_ATTACHMENT -> AnnotationType2.FILE_ATTACHMENT
            AnnotationType.POLYGON -> AnnotationType2.POLYGON
            AnnotationType.POLYLINE -> AnnotationType2.POLYLINE
            AnnotationType.FREE_TEXT -> AnnotationType2.FREE_TEXT
            AnnotationType.STAMP -> AnnotationType2.STAMP
            AnnotationType.LINK -> AnnotationType2.LINK
        }

    /**
     * Walks from index up through its parents, recording one key and value per level, from the
     * innermost level out to the root.
     */
    @JvmStatic
    fun collectParentValues(
        table: z0.b2_2,
        index: Int,
        current: Int?
    ): ArrayList<Any?> {
        var current: Any? = current
        val list: com.facebook.shimmer.b_2 = k1.h_2(table)
        // The parent and its data are read before the child is recorded.
        var parent: Int = table.q(index)
        var index = index
        var data: Any? = table.a(index)
        // Each level's key is paired with the value carried up from the level below. For index 7
        // with parent 3, whose parent is -1, the pairs are (key of 7, current) and then (key of 3,
        // data of 7). The loop stops once index becomes -1.
        while (index >= 0) {
            val key = table.a.g(index)
            list.j(key, current)
            // When no parent remains, index takes the negative parent value, which ends the loop
            // after the current key has been recorded.
            if (parent >= 0) {
                index = parent
                current = data
                data = table.a(index)
                parent = table.q(index)
            } else {
                index = parent
                current = data
            }
        }
        @Suppress("UNCHECKED_CAST")
        return list.b as ArrayList<Any?>
    }

    @JvmStatic
    fun collectWriterParentValues(
        writer: z0.f2_2,
        current: Int?,
        index: Int,
        parent: Int?
    ): List<Any?> {
        // Returns an empty list when writer.w is set or writer.p() is 0.
        if (!writer.w && writer.p() != 0) {
            val list: com.facebook.shimmer.b_2 = k1.h_2(writer)
            var parentIndex: Int
            if (parent != null) {
                parentIndex = parent
            } else {
                // The parent comes from the caller first, then from writer.v, and only when that
                // is negative is it found with D.
                parentIndex = writer.v
                if (parentIndex < 0) {
                    parentIndex = writer.D(index, writer.b)
                }
            }
            var data: Any? = current
            if (current == null) {
                // Without a given value, start from the group's offset plus any recorded extra.
                val groups: IntArray = writer.b
                val offset: Int = writer.i - writer.M(writer.r(index), groups)
                val sourceInformation: y.k_2? = writer.s
                val info: y.a0_2? = if (sourceInformation != null) sourceInformation.b(index) as y.a0_2? else null
                val extra: Int = if (info != null) info.b else 0
                data = offset + extra
            }
            // Follows the same child-to-root walk as collectParentValues: each level's value comes
            // from the level below it, and the first value is either the one passed in or the
            // computed offset.
            var groupIndex: Int = index
            while (groupIndex >= 0) {
                list.j(writer.N(groupIndex), data)
                // The value is read before groupIndex moves, so it belongs to the level just
                // recorded and is paired with its parent's key on the next pass.
                data = writer.b(groupIndex)
                if (parentIndex >= 0) {
                    val next: Int = writer.D(parentIndex, writer.b)
                    groupIndex = parentIndex
                    parentIndex = next
                } else {
                    groupIndex = parentIndex
                }
            }
            @Suppress("UNCHECKED_CAST")
            return list.b as ArrayList<Any?>
        }
        return emptyList()
    }

    /**
     * Returns the trimmed names from every Vary header, split on commas. For example,
     * "Accept-Encoding, User-Agent" gives two names. Returns an empty set when there is no Vary
     * header.
     */
    @JvmStatic
    fun parseVaryHeaders(response: so.s_2): Set<String> {
        var result: java.util.TreeSet<String>? = null
        var i: Int = 0
        val size: Int = response.size()
        while (i < size) {
            if ("Vary".equals(response.b(i), ignoreCase = true)) {
                val value: String = response.f(i)
                // The set is created lazily and compares case-insensitively, so "accept-encoding"
                // and "Accept-Encoding" are stored once.
                if (result == null) {
                    result =
                        java.util.TreeSet<String>(java.lang.String.CASE_INSENSITIVE_ORDER)
                }
                for (varyField: String in value.split(',')) {
                    result.add(varyField.trim())
                }
            }
            i++
        }
        return if (result != null) result else emptySet<String>()
    }

    /**
     * Puts first in the high 32 bits and second in the low 32 bits. Masking second prevents sign
     * extension, so (1, -1) packs to 0x00000001FFFFFFFF.
     */
    @JvmStatic
    fun packIntPair(first: Int, second: Int): Long =
        (first.toLong() shl 32) or (second.toLong() and 0xFFFFFFFF)

    /**
     * Returns at the first character that is non-ASCII or a letter. An empty string, or one made
     * only of ASCII digits and punctuation, gives false.
     */
    @JvmStatic
    fun hasLetterOrNonAscii(value: String): Boolean {
        for (i in 0..<value.length) {
            val c: Char = value.get(i)
            // Check if character is non-ASCII
            if (c.code >= 128) {
                return true
            }
            // Also check if it's a Unicode letter
            if (Character.isLetter(c)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun addSuppressedSafely(addTo: Throwable, toAdd: Throwable) {
        // The identity check matters because Throwable.addSuppressed throws
        // IllegalArgumentException when an exception is asked to suppress itself.
        if (addTo !== toAdd) {
            val sdk: Int? = dn.a_2.a
            if (sdk != null && sdk < 19) { // Android < 4.4 doesn't have suppressed exceptions
                val add: Method? = cn.a_2.a
                if (add != null) {
                    // If we failed to get method then ignore the "add suppressed" action.
                    add.invoke(addTo, toAdd)
                }
            } else {
                addTo.addSuppressed(toAdd)
            }
        }
    }

    @JvmStatic
    fun findIconByName(name: String?): AttachmentType {
        // A null or unknown name falls back to PAPER_CLIP, so this never fails and never returns
        // null.
        val target: String = name ?: ""
        return AttachmentType.entries.find { it.key == target }
            ?: AttachmentType.PAPER_CLIP
    }

    @JvmStatic
    fun emptyRangeMessage(from: Number, until: Number): String {
        return "Random range is empty: [" + from + ", " + until + ")."
    }

    /**
     * Returns [left, top, right, bottom] with edges normalized. This is four floats, unlike the
     * eight-float point layout. It returns null for a null rect or any non-finite edge.
     */
    @JvmStatic
    fun rectToFloats(rect: RectF?): FloatArray? {
        rect ?: return null
        val left = minOf(rect.left, rect.right)
        val right = maxOf(rect.left, rect.right)
        val top = minOf(rect.top, rect.bottom)
        val bottom = maxOf(rect.top, rect.bottom)
        if (!(abs(left) <= Float.Companion.MAX_VALUE) || !(abs(right) <= Float.Companion.MAX_VALUE) ||
            !(abs(top) <= Float.Companion.MAX_VALUE) || !(abs(bottom) <= Float.Companion.MAX_VALUE)
        ) {
            // Skip this rect if any coordinate is NaN or Infinite
            return null
        }

        return floatArrayOf(
            left,
            top,
            right,
            bottom
        )
    }


    // Source formats: 4 EPUB, 5 FB2, 6 flat OpenDocument, 7 e-mail; 0-3 are text previews.
    @JvmStatic
    fun convertToFile(
        source: ResolvedFile,
        sourceFormat: Int,
        target: File,
        maxPreviewSize: Int
    ) {
        // The temporary name sits next to the target and adds a nanoTime stamp plus ".part". The
        // converter writes there, so a reader of the target never sees a half-written file, and
        // convertToCachedCopy can recognize leftover pieces.
        val temp: File = File(
            target.getParentFile(),
            target.getName() + "." + System.nanoTime() + ".part"
        )
        // The native libraries are loaded before the first call into SourceTextBridge.
        NativeLibraries.loadLibraries()
        val status: Int
        try {
            // The fifth argument is 12L shl 20 (12,582,912) for formats 4, 5 and 7, and 32L shl 20
            // (33,554,432) for every other format.
            status = SourceTextBridge.nativePreview(
                source.file.getAbsolutePath(),
                sourceFormat,
                temp.getAbsolutePath(),
                source.displayName,
                if (sourceFormat == 4 || sourceFormat == 5 || sourceFormat == 7) 12L shl 20 else 32L shl 20,
                maxPreviewSize
            )
        } catch (t: Throwable) {
            // The temporary file is removed before rethrowing, so an exception from the native
            // side does not leave a ".part" file behind.
            temp.delete()
            throw t
        }
        // Any non-zero status deletes the partial output. Statuses 5 and 64 get their own
        // exceptions; all others get ImageDecodeException with a message specific to the format.
        if (status != 0) {
            temp.delete()
            // Status 5 uses separate wording for EPUB and FB2 than for every other format.
            if (status == 5) {
                val bookFormat = sourceFormat == 4 ||
                        sourceFormat == 5
                throw ViewerModeOption(
                    source.displayName + (if (bookFormat) " is too large to open: its text exceeds what this viewer lays out" else " is too large to preview"),
                    0
                )
            }
            if (status == 64) {
                throw EnumEntry(source.displayName + " is DRM-protected and cannot be opened", 0)
            }
            if (sourceFormat == 4) {
                throw ImageDecodeException(
                    source.displayName + " is not a readable EPUB book (status " + status + ")",
                    0
                )
            }
            if (sourceFormat == 5) {
                throw ImageDecodeException(
                    source.displayName + " is not a readable FB2 book (status " + status + ")",
                    0
                )
            }
            if (sourceFormat == 7) {
                throw ImageDecodeException(
                    source.displayName + " is not a readable email message (status " + status + ")",
                    0
                )
            }
            if (sourceFormat == 6) {
                throw ImageDecodeException(
                    source.displayName + " is not a readable flat OpenDocument file (status " + status + ")",
                    0
                )
            }
            throw ImageDecodeException(
                "could not build a preview of " + source.displayName + " (status " + status + ")",
                0
            )
        }
        // The rename is the only step that creates the target, so the target appears only after
        // the native call has reported success.
        if (!temp.renameTo(target)) {
            temp.delete()
            throw ImageDecodeException("could not store the converted copy of " + source.displayName, 0)
        }
    }

    /**
     * Throws for files that detectFormatCode does not map. Otherwise it returns a converted copy
     * from the "office-book" cache, reusing an existing non-empty file with the same key, and
     * trims the cache on every call.
     */
    @JvmStatic
    fun convertToCachedCopy(context: Context, source: ResolvedFile): ResolvedFile {
        val displayName: String = source.displayName
        val sourceFormat: Int = detectFormatCode(source)
            ?: throw ImageDecodeException(displayName + " needs no conversion", 0)
        val cacheDir: File = File(context.getCacheDir(), "office-book").apply { mkdirs() }
        val maxPreview: Int = computeMaxPreviewSize(context)
        val base: String = AppUtils.toDocumentName(displayName.substringBeforeLast('.'))
        // For flat OpenDocument, the leading "f" is dropped from the lowercased extension, so
        // "report.fodt" is stored as ".odt". All other formats are stored as ".docx".
        val extension: String =
            if (sourceFormat == 6) {
                displayName.substringAfterLast('.', displayName).lowercase().removePrefix("f")
            } else {
                "docx"
            }
        val cached: File = File(
            cacheDir,
            buildCacheKey(source, sourceFormat, maxPreview) + "-" + base + "." + extension
        )
        // On a cache hit, the file's modification time is set to now instead of converting again.
        // On a miss, or when an empty file exists, the file is converted.
        if (cached.isFile() && cached.length() != 0L) {
            cached.setLastModified(System.currentTimeMillis())
        } else {
            convertToFile(source, sourceFormat, cached, maxPreview)
        }
        // The directory is listed after the conversion, so the new copy is in the listing, but the
        // `it != cached` filter keeps it from being deleted.
        val now: Long = System.currentTimeMillis()
        val children: Array<out File>? = cacheDir.listFiles()
        if (children != null) {
            // Delete .part files older than one hour
            for (stale: File? in children) {
                // 60 * 60 * 1000 is 3,600,000 ms. A ".part" file younger than that is kept, since
                // a conversion may still be writing it.
                if (stale!!.getName().endsWith(".part") && now - stale.lastModified() > 60L * 60L * 1000L) {
                    stale.delete()
                }
            }
            // Keep at most two other finished conversions besides the current one
            for (stale: File? in children
                .filter { it.isFile && !it.name.endsWith(".part") && it != cached }
                .sortedWith(q_2(5))
                .drop(2)
            ) {
                stale!!.delete()
            }
        }
        // Only flat OpenDocument keeps its source format. Every other conversion is reported as
        // DOCX, which matches the ".docx" extension chosen above.
        val format: DocumentFormat =
            if (sourceFormat == 6) {
                source.format
            } else {
                DocumentFormat.DOCX
            }
        return ResolvedFile(
            cached,
            displayName,
            format
        )
    }


    /**
     * The key covers format code, absolute path, modification time, file length and preview size,
     * so changing any of them normally produces a new cache name and a new conversion.
     */
    @JvmStatic
    fun buildCacheKey(source: ResolvedFile, sourceFormat: Int, maxPreview: Int): String {
        val sourceFile: File = source.file
        val path: String =
            sourceFile.getAbsolutePath() + ":" + sourceFile.lastModified()
        val input: String = sourceFormat.toString() + ":" + path + ":" + sourceFile.length() + ":" + maxPreview
        // Masking the hash to 32 unsigned bits avoids a minus sign in the name. A hashCode of -1
        // becomes "ffffffff", and no key is longer than 8 hex digits.
        return (input.hashCode().toLong() and 0xFFFFFFFFL).toString(16)
    }


    /**
     * require throws IllegalArgumentException, and the message is only built when the check fails.
     */
    @JvmStatic
    fun requireNonNegative(value: Long, name: String?) {
        require(value >= 0L) {
            name + " (" + value + ") must be >= 0"
        }
    }

    @JvmStatic
    fun checkNoRounding(isExact: Boolean) {
        if (!isExact) {
            throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
        }
    }

    /**
     * The composer's slots are read twice in a fixed order: the first holds the state and the
     * second holds the effect. Each is created and stored only while its slot still holds z0.m.a.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberValue(rectangleUri: g0.l_2, content: z0.n): z0.a1_2 {
        val composer: z0.s_2 = content as z0.s_2
        var state: Any? = composer.M()
        val empty: z0.v0_2 = z0.m.a
        // The state starts from z0.z_2.v(false) on the first run. Later runs get the same stored
        // object back, so it keeps its value across calls.
        if (state === empty) {
            state = z0.z_2.v(false)
            composer.j0(state)
        }
        val opened: z0.a1_2 = state as z0.a1_2
        var effect: Any? = composer.M()
        if (effect === empty) {
            effect = g0.e_2(rectangleUri, opened, null, 3)
            composer.j0(effect)
        }
        // The effect is handed over with rectangleUri on every call, not only on the first one.
        z0.z_2.f(effect as Function2<Any?, Any?, Any?>, rectangleUri, composer)
        return opened
    }


    // Formats an ARGB color as #AARRGGBB.
    @JvmStatic
    fun toHexColor(value: Int): String {
        // %08X pads to eight upper-case hex digits, and a negative Int prints as its
        // two's-complement bits, so 0xFF112233 gives "#FF112233".
        return String.format("#%08X", value)
    }

    /**
     * Tries an exact match, then the backtick-quoted name, then, on API 25 and below, a match on
     * the name after a dot-separated prefix. Returns -1 when none of these succeeds.
     */
    @JvmStatic
    fun findColumnIndex(cursor: b8.c_2, name: String): Int {
        val nameExact: Int = findColumnIndexExact(cursor, name)
        if (nameExact >= 0) return nameExact

        val quotedName: Int = findColumnIndexExact(cursor, "`" + name + "`")
        if (quotedName >= 0) return quotedName

        // The length check requires at least one character before the dot. For "id", the column
        // name "t.id" (length 4) passes, while ".id" (length 3) does not.
        if (Build.VERSION.SDK_INT <= 25) {
            // On API 25 and below, also match column names that carry a "." prefix
            if (name.length != 0) {
                val columns: Int = cursor.getColumnCount()
                val suffix: String = "." + name
                val quotedSuffix: String = PdfViewHelpers.concat('`', ".", name)

                for (i in 0..<columns) {
                    val colName: String = cursor.getColumnName(i)
                    // The first column that matches wins, so if two prefixed columns share the
                    // same name, the lower index is returned.
                    if (colName.length >= name.length + 2 &&
                        (colName.endsWith(suffix) || (colName.get(0) == '`' && colName.endsWith(quotedSuffix)))
                    ) {
                        return i
                    }
                }
            }
        }

        return -1
    }

    /**
     * Compares case-sensitively and returns the first matching index, or -1.
     */
    @JvmStatic
    fun findColumnIndexExact(cursor: b8.c_2, name: String): Int {
        val columns: Int = cursor.getColumnCount()
        for (i in 0..<columns) {
            if (name == cursor.getColumnName(i)) return i
        }
        return -1
    }

    /**
     * Headers from the first argument are kept unless they are 1xx warnings, or end-to-end headers
     * that the second argument also has. The second argument then adds all of its end-to-end
     * headers except the three content headers. Shared end-to-end names therefore take the second
     * argument's values, while content and hop-by-hop headers come only from the first.
     */
    @JvmStatic
    fun mergeHeaders(
        responseHeaders: so.s_2,
        cachedHeaders: so.s_2
    ): so.s_2 {
        val result: so.r_2 = so.r_2(0)
        for (i in 0..<responseHeaders.size()) {
            val fieldName: String = responseHeaders.b(i)
            val value: String = responseHeaders.f(i)
            // The three content headers from the first argument are always kept; this is the only
            // source for them, because the second loop skips them.
            if ((!"Warning".equals(fieldName, ignoreCase = true) || !value.startsWith("1")) &&  // Drop all warnings if they have a 1xx code.
                ("Content-Length".equals(fieldName, ignoreCase = true) ||
                        "Content-Encoding".equals(fieldName, ignoreCase = true) ||
                        "Content-Type".equals(fieldName, ignoreCase = true) ||
                        !isEndToEndHeader(fieldName) ||  // Keep hop-by-hop headers.
                        cachedHeaders.a(fieldName) == null)
            ) { // Keep end-to-end headers not provided by the cached response.
                result.a(fieldName, value)
            }
        }

        // Hop-by-hop headers from the second argument are never copied, since isEndToEndHeader
        // rejects them.
        for (i in 0..<cachedHeaders.size()) {
            val fieldName: String = cachedHeaders.b(i)
            if ("Content-Length".equals(fieldName, ignoreCase = true) ||
                "Content-Encoding".equals(fieldName, ignoreCase = true) ||
                "Content-Type".equals(
                    fieldName,
                    ignoreCase = true
                )
            ) { // Content-specific headers are not taken from the cached response.
                continue
            }
            if (isEndToEndHeader(fieldName)) {
                result.a(fieldName, cachedHeaders.f(i))
            }
        }

        return result.d()
    }

    @JvmStatic
    fun findNoteStyle(name: String?): CommentType2 {
        val target: String = name ?: ""
        return CommentType2.entries.find { it.key == target }
            ?: CommentType2.NAME_NOTE
    }

    /**
     * EPUB maps to 4, FB2 to 5, and MESSAGE and MOBI both to 7. Other formats are matched by file
     * extension only.
     */
    @JvmStatic
    fun detectFormatCode(source: ResolvedFile): Int? {
        val byFormat: Int? = when (source.format) {
            DocumentFormat.EPUB -> 4
            DocumentFormat.FB2 -> 5
            DocumentFormat.MESSAGE, DocumentFormat.MOBI -> 7
            else -> null
        }
        if (byFormat != null) return byFormat
        // ODF flat XML: match on the name.
        val extension: String =
            source.displayName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        // Lowercasing with Locale.ROOT means "Report.FODS" matches as well. Any other extension
        // gives null, which convertToCachedCopy treats as needing no conversion.
        return when (extension) {
            "fodt", "fods", "fodp" -> 6
            else -> null
        }
    }

    /**
     * Re-encodes a single byte as UTF-8, treating it as a Windows-1252 character. For example,
     * 0xE9 ('é') becomes the two bytes C3 A9.
     */
    @JvmStatic
    fun encodeByteAsUtf8(b: Byte): ByteArray {
        val c: Int = b.toInt() and 0xff

        if (c < 0x80) {
            // Fast path: 0xxxxxxx
            return byteArrayOf(b)
        }
        try {
            // These five bytes have no character in Windows-1252, so each is replaced by one
            // space.
            if (c == 0x81 || c == 0x8D || c == 0x8F || c == 0x90 || c == 0x9D) {
                return byteArrayOf(0x20.toByte())
            }
            // Non-ASCII: interpret as CP1252 byte -> Unicode char
            val s = java.lang.String(byteArrayOf(b), "cp1252")
            return s.getBytes("UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // Should not happen, but fall back to raw byte
            return byteArrayOf(b)
        }
    }

    /**
     * Identity is tested first, so two nulls are equal. After that, only a non-null a is compared
     * with ==.
     */
    @JvmStatic
    fun equalsNullSafe(a: Any?, b: Any?): Boolean = a === b || a != null && a == b

    /**
     * Searches [start, end) depth-first and returns the index of the first group whose stored
     * value's a field equals anchor, or null if there is none.
     */
    @JvmStatic
    fun findAnchorIndex(
        table: z0.b2_2,
        anchor: z0.v_2?,
        start: Int,
        end: Int
    ): Int? {
        var index: Int = start
        val groups: IntArray = table.b
        while (index < end) {
            var anchored: z0.p_2? = null
            // Index just past this group and its children
            val next: Int = index + groups.get(index * 5 + 3)
            // Only groups that pass table.j and have code 206 and the z0.t_2.e value from p have
            // their first slot checked.
            if (table.j(index) &&
                table.i(index) == 206 && table.p(
                    index,
                    groups
                ) == z0.t_2.e
            ) {
                val value: Any? = table.h(index, 0)
                if (value is z0.p_2) anchored = value
                if (anchored != null && anchored.a == anchor) return index
            }
            // Recursion is bounded to the range just after this group and before next, so a match
            // inside the group's children is found before any later sibling.
            if (table.d(index)) {
                val result: Int? =
                    findAnchorIndex(table, anchor, index + 1, next)
                if (result != null) return result
            }
            index = next
        }
        return null
    }

    /**
     * Mirrors the rect inside a page of the given height and keeps its size. With pageHeight 800
     * and top 100, bottom 300, the result has top 500 and bottom 700. A null rect or a non-finite
     * edge gives null.
     */
    @JvmStatic
    fun flipRectVertically(rect: RectF?, pageHeight: Float): RectF? {
        rect ?: return null
        val left = minOf(rect.left, rect.right)
        val right = maxOf(rect.left, rect.right)
        val top = minOf(rect.top, rect.bottom)
        val bottom = maxOf(rect.top, rect.bottom)

        if (!(abs(left) <= Float.Companion.MAX_VALUE) || !(abs(right) <= Float.Companion.MAX_VALUE) ||
            !(abs(top) <= Float.Companion.MAX_VALUE) || !(abs(bottom) <= Float.Companion.MAX_VALUE)
        ) {
            // Skip this rect if any coordinate is NaN or Infinite
            return null
        }

        return RectF(
            left,
            pageHeight - bottom,  // top <- pageHeight - bottom
            right,
            pageHeight - top // bottom <- pageHeight - top
        )
    }

    /**
     * The when is exhaustive, so a new ChromeMode value will not compile until it is mapped here.
     */
    @JvmStatic
    fun chromeToLayoutMode(chrome: ChromeMode): OfficeChromeParts =
        when (chrome) {
            ChromeMode.ALL -> OfficeChromeParts.allParts
            ChromeMode.NO_TOP_BAR -> OfficeChromeParts.withoutTopBar
            ChromeMode.SHELL -> OfficeChromeParts.basicParts
        }

    /**
     * Keeps at most one preview in "office-preview". On a miss, every other file in the folder is
     * deleted before converting; a hit changes nothing on disk.
     */
    @JvmStatic
    fun buildPreviewFile(context: Context, source: ResolvedFile): ResolvedFile {
        val displayName: String = source.displayName
        val previewCode: Int = previewTypeFor(displayName)
            ?: throw ImageDecodeException("$displayName has no preview", 0)
        val cacheDir: File = File(context.getCacheDir(), "office-preview").apply { mkdirs() }
        val maxPreview: Int = computeMaxPreviewSize(context)
        val base: String = AppUtils.toDocumentName(displayName.substringBeforeLast('.'))
        // Unlike convertToCachedCopy, the suffix here already includes the dot. Codes 1 and 2 keep
        // a text suffix, while 0 and 3 produce ".docx".
        val extension: String = when (previewCode) {
            1 -> ".formatted.json"
            2 -> ".formatted.xml"
            else -> ".docx"
        }
        val cached: File = File(
            cacheDir,
            buildCacheKey(source, previewCode, maxPreview) + "-" + base + extension
        )
        // An existing empty file counts as a miss, so a previous run that left a zero-length
        // result is converted again.
        if (!cached.isFile() || cached.length() == 0L) {
            val children: Array<out File>? = cacheDir.listFiles()
            if (children != null) {
                for (stale: File? in children) {
                    if (stale!!.getName() != cached.getName()) {
                        stale.delete()
                    }
                }
            }
            convertToFile(source, previewCode, cached, maxPreview)
        }
        val format: DocumentFormat = when (previewCode) {
            1, 2 -> DocumentFormat.STRUCTURED_TEXT
            else -> DocumentFormat.DOCX
        }
        return ResolvedFile(
            cached,
            displayName,
            format
        )
    }

    /**
     * When the lookup fails, the error lists every column name in order, such as "[id, name]", to
     * show what the query actually returned.
     */
    @JvmStatic
    fun getColumnIndexOrThrow(stmt: b8.c_2, name: String): Int {
        val index: Int = findColumnIndex(stmt, name)
        if (index >= 0) return index

        val columns: List<String> = (0..<stmt.getColumnCount()).map {
            stmt.getColumnName(it)
        }

        throw IllegalArgumentException(
            "Column '" + name + "' does not exist. Available columns: " +
                    columns.joinToString(prefix = "[", postfix = "]")
        )
    }

    // The short names the callers use for the members above.
    @JvmStatic fun z(stmt: b8.c_2, name: String): Int = getColumnIndexOrThrow(stmt, name)
    @JvmStatic fun R(cursor: Cursor, name: String): Int = CursorUtil.getColumnIndexOrThrow(cursor, name)
    @JvmStatic fun w(rect: RectF?, pageHeight: Float): RectF? = flipRectVertically(rect, pageHeight)
    @JvmStatic fun f(rect: RectF?): FloatArray? = rectToFloats(rect)
    @JvmStatic fun L(rect: FloatArray): RectF? = toRectF(rect)
    @JvmStatic fun M(rects: FloatArray?): List<RectF>? = toRectList(rects)
    @JvmStatic fun J(rects: FloatArray?): List<RectF>? = toRectList(rects)
    @JvmStatic fun G(parts: AbstractCollection<PartType>): OfficeChromeParts = intersect(parts)
    @JvmStatic fun x(chrome: ChromeMode): OfficeChromeParts = chromeToLayoutMode(chrome)
    @JvmStatic fun C(displayName: String): Int? = previewTypeFor(displayName)
    @JvmStatic fun r(source: ResolvedFile): Int? = detectFormatCode(source)
    @JvmStatic fun s(context: Context, source: ResolvedFile): ResolvedFile = convertToCachedCopy(context, source)
    @JvmStatic fun y(context: Context, source: ResolvedFile): ResolvedFile = buildPreviewFile(context, source)
    @JvmStatic fun S(type: AnnotationType): AnnotationType2 = mapAnnotationType(type)
    @JvmStatic fun m(value: Int): String = toHexColor(value)
    @JvmStatic fun q(name: String?): CommentType2 = findNoteStyle(name)
    @JvmStatic fun P(view: View, tooltipText: CharSequence?) = setTooltipText(view, tooltipText)
    @JvmStatic fun a(first: Int, second: Int): Long = packIntPair(first, second)
    @JvmStatic fun c(addTo: Throwable, toAdd: Throwable) = addSuppressedSafely(addTo, toAdd)
    @JvmStatic fun e(from: Number, until: Number): String = emptyRangeMessage(from, until)
}
