/*
 * Value type naming a row and column position within a named sheet.
 */
package office.viewer

data class Target(val sheet: String, val row: Int, val column: Int)
