/*
 * Holds one comment's author, initials, date and text as plain strings.
 */
package app.office

public data class OfficeComment(
    val author: String,
    val initials: String,
    val date: String,
    val text: String,
)
