/*
 * A link annotation payload: its style and geometry (x,y list in PDF points), plus entries.
 */
package payload

interface LinkPayload : PayloadEntries {
    val details: ShapeDetails?
}
