/*
 * Describes one spreadsheet search outcome: which match out of how many, whether counting was
 * truncated, and whether the search wrapped.
 */
package office.viewer

internal data class OfficeSheetFindResult(
    val ordinal: Int,
    val total: Int,
    val truncated: Boolean,
    val match: SheetMatch?,
    val wrapped: Boolean = false,
    val endReached: Boolean = false,
) {
    companion object {
        val EMPTY = OfficeSheetFindResult(0, 0, truncated = false, match = null)
    }
}
