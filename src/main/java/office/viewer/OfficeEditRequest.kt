/*
 * Immutable data holder of three integers and an optional string, compared by value.
 */
package office.viewer

data class OfficeEditRequest(
    val op: Int,
    val a: Int,
    val b: Int,
    val text: String?,
)
