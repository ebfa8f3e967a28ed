/*
 * Describes one comparison row with a title, an optional icon URL, two integer icon values and an
 * isFree flag.
 */
package app.billing3

data class ResolvedSinglePlanCompareRow(
    val title: String,
    val iconUrl: String?,
    val builderIconRes: Int,
    val fallbackIconRes: Int,
    val isFree: Boolean,
)
