/*
 * A circle annotation payload: its style and geometry (x,y list in PDF points), plus entries.
 */
package payload

interface CirclePayload : PayloadEntries {
    val details: ShapeDetails?
}
