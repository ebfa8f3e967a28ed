/*
 * An ink annotation payload: its strokes (x,y lists in PDF points) and pen.
 */
package payload

interface InkPayload : PayloadEntries {
    val details: Details?

    class Details(
        val strokes: List<FloatArray?>?,
        val smooth: Boolean,
        val width: Float,
        val color: String,
        val opacity: Float,
    )
}
