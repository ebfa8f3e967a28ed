/*
 * A highlight annotation payload: its color and quad points (x,y list in PDF points).
 */
package payload

interface HighlightPayload : PayloadEntries {
    val details: Details?

    class Details(val color: String?, val quadPoints: FloatArray?)
}
