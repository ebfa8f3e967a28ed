/*
 * A free-text annotation payload: font, alignment, color and text.
 */
package payload

interface FreeTextPayload : PayloadEntries {
    val details: Details?

    class Details(val fontName: String, val fontSize: Float, val alignment: Int, val textColor: String, val contents: String)
}
