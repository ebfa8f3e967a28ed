/*
 * A polygon annotation payload: its vertices (one x,y list in PDF points) and style.
 */
package payload

interface PolygonPayload : PayloadEntries {
    val details: Details?

    class Details(val vertices: FloatArray?, val style: ShapeStyle, val color: String?, val opacity: Float)
}
