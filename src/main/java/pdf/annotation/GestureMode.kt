/*
 * What a touch on the annotation layer does: nothing, select, or add a vertex to a polygon.
 */
package pdf.annotation

enum class GestureMode { NONE, SELECT, POLY }
