/*
 * Pairs a hyperlink type with its address; equality compares both values.
 */
package app.office

data class OfficeHyperlink(val type: HyperlinkType, val address: String)
