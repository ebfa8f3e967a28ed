/*
 * Routes two-argument results back to the UI. Edit and delete results go to an editor view. In
 * search mode, one page's matches are merged into a search controller's ordered match list, capped
 * at 500. The merge also keeps the selected match index stable, gives the highlight overlay a
 * fresh snapshot, and refreshes the controls or shows the first match.
 */
package app.editor

import android.graphics.Bitmap
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.PdfSearchMatch
import pdf.annotation.PageTapListener as SearchController

/**
 * Two-argument callback with three modes:
 *  - 0 and 1 hand a page's edit or delete result (success flag and bitmap)
 *    to a [PdfEditorView];
 *  - 2 splices the matches found on a page into a [SearchController]'s
 *    results.
 */
internal class AnnotationMergeCallback private constructor(
    mode: Int,
    target: Any,
    pageIndex: Int,
) : (Any?, Any?) -> Any {

    /**
     * In search mode the stored pageIndex is compared with controller.queryId, so callbacks from
     * an older query change nothing.
     */
    constructor(pageIndex: Int, controller: SearchController) : this(2, controller, pageIndex)

    constructor(view: PdfEditorView, pageIndex: Int, mode: Int) : this(mode, view, pageIndex)

    private enum class Mode {
        EDIT,
        DELETE,
        SEARCH_PAGE,
    }

    private val mode: Mode
    private val target: Any
    private val pageIndex: Int

    init {
        // Any number other than 0 or 1 selects search mode.
        this.mode = when (mode) {
            0 -> Mode.EDIT
            1 -> Mode.DELETE
            else -> Mode.SEARCH_PAGE
        }
        this.target = target
        this.pageIndex = pageIndex
    }

    @Suppress("USELESS_CAST", "UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any = when (mode) {
        Mode.EDIT -> {
            val view = target as PdfEditorView
            view.applyEditResult(pageIndex, a as Boolean, b as Bitmap?)
            Unit
        }
        Mode.DELETE -> {
            val view = target as PdfEditorView
            view.applyDeleteResult(pageIndex, a as Boolean, b as Bitmap?)
            Unit
        }
        Mode.SEARCH_PAGE -> {
            val controller = target as SearchController
            val host = controller.editorHost
            // chunkCount is compared with the page index of each match, so it acts as the page the
            // new matches came from.
            val chunkCount = a as Int
            val newMatches = b as List<PdfSearchMatch>
            if (pageIndex == controller.queryId) {
                val matches = controller.matches
                if (newMatches.isNotEmpty() && !controller.capped) {
                    // Splice this page's matches before the first match from a
                    // later page.
                    var insertAt = matches.size
                    // Finds the first match from a later page. For example, with matches on pages
                    // [1, 1, 4] and chunkCount 3, insertAt becomes 2. Matches from the same page
                    // stay in front of the new ones.
                    for (i in matches.indices) {
                        if (matches[i].pageIndex > chunkCount) {
                            insertAt = i
                            break
                        }
                    }
                    // remaining is the room left under the 500-match cap. For example, 490 held
                    // and 15 new gives room for 10, so the first 10 are inserted and the search is
                    // capped.
                    val remaining = 500 - matches.size
                    // When the list is already full, the new matches are dropped and the overlay
                    // is not refreshed.
                    if (remaining <= 0) {
                        // Already full: mark the search capped and stopped.
                        controller.capped = true
                        controller.searching = false
                        host.incrementRevision()
                        controller.updateControls()
                    } else {
                        val slice = if (newMatches.size <= remaining) newMatches else newMatches.subList(0, remaining)
                        // Captured before the insert, because the insert changes the answer.
                        val wasEmpty = matches.isEmpty()
                        matches.addAll(insertAt, slice)
                        if (newMatches.size > remaining) {
                            controller.capped = true
                            controller.searching = false
                            host.incrementRevision()
                        }
                        // Keep matchIndex on the match it pointed at: shift it
                        // past the inserted slice, or point it at the first
                        // inserted match when the list was empty.
                        val index = controller.matchIndex
                        when {
                            // For example, index 3, insertAt 2 and a slice of 5 moves the index to
                            // 8, which is the same match.
                            index >= insertAt -> controller.matchIndex = index + slice.size
                            // This branch runs only when the index is below insertAt on an empty
                            // list, for example -1. It sets the index to the first inserted match.
                            wasEmpty -> controller.matchIndex = insertAt
                            // else: inserted after the index → same match, same slot.
                        }
                        // Hand the highlight overlay a snapshot of the matches
                        // and the selected index.
                        val d = controller.highlights
                        // The overlay gets a copy, so later merges into matches do not change the
                        // list it draws.
                        val snapshot = ArrayList(matches)
                        val targetIndex = controller.matchIndex
                        d.items = snapshot
                        // An out-of-range index, such as -1, clears the selection instead of
                        // pointing past the snapshot.
                        d.selectedIndex = if (targetIndex in snapshot.indices) targetIndex else -1
                        d.pageView.invalidate()
                        // The first match found is shown. Later merges only refresh the controls.
                        if (wasEmpty) {
                            // First match: show it.
                            controller.showCurrentMatch()
                        } else {
                            controller.updateControls()
                        }
                    }
                }
            }
            Unit
        }
    }
}
