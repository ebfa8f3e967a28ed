package app.office

/** A selection range between two text positions. */
data class OfficeTextSelection(val start: OfficeTextPosition, val end: OfficeTextPosition)
