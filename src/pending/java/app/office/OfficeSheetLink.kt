/*
 * Pairs a sheet link type with its address; equality compares both values.
 */
package app.office

data class OfficeSheetLink(val type: SheetLinkType, val address: String)
