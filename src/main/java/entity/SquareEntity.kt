/*
 * Detail row of a square annotation: its style and geometry (x,y list in PDF points).
 */
package entity

import payload.ShapeStyle

class SquareEntity(val id: Long?, val annotationId: Long, val style: ShapeStyle, val geometry: FloatArray)
