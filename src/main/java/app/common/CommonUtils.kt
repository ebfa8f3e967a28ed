/*
 * The comparison steps of the tabs' file sort (app.ui.filelist.FileSortComparator): a nullable
 * size or date compared with another (null when absent), and a missing result read as 0 (equal).
 */
package app.common

object CommonUtils {
    @JvmStatic
    fun longToInteger(value: Long?, other: Long): Int? = value?.compareTo(other)

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0
}
