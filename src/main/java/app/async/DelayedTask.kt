/*
 * A task posted to run a little later, picked by kind over its owner: kind 19 is the PDF editor's
 * debounced search (PageTapListener.runSearch, posted 250 ms after the last keystroke).
 */
package app.async

import pdf.annotation.PageTapListener

class DelayedTask(val owner: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> (owner as PageTapListener).runSearch()
            else -> throw IllegalArgumentException("DelayedTask kind $kind")
        }
    }
}
