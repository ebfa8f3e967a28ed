/*
 * A popup annotation payload: its style and geometry (x,y list in PDF points), plus entries.
 */
package payload

interface PopupPayload : PayloadEntries {
    val details: ShapeDetails?
}
