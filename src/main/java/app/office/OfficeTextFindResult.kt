/*
 * Outcome of one search step: the match's ordinal among total hits, plus flags for truncation,
 * wrapping and reaching the end; EMPTY holds no match.
 */
package app.office

data class OfficeTextFindResult(
    val ordinal: Int,
    val total: Int,
    val truncated: Boolean,
    val match: OfficeTextMatch?,
    val wrapped: Boolean = false,
    val endReached: Boolean = false
) {
    companion object {
        val EMPTY = OfficeTextFindResult(0, 0, false, null)
    }
}
