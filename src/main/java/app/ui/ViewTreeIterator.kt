package app.ui

import android.view.View
import android.view.ViewGroup

/**
 * Iterates views either by a stack-based depth-first walk (kind 0) or by mapping a base iterator
 * (kind 1); source holds the stack or the transform, depending on kind.
 */
internal class ViewTreeIterator : Iterator<View> {
    private val kind: Int
    private val source: Any  // either ArrayList<ViewIterable> or the transform function
    private var iterator: Iterator<Any?>

    // Kind 0: depth-first walk over a stack of child sequences
    constructor(view: View) {
        kind = 0
        // The root is pushed as its direct-children sequence, so the root view itself is never
        // yielded.
        val stack = arrayListOf(ViewIterable(1, view))
        source = stack
        iterator = if (stack.isNotEmpty()) {
            stack.removeAt(stack.size - 1).iterator()
        } else {
            emptyList<Any?>().iterator()
        }
    }

    // Kind 1: maps each element of a base iterator through a transform function
    constructor(
        baseIterator: Iterator<Any?>,
        transform: Function1<Any?, View>
    ) {
        kind = 1
        iterator = baseIterator
        source = transform
    }

    override fun hasNext(): Boolean {
        if (kind == 0) {
            // An exhausted iterator is replaced by the top of the stack; one pop per call is
            // enough because only non-empty groups are pushed.
            if (!iterator.hasNext()) {
                val stack = source as ArrayList<ViewIterable>
                if (stack.isNotEmpty()) {
                    iterator = stack.removeAt(stack.size - 1).iterator()
                }
            }
        }
        return iterator.hasNext()
    }

    override fun next(): View {
        if (kind == 0) {
            // DFS using stack of iterators
            if (!hasNext()) {
                throw NoSuchElementException()
            } else {
                var currentView = iterator.next() as View
                // If view is a ViewGroup with children (i.e. not a leaf)
                if (currentView is ViewGroup && currentView.childCount != 0) {
                    val stack = source as ArrayList<ViewIterable>
                    // Push the group's children so they are visited next
                    stack.add(ViewIterable(1, currentView))
                }
                return currentView
            }
        } else {
            // Map the next element through the transform function
            val nextItem = iterator.next()
            val transform = source as Function1<Any?, View>
            return transform.invoke(nextItem)
        }
    }
}
