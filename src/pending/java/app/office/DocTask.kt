/*
 * Runs one of two deferred search steps, chosen by kind. Kind 0 delivers one find result to a
 * GridView and drops it if the view's generation has moved on. With a result, it appends it as the
 * new current match; with null, it navigates in the flag direction. Kind 1 builds a page-text
 * index on the SlideEditorPresenter's textModel the first time, records every match of the trimmed
 * query and picks the first match on or after the current page. It then hands that match to
 * applySearchMatch. Both paths pass their outcome to the stored callback.
 */
package app.office

import office.viewer.MappedCallback
import office.viewer.SearchMatch
import office.viewer.SlideEditorPresenter

/**
 * The private constructor packs both task shapes into shared fields: index is a generation or a
 * page, target is the view or presenter, argument is the result or query, and flag is the
 * direction or case sensitivity.
 */
class DocTask private constructor(
    val kind: Int,
    val index: Int,
    val target: Any,
    val argument: Any?,
    val callback: Function1<Any?, Any?>,
    val flag: Boolean
) : Runnable {

    /**
     * Kind 0 task; a null result means no further match arrived, so the view moves through the
     * results it already has.
     */
    constructor(generation: Int, view: GridView, result: OfficeTextMatch?, callback: MappedCallback, forward: Boolean) : this(
        0, generation, view, result, callback, forward
    )

    /**
     * Kind 1 task; currentPage is stored in index and caseSensitive in flag.
     */
    constructor(presenter: SlideEditorPresenter, query: String, caseSensitive: Boolean, currentPage: Int, callback: Function1<Any?, Any?>) : this(
        1, currentPage, presenter, query, callback, caseSensitive
    )

    override fun run() {
        when (kind) {
            0 -> {
                // A result only counts if it belongs to the search that is still running
                if (index == (target as GridView).generation) {
                    if (argument != null) {
                        target.results.add(argument as OfficeTextMatch)
                        // The newest result becomes the current match, so the view scrolls to it
                        // before it reports the updated find state.
                        target.currentMatchIndex = target.results.size - 1
                        target.scrollToCurrentMatch()
                        callback.invoke(target.currentFindState())
                    } else {
                        // findComplete is set before navigateFind steps in the flag direction,
                        // and navigateFind's return value is what the callback receives.
                        target.findComplete = true
                        callback.invoke(target.navigateFind(flag, true))
                    }
                }
            }
            else -> {
                val presenter = target as SlideEditorPresenter
                val query = argument as String
                val caseSensitive = flag
                val currentPage = index
                val onResult = callback

                var match: SearchMatch
                // Build the per-page text index once, on first search
                if (presenter.textModel.names.size == 0) {
                    val document = presenter.document
                    if (document != null) {
                        val textModel = presenter.textModel
                        val pageCount = document.slideCount
                        // Locking textModel keeps the search block below, which locks the same
                        // object, from reading titles and names while they are being filled.
                        synchronized(textModel) {
                            if (pageCount <= 0) {
                                // With no pages the arrays stay empty, so the size check above
                                // runs again on the next search.
                                textModel.names = arrayOf<String>()
                                textModel.titles = arrayOf<String>()
                                textModel.reset()
                            } else {
                                val pageTexts = Array(pageCount) { "" }
                                for (page in 0 until pageCount) {
                                    // A page whose text fails to load, or loads as null, is
                                    // indexed as an empty string, so array positions stay equal to
                                    // page numbers.
                                    val result = runCatching { presenter.loadPageText(page).text }
                                    val pageText = (if (result.isFailure) null else result.getOrNull()) as String?
                                    pageTexts[page] = pageText ?: ""
                                }

                                textModel.titles = pageTexts
                                val lowercaseTexts = Array(pageCount) { "" }
                                for (page in 0 until pageCount) {
                                    val pageText = pageTexts[page]
                                    val lowercaseText = pageText.lowercase()
                                    lowercaseTexts[page] = lowercaseText
                                }

                                // names holds the lowercased copy used for case-insensitive
                                // search, while titles keeps the original text for case-sensitive
                                // search.
                                textModel.names = lowercaseTexts
                                textModel.reset()
                            }
                        }
                    }
                }

                presenter.query = query.trim()
                presenter.caseSensitive = caseSensitive
                val model = presenter.textModel

                synchronized(model) {
                    model.reset()
                    val trimmedQuery = query.trim()
                    if (trimmedQuery.length == 0) {
                        // A blank or whitespace-only query gives SearchMatch.DEFAULT.
                        match = SearchMatch.DEFAULT
                    } else {
                        val needle = if (caseSensitive) trimmedQuery else trimmedQuery.lowercase()
                        val pages = if (caseSensitive) model.titles else model.names
                        // Every match has the needle's length, so it is stored once in offset.
                        model.offset = needle.length

                        for (page in pages.indices) {
                            val pageText = pages[page]
                            var start = pageText.indexOf(needle)
                            while (start >= 0) {
                                // indices and starts are parallel lists: entry k is a match at
                                // starts[k] on page indices[k], in page order and then position
                                // order.
                                model.indices.add(page)
                                model.starts.add(start)
                                // Searching resumes after the whole match, so matches never
                                // overlap: "aa" in "aaaa" is found at 0 and 2.
                                start = pageText.indexOf(needle, start + needle.length)
                            }
                        }

                        if (model.indices.isEmpty()) {
                            match = SearchMatch.DEFAULT
                        } else {
                            val matchPages = model.indices
                            var counter = 0

                            // First match on or after the current page; -1 means the search wraps around
                            var matchIndex = -1
                            var cursor = 0
                            val size = matchPages.size
                            // indices is sorted by page, so the first entry at or past currentPage
                            // is the nearest forward match. With match pages [1, 1, 4] and
                            // currentPage 2, the loop stops at entry 2; with currentPage 5, no
                            // entry qualifies.
                            while (cursor < size) {
                                val it = matchPages[cursor]
                                val current = counter++
                                if ((it as Number).toInt() >= currentPage) {
                                    matchIndex = current
                                    break
                                } else {
                                    ++cursor
                                }
                            }

                            // When no match lies ahead, the search wraps to the first match and
                            // the result is marked wrapped.
                            model.index = if (matchIndex >= 0) matchIndex else 0
                            match = model.current().copy(wrapped = matchIndex < 0)
                        }
                    }
                }

                // Runs outside the lock and passes DEFAULT when nothing matched.
                presenter.applySearchMatch(match, onResult)
            }
        }
    }
}
