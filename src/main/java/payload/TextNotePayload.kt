/*
 * A text-note (sticky note) payload: state, icon and text.
 */
package payload

interface TextNotePayload : PayloadEntries {
    val details: Details?

    class Details(val state: Int, val iconName: String?, val contents: String?)
}
