/*
 * One TextWatcher serves several screens: caseIndex decides what target is cast to and which
 * reaction runs, so a mismatched pair throws ClassCastException on the first change.
 * afterTextChanged handles IME composing for the editor view, hides clear buttons on search
 * fields, debounces a text task for the page host and updates the search controller's query.
 * onTextChanged shows clear buttons and runs list filters. beforeTextChanged does nothing in any
 * case. (The native office viewer's kinds 2 and 3 are left out; the first-commit class stands whole
 * in office.viewer, pending with that viewer.)
 */
package app.editor

import android.view.View
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.BaseInputConnection
import android.widget.EditText
import android.widget.ImageView
import app.mergesplit.VisibilityFilterListener as FilterResultListener
import binding.AfterResetBinding as SearchBarBinding
import adapter.FileSearchFilter
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.PageTapListener as SearchController
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class TextChangeWatcher(val target: Any, val caseIndex: Int) : TextWatcher {

    public override fun afterTextChanged(s: Editable?) {
        when (caseIndex) {
            0 -> {
                val view = target as PdfEditorView
                if (!view.noteInputPending && view.activeEdit != null) {
                    val editable = view.inputSink.text
                    // A composing span start of -1 means no composition is active. While a
                    // composition is active the composing text is synced; otherwise drawing is
                    // enabled and the committed IME text is flushed.
                    if (editable != null && BaseInputConnection.getComposingSpanStart(editable) >= 0) {
                        view.syncComposingText()
                    } else {
                        view.drawingEnabled = true
                        view.flushImeText()
                    }
                }
            }
            1 -> {
                val activity = target as MergeSplitActivity
                val text = activity.binding.searchInput.text
                if (text == null || text.length == 0) {
                    // 8 is View.GONE, so the clear button is hidden once the field is empty, and
                    // onTextChanged shows it again on the next change.
                    activity.binding.clearButton.setVisibility(View.GONE)
                }
            }
            // Kind 2 (the native office viewer's page host) is left out: only that viewer builds it.
            3 -> {}
            4 -> {
                val activity = target as SearchActivity
                val editText = (activity.binding.toolbarBinding as SearchBarBinding).searchEditText as EditText
                val text = editText.text
                if (text == null || text.length == 0) {
                    ((activity.binding.toolbarBinding as SearchBarBinding).clearTextImage as ImageView).setVisibility(View.GONE)
                }
            }
            else -> {
                val controller = target as SearchController
                // A null Editable gives an empty query.
                controller.setQuery(s?.toString() ?: "")
            }
        }

    }

    public override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (caseIndex) {
            0 -> {}
            1 -> {
                val activity = target as MergeSplitActivity
                // 0 is View.VISIBLE. The button is shown on every change, including one that
                // empties the field, and afterTextChanged, which runs later, then hides it.
                activity.binding.clearButton.setVisibility(View.VISIBLE)
                // action selects the list to filter. Merge uses filesAdapter's itemFilter, while
                // Split and Protect share resultAdapter's filter but pass different listener
                // numbers. Any other action filters nothing, and a null adapter or filter skips
                // filtering.
                when (activity.action) {
                    "Merge" -> {
                        val filter = activity.filesAdapter?.filter
                        if (filter != null) filter.filter(s.toString(), FilterResultListener(activity, 0))
                    }
                    "Split" -> {
                        val filter = activity.resultAdapter?.filter as FileSearchFilter?
                        if (filter != null) filter.filter(s.toString(), FilterResultListener(activity, 1))
                    }
                    "Protect" -> {
                        val filter = activity.resultAdapter?.filter as FileSearchFilter?
                        if (filter != null) filter.filter(s.toString(), FilterResultListener(activity, 2))
                    }
                }
            }
            2 -> {}
            // Kind 3 (the native office viewer's AppActivity) is left out: only that viewer builds it.
            4 -> {
                val activity = target as SearchActivity
                val clearButton = (activity.binding.toolbarBinding as SearchBarBinding).clearTextImage as ImageView
                clearButton.setVisibility(View.VISIBLE)
                // Filtering is skipped when contentBinding or its filter is null; otherwise
                // FilterResultListener 3 receives the results.
                val adapter = activity.contentBinding?.filter as FileSearchFilter?
                if (adapter != null) adapter.filter(s.toString(), FilterResultListener(activity, 3))
            }
            else -> {}
        }

    }
}
