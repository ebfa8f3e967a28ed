/*
 * Style of a shape annotation (line, square, circle, link, popup) as a payload carries it.
 */
package payload

data class ShapeStyle(
    val startStyle: String? = null,
    val endStyle: String? = null,
    val borderWidth: Float? = null,
    val color: String? = null,
)
