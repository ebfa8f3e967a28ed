/*
 * Describes one link annotation: its index, rectangle, URI and destination page.
 */
package app.actions2

data class LinkOnPage(
    val index: Int,
    val rectPt: FloatArray,
    val uri: String,
    val destPage: Int,
) {
    // The viewer's names for the destination page and the rectangle.
    val destinationPage: Int get() = destPage
    val rect: FloatArray get() = rectPt
}
