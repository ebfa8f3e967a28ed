/*
 * A line annotation payload: its style and geometry (x,y list in PDF points), plus entries.
 */
package payload

interface LinePayload : PayloadEntries {
    val details: ShapeDetails?
}
