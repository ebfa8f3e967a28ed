/*
 * Closed set of font origins: a bundled asset file, a Base-14 standard font, or the document's
 * existing font.
 */
package com.lorvivo.editor

sealed class FontSource {
    /** Font loaded from the bundled asset at [path]. */
    data class Asset(val name: String, val path: String) : FontSource()
    /** Use the Base-14 standard font with the given name. */
    data class Standard(val name: String) : FontSource()
    /** Keep the document's original font. */
    object Original : FontSource()
}
