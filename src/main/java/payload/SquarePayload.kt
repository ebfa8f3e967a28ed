/*
 * A square annotation payload: its style and geometry (x,y list in PDF points), plus entries.
 */
package payload

interface SquarePayload : PayloadEntries {
    val details: ShapeDetails?
}
