/*
 * Runs a text search over the PDF from a panel of views and keeps the result list, the highlight
 * overlay, the count label and the navigation buttons in step. setQuery waits 250 ms between
 * keystrokes before runSearch hands the query to the editor's search engine, tagging each request
 * with a fresh queryId that is passed to its callbacks. selectNext and selectPrevious move
 * matchIndex, and showCurrentMatch scrolls to that match and reports it to the editor listener.
 * The view fields must be set before the controls can update, because updateControls does nothing
 * while countLabel is null.
 */
package pdf.annotation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import app.actions2.BooleanCallbackTask
import app.actions2.SearchTask
import app.async.DelayedTask
import app.callbacks3.MultiTaskRunnable
import app.dispatch.ActionDispatcher
import app.editor.AnnotationMergeCallback
import pdf.annotation.PdfCacheFunction
import app.pdfwriter.PdfDocumentHandler
import com.britevan.pdf_editor_lib.R
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.sdk.PdfEditorView

/**
 * Connects the search panel's views to the editor's text search and keeps the
 * highlights layer, the selected match and the navigation buttons in sync.
 */
class PageTapListener(
    val pageView: PdfPageView,
    val editorHost: PdfDocumentHandler,
    val viewHolder: ActionDispatcher,
) {
    val highlights = SelectionOverlay(pageView)
    /**
     * Main-looper handler used only to post and cancel the delayed searchRunnable.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    var panel: View? = null
    var queryInput: EditText? = null
    var countLabel: TextView? = null
    @JvmField
    var hintLabel: TextView? = null
    @JvmField
    var messageLabel: TextView? = null
    var prevButton: ImageView? = null
    var nextButton: ImageView? = null

    var isOpen = false
    val matches = mutableListOf<PdfSearchMatch>()
    /**
     * -1 means no match is selected yet, so selectNext starts at the first match and
     * selectPrevious at the last.
     */
    var matchIndex = -1
    private var query = ""
    /**
     * Increased by setQuery, close and runSearch; runSearch passes the new value to both result
     * callbacks.
     */
    var queryId = 0
    var searching = false
    /**
     * When true, updateControls uses the capped count string; clearMatches resets it.
     */
    var capped = false
    @JvmField
    var matchCase = false
    @JvmField
    var wholeWord = false

    fun open() {
        isOpen = true
        val h = highlights
        if (!h.visible) {
            h.visible = true
            h.pageView.invalidate()
        }
        panel?.visibility = View.VISIBLE
        val input = queryInput
        if (input == null) {
            updateControls()
            return
        }
        input.requestFocus()
        input.setSelection(input.text?.length ?: 0)
        input.post(MultiTaskRunnable(23, this, input))
        // Reopening with a valid query but no results searches at once instead of waiting out the
        // 250 ms delay.
        if (matches.isEmpty() && isQueryValid(query)) {
            handler.removeCallbacks(searchRunnable)
            runSearch()
            return
        }
        updateControls()
    }

    /**
     * Cancels any pending search and clears the results. The overlay is invalidated only if it was
     * visible, and the soft keyboard is hidden before the editor is told that the search closed.
     */
    fun close() {
        isOpen = false
        handler.removeCallbacks(searchRunnable)
        editorHost.incrementRevision()
        queryId++
        searching = false
        clearMatches()
        val h = highlights
        if (h.visible) {
            h.visible = false
            h.pageView.invalidate()
        }
        panel?.visibility = View.GONE
        queryInput?.let { input ->
            val manager = pageView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.hideSoftInputFromWindow(input.windowToken, 0)
        }
        val editor = viewHolder.target as PdfEditorView
        editor.refreshAnnotationOverlay()
        editor.listener?.onSearchClosed()
    }

    @JvmField
    val searchRunnable = DelayedTask(this, 19)

    /**
     * Each call cancels the pending search and schedules a new one, so typing "ab" and then "abc"
     * within 250 ms starts only one search. Queries shorter than two trimmed characters clear the
     * results without searching.
     */
    fun setQuery(q: String) {
        query = q
        handler.removeCallbacks(searchRunnable)
        editorHost.incrementRevision()
        queryId++
        searching = false
        clearMatches()
        if (!isQueryValid(query)) {
            updateControls()
        } else {
            searching = true
            updateControls()
            handler.postDelayed(searchRunnable, 250)
        }
    }

    /** The find field's search action runs the query at once instead of after the typing delay. */
    fun submitSearch() {
        handler.removeCallbacks(searchRunnable)
        runSearch()
    }

    fun runSearch() {
        val mgr = editorHost
        mgr.incrementRevision()
        clearMatches()
        val id = ++queryId
        if (!isQueryValid(query)) {
            searching = false
            updateControls()
            return
        }
        val q = query
        searching = true
        updateControls()
        // The search starts from the page that is most visible at this moment.
        val page = pageView.mostVisiblePage
        // Bit 1: match case, bit 2: whole word.
        val flags = (if (matchCase) 1 else 0) or (if (wholeWord) 2 else 0)
        val callback = AnnotationMergeCallback(id, this)
        val task = PdfCacheFunction(id, this, 3)
        val viewer = mgr.target as PdfEditorView
        val engine = viewer.searchEngine
        val onResults = TwoArgCallback(callback, 7)
        // The engine's counter is increased and recorded as its latest request before the task is
        // queued.
        val requestId = engine.requestCounter.incrementAndGet()
        engine.latestRequest.set(requestId)
        if (q.isEmpty()) {
            engine.mainHandler.post(BooleanCallbackTask(task, 1))
            return
        }
        engine.executor.execute(SearchTask(engine, requestId, 0, page, q, flags, onResults, task))
    }

        /**
         * The overlay is reset and invalidated only if it held items or a selection, which avoids
         * needless redraws.
         */
        fun clearMatches() {
        matches.clear()
        matchIndex = -1
        capped = false
        val h = highlights
        if (!h.items.isEmpty() || h.selectedIndex != -1) {
            h.items = emptyList()
            h.selectedIndex = -1
            h.pageView.invalidate()
        }
    }

    fun selectNext() {
        if (matches.isEmpty()) return
        // Wraps forward: with 3 matches, index 2 goes to 0.
        matchIndex = if (matchIndex < 0) 0 else (matchIndex + 1) % matches.size
        showCurrentMatch()
    }

    fun selectPrevious() {
        if (matches.isEmpty()) return
        // Wraps backward: with 3 matches, index 0 gives (0 - 1 + 3) % 3 = 2.
        matchIndex = if (matchIndex < 0) matches.size - 1 else (matchIndex - 1 + matches.size) % matches.size
        showCurrentMatch()
    }

    fun showCurrentMatch() {
        val match = matches.getOrNull(matchIndex) ?: run {
            updateControls()
            return
        }
        val pageIndex = match.pageIndex
        // The overlay gets the selection only if the index exists among its items; otherwise it
        // gets -1.
        val selIdx = if (matchIndex in 0 until highlights.items.size) matchIndex else -1
        val h = highlights
        if (selIdx != h.selectedIndex) { h.selectedIndex = selIdx; h.pageView.invalidate() }
        // Vertical span covered by the match's rectangles.
        var topBottom = Float.NEGATIVE_INFINITY
        var topTop = Float.POSITIVE_INFINITY
        for (r in match.rectsPt as List<FloatArray>) {
            if (r.size < 4) continue
            if (r[3] > topBottom) topBottom = r[3]
            if (r[1] < topTop) topTop = r[1]
        }
        if (topBottom > topTop) {
            pageView.autoScrollForHandle(pageIndex, topBottom, topTop)
            pageView.focusPage(pageIndex)
        }
        updateControls()
        (viewHolder.target as PdfEditorView).listener?.onSearchMatchSelected(pageIndex, matchIndex, matches.size)
    }

    fun updateControls() {
        val count = countLabel ?: return
        val res = count.resources
        count.text = if (!isQueryValid(query)) ""
        else if (matches.isNotEmpty()) {
            // With results present but none selected, n is 0 and the label shows position 1.
            val n = matchIndex + 1
            res.getString(if (capped) R.string.pdf_search_count_capped else R.string.pdf_search_count, if (n < 1) 1 else n, matches.size)
        } else if (searching) res.getString(R.string.pdf_search_searching)
        else res.getString(R.string.pdf_search_no_results)
        // A single match stays navigable only until it has been selected.
        val enabled = matches.size > 1 || matches.size == 1 && matchIndex < 0
        // Disabled buttons are also dimmed to 35% opacity.
        prevButton?.let { it.isEnabled = enabled; it.alpha = if (enabled) 1f else 0.35f }
        nextButton?.let { it.isEnabled = enabled; it.alpha = if (enabled) 1f else 0.35f }
    }

    companion object {
        @JvmStatic
        fun isQueryValid(raw: String?): Boolean = (raw ?: "").trim().length >= 2
    }
}
