/*
 * Holds small independent helpers: mappings from integer codes to ordinals, flags and names,
 * hash-combining steps, string and builder shortcuts, null-check wrappers around lowercasing and
 * reflection, and map construction. No method shares state with another, so they can be called in
 * any order.
 */
package firebase.util

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.pelveno.pdf_editor_lib.compat.CompatSurface
import app.proto.FieldWriter
import errors.InternalErrorException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.jvm.internal.Intrinsics
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.HashMap
import java.util.Locale

object CommonUtils {

    /**
     * Values 1 to 4 are returned unchanged, and any other value throws NullPointerException.
     */
    fun toOrdinal(value: Int): Int {
        var result = 1
        if (value != 1) {
            result = 2
            if (value != 2) {
                result = 3
                if (value != 3) {
                    if (value != 4) {
                        throw NullPointerException()
                    }
                    return 4
                }
            }
        }
        return result
    }

    /**
     * Returns false for 1, 2 and 3, true for 4 and 5, and throws NullPointerException for anything
     * else.
     */
    fun isFourOrFive(value: Int): Boolean {
        if (value != 1 && value != 2 && value != 3) {
            if (value != 4) {
                if (value != 5) {
                    throw NullPointerException()
                }
                return true
            }
            return true
        }
        return false
    }

    /**
     * Adds the value's hash to seed and multiplies by prime with wrapping Int arithmetic; with
     * seed 0 and prime 31 the result is 31 times the hash.
     */
    fun hashCombineDouble(seed: Int, prime: Int, value: Double): Int {
        return (seed + value.hashCode()) * prime
    }

    fun hashCombineList(list: List<*>, seed: Int, prime: Int): Int {
        return (seed + list.hashCode()) * prime
    }

    /**
     * The surface is notified first, and the exception is returned rather than thrown, so the
     * caller decides whether to throw it.
     */
    internal fun reportUnsupported(surface: CompatSurface, name: String, detail: String): InternalErrorException {
        surface.unsupported(name, detail)
        return InternalErrorException(12)
    }

    fun compareBoxed(lhs: Long?, rhs: Long): Int? {
        return lhs?.compareTo(rhs)
    }

    fun classNameWithSuffix(number: Number, suffix: String): String {
        // Uses the runtime class, so an Int boxed as Integer gives "java.lang.Integer" followed by
        // suffix.
        return number.javaClass.name + suffix
    }

    /**
     * Null arguments appear as the text "null" in the result.
     */
    fun concatAll(s: String?, s1: String?, s2: String?, s3: String?, s4: String?): String {
        return s + s1 + s2 + s3 + s4
    }

    fun prependText(builder: StringBuilder?, prefix: String): String {
        // A null builder is appended as "null" after prefix.
        return StringBuilder(prefix).append(builder as Any?).toString()
    }

    fun lowercaseChecked(
        locale: Locale,
        localeMessage: String,
        text: String,
        targetLocale: Locale,
        resultMessage: String
    ): String {
        // locale is only null-checked, and the lowercasing uses targetLocale.
        Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
        val lower = text.lowercase(targetLocale)
        Intrinsics.checkNotNullExpressionValue(lower, resultMessage)
        return lower
    }

    fun buildWithTwoInts(first: Int, second: Int, prefix: String, middle: String?, suffix: String?): StringBuilder {
        return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
    }

    fun buildWithInt(value: Int, prefix: String, suffix: String?): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    fun buildStrings(s: String, s1: String?, s2: String?, s3: String?, s4: String?): StringBuilder {
        return StringBuilder(s).append(s1).append(s2).append(s3).append(s4)
    }

    /**
     * Returns a mutable HashMap holding the single entry.
     */
    fun singletonMap(key: Class<*>, value: Any?): HashMap<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        map[key] = value
        return map
    }

    fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> {
        // The map is copied before wrapping, so later changes to the source do not show through
        // the returned view.
        return Collections.unmodifiableMap(HashMap(map))
    }

    fun applyStyleSpan(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        builder.setSpan(StyleSpan(style), start, end, flags)
    }

    fun putPair(first: Int, map: HashMap<String?, Int>, firstKey: String?, second: Int, secondKey: String?) {
        // If both keys are equal, second overwrites first.
        map[firstKey] = first
        map[secondKey] = second
    }

    fun appendWithInt(builder: StringBuilder, s: String?, s1: String?, value: Int, s2: String?) {
        builder.append(s)
        builder.append(s1)
        builder.append(value)
        builder.append(s2)
    }

    fun appendAll(builder: StringBuilder, s: String?, s1: String?, s2: String?, s3: String?) {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }

    /**
     * Only text is lowercased, with the default locale, so part must already be lowercase to
     * match.
     */
    fun containsIgnoreCase(localeMessage: String, text: String, lowerMessage: String, part: String): Boolean {
        val locale = Locale.getDefault()
        Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
        val lower = text.lowercase(locale)
        Intrinsics.checkNotNullExpressionValue(lower, lowerMessage)
        return lower.contains(part, false)
    }

    fun isPublicChecked(method: Method, message: String): Boolean {
        Intrinsics.checkNotNullExpressionValue(method, message)
        return Modifier.isPublic(method.modifiers)
    }

    fun compareInfo(
        writer: FieldWriter,
        writerMessage: String,
        descriptor: SerialDescriptor,
        descriptorMessage: String,
        otherDescriptor: SerialDescriptor
    ): Boolean {
        Intrinsics.checkNotNullParameter(writer, writerMessage)
        Intrinsics.checkNotNullParameter(descriptor, descriptorMessage)
        // The result depends only on writer and otherDescriptor, and the other two arguments are
        // only null-checked.
        return writer.hasField(otherDescriptor)
    }

    /**
     * Codes 1 to 9 map to names, and any other code throws NullPointerException.
     */
    fun anchorName(type: Int): String {
        when (type) {
            1 -> return "NONE"
            2 -> return "LEFT"
            3 -> return "TOP"
            4 -> return "RIGHT"
            5 -> return "BOTTOM"
            6 -> return "BASELINE"
            7 -> return "CENTER"
            8 -> return "CENTER_X"
            9 -> return "CENTER_Y"
            else -> throw NullPointerException()
        }
    }

    /**
     * Unlike anchorName, an unknown code returns the string "null" rather than throwing.
     */
    fun tokenName(type: Int): String {
        when (type) {
            1 -> return "BEGIN_ARRAY"
            2 -> return "END_ARRAY"
            3 -> return "BEGIN_OBJECT"
            4 -> return "END_OBJECT"
            5 -> return "NAME"
            6 -> return "STRING"
            7 -> return "NUMBER"
            8 -> return "BOOLEAN"
            9 -> return "NULL"
            10 -> return "END_DOCUMENT"
            else -> return "null"
        }
    }

    // The short names the callers use for the helpers above.
    @JvmStatic
    internal fun unsupportedSurface(surface: CompatSurface, name: String, detail: String) = reportUnsupported(surface, name, detail)

    @JvmStatic
    fun buildSizeString(first: Int, second: Int, prefix: String, middle: String?, suffix: String?) =
        buildWithTwoInts(first, second, prefix, middle, suffix)

    @JvmStatic
    fun startBuilder(first: Int, second: Int, prefix: String, middle: String?, suffix: String?) =
        buildWithTwoInts(first, second, prefix, middle, suffix)

    @JvmStatic
    fun buildStringFive(s: String, s1: String?, s2: String?, s3: String?, s4: String?) = buildStrings(s, s1, s2, s3, s4)
}
