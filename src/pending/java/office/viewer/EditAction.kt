/*
 * Runs one of three steps of a text search over a DocumentView, chosen by type. Types 0 and 1
 * receive a renderer and reload it. They then build an EditRequest from either the search state or
 * the current page and text, and load the resulting pages. Type 0 chains a type-2 EditAction as
 * the continuation, while type 1 resets the search state first. Type 2 receives an Int position
 * and records it into the search state.
 */
package office.viewer

import kotlin.Unit
import kotlin.jvm.functions.Function1
import callbacks.SwitchLambda

class EditAction(val _owner: DocumentView, val text: String, val type: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (type) {
            0 -> {
                val laid = obj as PageRenderer2
                val emptyLayout = DocumentView.EMPTY_LAYOUT
                val rendered = _owner.reloadWithLimits(laid)
                val searchState = _owner.searchState
                val pageIndex = _owner.currentPageIndex
                val start = searchState.a
                val request: EditRequest?
                if (start >= 0) {
                    request = EditRequest(4, start, searchState.c(), text)
                } else request = if (text.length == 0) null else EditRequest(0, pageIndex, 0, text)
                if (request != null) {
                    _owner.loadPages(rendered, _owner.buildSearchRequest(rendered, request), EditAction(_owner, text, 2))
                }
                return Unit
            }

            1 -> {
                val laid = obj as PageRenderer2
                val emptyLayout = DocumentView.EMPTY_LAYOUT
                val rendered = _owner.reloadWithLimits(laid)
                val searchState = _owner.searchState
                val pageIndex = _owner.currentPageIndex
                val start = searchState.a
                val request: EditRequest?
                if (start >= 0) {
                    request = EditRequest(4, start, searchState.c(), text)
                } else request = if (text.length == 0) null else EditRequest(0, pageIndex, 0, text)
                if (request != null) {
                    _owner.resetSearchState()
                    _owner.loadPages(rendered, _owner.buildSearchRequest(rendered, request), SwitchLambda(13))
                }
                return Unit
            }

            else -> {
                val intValue = obj as Int
                val state = _owner.searchState
                if (text.length == 0) {
                    state.a = -1
                    state.b = 0
                } else {
                    // Example: position 15 with text "abc" sets a to 12 and b to 3. Empty text
                    // sets a to -1, which sends the next type 0 or 1 call down the operation-0
                    // branch.
                    state.a = intValue - text.length
                    state.b = text.length
                }
                return Unit
            }
        }
    }
}
