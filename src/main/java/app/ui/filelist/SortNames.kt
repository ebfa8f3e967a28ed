/*
 * The names the PPT tab's sort (PptSortTask) and FileSortComparator's name cases call: a
 * two-argument compare function as a Comparator (the int is the R8 lambda id and does not change
 * the order), the compare functions 27-29 (FileSortComparator's kinds 3-5: name ascending, date
 * ascending, name descending), and the lower-casing in the default locale.
 */
package app.ui.filelist

import java.util.Locale

class SortingComparator(val function: (Any?, Any?) -> Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = (function(a, b) as Number).toInt()
}

class SortComparator(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? = FileSortComparator(kind - 24).invoke(a, b)
}

object StringUtils {
    @JvmStatic
    fun toLowerCaseDefault(localeCall: String, value: String, lowerCall: String): String = value.lowercase(Locale.getDefault())
}
