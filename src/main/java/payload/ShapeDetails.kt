/*
 * Style and geometry (an x,y list in PDF points) of a shape annotation.
 */
package payload

class ShapeDetails(val style: ShapeStyle, val geometry: FloatArray)
