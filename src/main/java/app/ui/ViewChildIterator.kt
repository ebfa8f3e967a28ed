/*
 * Walks a ViewGroup's direct children by index in order, and throws
 * ConcurrentModificationException from hasNext or next whenever the child count differs from the
 * count recorded at construction.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import java.util.ConcurrentModificationException

/**
 * An iterator that iterates over all the child views of a [ViewGroup].
 */
class ViewChildIterator(private val view: ViewGroup) : Iterator<View> {
    private var currentIndex: Int = 0
    /**
     * Captured once; the walk's end and the change check both compare against it.
     */
    private val initialChildCount: Int = view.childCount

    override fun hasNext(): Boolean {
        val currentChildCount = view.childCount
        if (this.initialChildCount != currentChildCount) {
            throw ConcurrentModificationException()
        }
        return this.currentIndex < this.initialChildCount
    }

    override fun next(): View {
        // Goes through hasNext, so a changed child count also throws here.
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val child = view.getChildAt(this.currentIndex)
        this.currentIndex++
        return child
    }
}
