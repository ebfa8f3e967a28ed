/*
 * Detail row of a circle annotation: its style and geometry (x,y list in PDF points).
 */
package entity

import payload.ShapeStyle

class CircleEntity(val id: Long?, val annotationId: Long, val style: ShapeStyle, val geometry: FloatArray)
