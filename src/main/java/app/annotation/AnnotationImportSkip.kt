/*
 * Records one skipped annotation by its index, subtype code and reason.
 */
package app.annotation

data class AnnotationImportSkip(val index: Int, val subtype: Int, val reason: String)
