/*
 * Find state: query, case flag, whether a search is running, hit total, current ordinal, a page
 * index that defaults to -1, and truncation; DEFAULT_STATE equals the all-default constructor.
 */
package app.office

data class OfficeFindState(
    val query: String = "",
    val matchCase: Boolean = false,
    val searching: Boolean = false,
    val total: Int = 0,
    val ordinal: Int = 0,
    val pageIndex: Int = -1,
    val truncated: Boolean = false
){
    companion object {
        val DEFAULT_STATE = OfficeFindState(query = "", matchCase = false, searching = false, total = 0, ordinal = 0, pageIndex = -1, truncated = false)
    }
}
