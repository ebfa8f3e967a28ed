/*
 * Static helpers with no shared state. Small integer codes starting at 1 map to upper-case names
 * for states, results, layer types and JSON tokens. Other helpers join text, lowercase it, log,
 * build single-entry or read-only maps, and tint a list view. Any null text is appended as the
 * four letters "null", and unmatched codes also give the text "null".
 */
package app.util2

import android.util.Log
import android.util.Pair
import android.widget.TextView
import enums.OrdinalTable
import fileops.FileOperations
import androidx.fragment.app.Fragment
import app.util2.KIntrinsics as Intrinsics
import listing.FileListingBinding
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

abstract class StringUtils {
  companion object {
    @JvmStatic
    fun stateName(state: Int): String = when (state) {
      1 -> "IDLE"
      2 -> "QUEUING"
      3 -> "QUEUED"
      4 -> "RUNNING"
      else -> "null"
    }

    /**
     * Same pattern as stateName, e.g. 3 gives "FATAL_ERROR" and 0 gives "null".
     */
    @JvmStatic
    fun resultName(result: Int): String = when (result) {
      1 -> "OK"
      2 -> "TRANSIENT_ERROR"
      3 -> "FATAL_ERROR"
      4 -> "INVALID_PAYLOAD"
      else -> "null"
    }

    /**
     * Returns whatever OrdinalTable.range yields for 8.
     */
    @JvmStatic
    fun _values(): IntArray = OrdinalTable.range(8)

    /**
     * Codes 4 and 5 are finished and 1 to 3 are not. Any other code, including 0, throws
     * NullPointerException instead of returning.
     */
    @JvmStatic
    fun isFinished(state: Int): Boolean = when (state) {
      1 -> false
      2 -> false
      3 -> false
      4 -> true
      5 -> true
      else -> throw NullPointerException()
    }

    /**
     * A null message is logged as "null" because of Kotlin's toString on a nullable receiver. The
     * entry's value is returned unchanged and may be null.
     */
    @JvmStatic
    fun logErrorAndGetValue(message: String?, tag: String?, entry: Map.Entry<*, *>): Any? {
      Log.e(tag, message.toString())
      return entry.value
    }

    /**
     * Mutates the caller's builder. The hex is lower-case and negatives show their two's
     * complement, e.g. 255 appends "ff" and -1 appends "ffffffff".
     */
    @JvmStatic
    fun appendHex(value: Int, builder: StringBuilder): String {
      builder.append(Integer.toHexString(value))
      return builder.toString()
    }

    /**
     * Uses the boxed runtime class, e.g. (5, "#x") gives "java.lang.Integer#x".
     */
    @JvmStatic
    fun classNameWith(number: Number, suffix: String): String = number.javaClass.name + suffix

    /**
     * endOffset is normally zero or negative, e.g. ("report.pdf", -4, 0) gives "report".
     * Out-of-range bounds throw StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun substringWithEndOffset(text: String, endOffset: Int, start: Int): String =
      text.substring(start, text.length + endOffset)

    /**
     * A null suffix is appended as text, e.g. ("Page ", 3, null) gives "Page 3null".
     */
    @JvmStatic
    fun joinInt(prefix: String, value: Int, suffix: String?): String =
      StringBuilder(prefix).append(value).append(suffix).toString()

    @JvmStatic
    fun joinLong(prefix: String, value: Long, suffix: String?): String =
      StringBuilder(prefix).append(value).append(suffix).toString()

    @JvmStatic
    fun concatPair(first: String?, second: String?): String = "$first$second"

    /** Three texts joined in order, e.g. ("Set", " ", "default") gives "Set default". */
    @JvmStatic
    fun joinStrings(first: String?, second: String?, third: String?): String = "$first$second$third"

    @JvmStatic
    fun appendPair(prefix: String, first: String?, second: String?): String =
      StringBuilder(prefix).append(first).append(second).toString()

    /**
     * A null builder is appended as "null".
     */
    @JvmStatic
    fun prependTo(prefix: String, builder: StringBuilder?): String =
      StringBuilder(prefix).append(builder as Any?).toString()

    /**
     * Case rules follow targetLocale, e.g. "TITLE" under a Turkish locale gives "tıtle" with a
     * dotless i.
     */
    @JvmStatic
    fun lowercaseIn(
      locale: Locale,
      localeLabel: String?,
      text: String,
      targetLocale: Locale,
      resultLabel: String?
    ): String = text.lowercase(targetLocale)

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    @JvmStatic
    fun localizedString(fragment: Fragment, resId: Int): String =
      fragment.requireActivity().resources.getString(resId)

    @JvmStatic
    fun builderOf(text: String?): StringBuilder = StringBuilder().append(text)

    @JvmStatic
    fun builderOfPair(first: String?, second: String?): StringBuilder =
      StringBuilder().append(first).append(second)

    @JvmStatic
    fun builderStartingWith(prefix: String, first: String?, second: String?): StringBuilder =
      StringBuilder(prefix).append(first).append(second)

    /**
     * HashMap accepts a null type as the key.
     */
    @JvmStatic
    fun mapOfBinding(type: Class<*>?, binding: Any?): HashMap<Class<*>?, Any?> {
      val map = HashMap<Class<*>?, Any?>()
      map.put(type, binding)
      return map
    }

    /**
     * Entries are copied first, so later changes to the source are not seen. Writes to the result
     * throw UnsupportedOperationException.
     */
    @JvmStatic
    fun unModifiableCopy(map: HashMap<*, *>): Map<Any?, Any?> =
      Collections.unmodifiableMap(HashMap<Any?, Any?>(map))

    /**
     * Tints target, not view, using a colour resolved through activity's resources without a
     * theme. It then returns the binding for bindingOwner, which need not be activity.
     */
    @JvmStatic
    fun tintAndGetBinding(
      view: TextView,
      viewLabel: String?,
      activity: FileListingActivity,
      colorRes: Int,
      target: TextView,
      bindingOwner: FileListingActivity
    ): FileListingBinding {
      FileOperations.setTextTint(target, activity.resources.getColor(colorRes))
      return FileListingActivity.bindingOf(bindingOwner)
    }

    // Zero marks a missing value.
    @JvmStatic
    fun checkParameterNotNull(value: Int, parameterName: String?) {
      // A nonzero value returns silently.
      if (value == 0) {
        val e = NullPointerException(Intrinsics.createParameterIsNullExceptionMessage(parameterName))
        // The exception goes through sanitizeStackTrace with the Intrinsics class name before it
        // is thrown.
        Intrinsics.sanitizeStackTrace(Intrinsics::class.java.name, e)
        throw e
      }
    }

    /**
     * E.g. ("Retry count: ", 3, tag) logs "Retry count: 3" at warning level.
     */
    @JvmStatic
    fun warnWithNumber(message: String, value: Int, tag: String?) {
      Log.w(tag, StringBuilder(message).append(value).toString())
    }

    /**
     * The list may be typed for any supertype of the pair.
     */
    @JvmStatic
    fun addPair(first: String?, second: String?, list: ArrayList<in Pair<String?, String?>>) {
      list.add(Pair(first, second))
    }

    @JvmStatic
    fun concatTriple(first: String?, second: String?, third: String?): String = "$first$second$third"

    /**
     * The default locale is read on each call, so the result follows the device setting at that
     * moment.
     */
    @JvmStatic
    fun lowercaseDefault(localeLabel: String?, text: String, resultLabel: String?): String {
      val locale = Locale.getDefault()
      return text.lowercase(locale)
    }

    /**
     * 4 gives the text "NULL", while unmatched codes give "null".
     */
    @JvmStatic
    fun layerTypeName(type: Int): String = when (type) {
      1 -> "PRE_COMP"
      2 -> "SOLID"
      3 -> "IMAGE"
      4 -> "NULL"
      5 -> "SHAPE"
      6 -> "TEXT"
      7 -> "UNKNOWN"
      else -> "null"
    }

    @JvmStatic
    fun jsonTokenName(token: Int): String = when (token) {
      1 -> "BEGIN_ARRAY"
      2 -> "END_ARRAY"
      3 -> "BEGIN_OBJECT"
      4 -> "END_OBJECT"
      5 -> "NAME"
      6 -> "STRING"
      7 -> "NUMBER"
      8 -> "BOOLEAN"
      9 -> "NULL"
      10 -> "END_DOCUMENT"
      else -> "null"
    }

    /**
     * Same table as jsonTokenName, e.g. 10 gives "END_DOCUMENT".
     */
    @JvmStatic
    fun jsonTokenType(token: Int): String = when (token) {
      1 -> "BEGIN_ARRAY"
      2 -> "END_ARRAY"
      3 -> "BEGIN_OBJECT"
      4 -> "END_OBJECT"
      5 -> "NAME"
      6 -> "STRING"
      7 -> "NUMBER"
      8 -> "BOOLEAN"
      9 -> "NULL"
      10 -> "END_DOCUMENT"
      else -> "null"
    }
  }
}
