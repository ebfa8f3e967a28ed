/*
 * Detail row of a popup annotation: its style and geometry (x,y list in PDF points).
 */
package entity

import payload.ShapeStyle

class PopupEntity(val id: Long?, val annotationId: Long, val style: ShapeStyle, val geometry: FloatArray)
