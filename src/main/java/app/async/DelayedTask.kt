/*
 * A task posted to run a little later, picked by kind over its owner: kind 19 is the PDF editor's
 * debounced search (PageTapListener.runSearch, posted 250 ms after the last keystroke); kind 6 the
 * PDF options sheet's reading-mode row, posted 150 ms after the sheet closes.
 */
package app.async

import app.ads.listing.viewportState
import pdf.annotation.PageTapListener

class DelayedTask(val owner: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> (owner as PageTapListener).runSearch()
            6 -> viewportState?.invoke() // the PDF options sheet's reading-mode row: the open viewer's page-by-page toggle
            else -> throw IllegalArgumentException("DelayedTask kind $kind")
        }
    }
}
