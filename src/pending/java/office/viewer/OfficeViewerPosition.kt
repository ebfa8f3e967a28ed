/*
 * Holds a reading position and how it is displayed. normalized() returns a copy in which page, row
 * and column are at least 0, a NaN zoom becomes 1, and the fraction passes through
 * normalizeFraction.
 */
package office.viewer

import db.normalizeFraction
import kotlin.math.max

/**
 * A place in a document: the page, how far into it, and how it is displayed
 * (zoom and fit).
 */
data class OfficeViewerPosition(
    val page: Int,
    val pageFraction: Float,
    val zoom: Float,
    val fitState: FitMode,
    val pageMode: PageMode = PageMode.CONTINUOUS,
    val row: Int = 0,
    val column: Int = 0,
) {
    /** Clamps the position's values into valid ranges. */
    fun normalized() = copy(
        page = max(0, page),
        pageFraction = pageFraction.normalizeFraction(),
        zoom = if (zoom.isNaN()) 1f else zoom.coerceIn(0.05f, 16f),
        row = max(0, row),
        column = max(0, column),
    )

    companion object {
        // The starting position: first page, offset 0, zoom 1, fit to width, continuous paging,
        // row and column 0.
        val ZERO = OfficeViewerPosition(0, 0f, 1f, FitMode.WIDTH)
    }
}
