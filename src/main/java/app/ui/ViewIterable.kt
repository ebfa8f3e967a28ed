/*
 * Lazily yields views under one root. Kind 0 gives a ViewTreeIterator over the group's
 * descendants, and any other kind gives the group's direct children through ViewChildIterator. A
 * view that is not a group yields nothing.
 */
package app.ui

import android.view.View
import android.view.ViewGroup

internal class ViewIterable(
    private val kind: Int,
    private val view: View
) : Sequence<View> {
    /**
     * Each call builds a fresh iterator, so the sequence can be walked more than once.
     */
    override fun iterator(): Iterator<View> {
        val emptyIterator = emptyList<View>().iterator()
        return when (kind) {
            0 -> {
                if (view is ViewGroup) {
                    // All descendants of the group
                    ViewTreeIterator(view)
                } else {
                    emptyIterator
                }
            }
            else -> {
                if (view is ViewGroup) {
                    // Direct children of the group
                    ViewChildIterator(view)
                } else {
                    emptyIterator
                }
            }
        }
    }
}
