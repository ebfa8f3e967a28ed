/*
 * Gathers unrelated static helpers, grouped by the data they handle. The HTTP helpers classify,
 * merge and parse response headers, and hash a URL into a cache key. The geometry helpers convert
 * between RectF values, flat float arrays and two 32-bit values packed into one Long. The object's
 * mutable fields are process-wide state that any caller can read or write. (The office-book and
 * preview conversion helpers that stood here served only the native office viewer, which is not
 * built, and called its native converter; they are not kept.)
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
import android.view.ViewGroup
import android.widget.Button
import androidx.sqlite.SQLiteStatement
import annotation.entity.AnnotationType2
import annotation.entity.AttachmentType
import annotation.entity.CommentType2
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.lorvivo.editor.data.AnnotationType
import app.iap.PriceResolution
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import pdf.documentreader.pdfreader.documentviewer.R
import okhttp3.Headers
import okhttp3.HttpUrl
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8
import app.tasks.ActionDispatch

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
    var f: Snackbar? = null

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
    fun hashUrl(url: HttpUrl): String {
        return url.toString().encodeUtf8().md5().hex()
    }

    /**
     * Returns null both below API 31 and when there is nothing to change, so the caller must keep
     * its own typeface when it gets null.
     */
    @JvmStatic
    fun adjustTypefaceWeight(config: Configuration, typeface: Typeface?): Typeface? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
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
    fun readStrictInt(source: BufferedSource): Int {
        try {
            val value: Long = source.readDecimalLong()
            val remainder: String = source.readUtf8LineStrict(Long.Companion.MAX_VALUE)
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
     * From API 26 on, the view's own tooltip text is set; below that, AppCompat's TooltipCompat
     * handles it.
     */
    @JvmStatic
    fun setTooltipText(view: View, tooltipText: CharSequence?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText)
        } else {
            // Below API 26 the long-click and hover handling comes from AppCompat's TooltipCompat,
            // which also removes it for empty or null text.
            TooltipCompat.setTooltipText(view, tooltipText)
        }
    }

    /**
     * Any exception is printed and swallowed, so a failure to build or show the bar never reaches
     * the caller.
     */
    @JvmStatic
    fun showUpdateSnackbar(view: View, context: Context, update: ActionDispatch) {
        try {
            val snackbar: Snackbar = Snackbar.make(
                view,
                context.getString(R.string.new_version_ready),
                -2
            )
            // The shared field is assigned before styling, and the color and show steps read it
            // back from the field rather than from the local variable.
            f = snackbar
            val actionText: String = context.getString(R.string.install)
            val handler = ClickActionHandler(update, 3)
            val actionView: Button = ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView()
            if (!TextUtils.isEmpty(actionText)) {
                // 0 and 8 are View.VISIBLE and View.GONE. A blank action text hides the button and
                // removes its listener.
                actionView.setVisibility(View.VISIBLE)
                actionView.setText(actionText)
                actionView.setOnClickListener(ClickDispatcher(4, snackbar, handler))
            } else {
                actionView.setVisibility(View.GONE)
                actionView.setOnClickListener(null)
            }
            val bar: BaseTransientBottomBar<*>? = f
            if (bar != null) {
                val color: Int = context.getColor(R.color.dark_blue_color)
                ((bar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(color)
            }
            val shown: Snackbar? = f
            if (shown != null) {
                shown.show()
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
     * Returns the trimmed names from every Vary header, split on commas. For example,
     * "Accept-Encoding, User-Agent" gives two names. Returns an empty set when there is no Vary
     * header.
     */
    @JvmStatic
    fun parseVaryHeaders(response: Headers): Set<String> {
        var result: java.util.TreeSet<String>? = null
        var i: Int = 0
        val size: Int = response.size
        while (i < size) {
            if ("Vary".equals(response.name(i), ignoreCase = true)) {
                val value: String = response.value(i)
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
            val sdk: Int? = Build.VERSION.SDK_INT
            if (sdk != null && sdk < 19) { // Android < 4.4 doesn't have suppressed exceptions
                val add: Method? = Throwable::class.java.methods.find { it.name == "addSuppressed" }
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
    fun findColumnIndex(cursor: SQLiteStatement, name: String): Int {
        val nameExact: Int = findColumnIndexExact(cursor, name)
        if (nameExact >= 0) return nameExact

        val quotedName: Int = findColumnIndexExact(cursor, "`" + name + "`")
        if (quotedName >= 0) return quotedName

        // The length check requires at least one character before the dot. For "id", the column
        // name "t.id" (length 4) passes, while ".id" (length 3) does not.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // On API 25 and below, also match column names that carry a "." prefix
            if (name.length != 0) {
                val columns: Int = cursor.getColumnCount()
                val suffix: String = "." + name
                val quotedSuffix: String = "." + name + "`"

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
    fun findColumnIndexExact(cursor: SQLiteStatement, name: String): Int {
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
        responseHeaders: Headers,
        cachedHeaders: Headers
    ): Headers {
        val result: Headers.Builder = Headers.Builder()
        for (i in 0..<responseHeaders.size) {
            val fieldName: String = responseHeaders.name(i)
            val value: String = responseHeaders.value(i)
            // The three content headers from the first argument are always kept; this is the only
            // source for them, because the second loop skips them.
            if ((!"Warning".equals(fieldName, ignoreCase = true) || !value.startsWith("1")) &&  // Drop all warnings if they have a 1xx code.
                ("Content-Length".equals(fieldName, ignoreCase = true) ||
                        "Content-Encoding".equals(fieldName, ignoreCase = true) ||
                        "Content-Type".equals(fieldName, ignoreCase = true) ||
                        !isEndToEndHeader(fieldName) ||  // Keep hop-by-hop headers.
                        cachedHeaders.get(fieldName) == null)
            ) { // Keep end-to-end headers not provided by the cached response.
                result.add(fieldName, value)
            }
        }

        // Hop-by-hop headers from the second argument are never copied, since isEndToEndHeader
        // rejects them.
        for (i in 0..<cachedHeaders.size) {
            val fieldName: String = cachedHeaders.name(i)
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
                result.add(fieldName, cachedHeaders.value(i))
            }
        }

        return result.build()
    }

    @JvmStatic
    fun findNoteStyle(name: String?): CommentType2 {
        val target: String = name ?: ""
        return CommentType2.entries.find { it.key == target }
            ?: CommentType2.NAME_NOTE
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
     * When the lookup fails, the error lists every column name in order, such as "[id, name]", to
     * show what the query actually returned.
     */
    @JvmStatic
    fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int {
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
    @JvmStatic fun z(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)
    @JvmStatic fun R(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)
    @JvmStatic fun w(rect: RectF?, pageHeight: Float): RectF? = flipRectVertically(rect, pageHeight)
    @JvmStatic fun f(rect: RectF?): FloatArray? = rectToFloats(rect)
    @JvmStatic fun L(rect: FloatArray): RectF? = toRectF(rect)
    @JvmStatic fun M(rects: FloatArray?): List<RectF>? = toRectList(rects)
    @JvmStatic fun J(rects: FloatArray?): List<RectF>? = toRectList(rects)
    @JvmStatic fun S(type: AnnotationType): AnnotationType2 = mapAnnotationType(type)
    @JvmStatic fun m(value: Int): String = toHexColor(value)
    @JvmStatic fun q(name: String?): CommentType2 = findNoteStyle(name)
    @JvmStatic fun P(view: View, tooltipText: CharSequence?) = setTooltipText(view, tooltipText)
    @JvmStatic fun a(first: Int, second: Int): Long = packIntPair(first, second)
    @JvmStatic fun c(addTo: Throwable, toAdd: Throwable) = addSuppressedSafely(addTo, toAdd)
    @JvmStatic fun e(from: Number, until: Number): String = emptyRangeMessage(from, until)
}
