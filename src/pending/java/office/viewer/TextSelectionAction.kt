/*
 * Runs one of three selection actions chosen by actionType, with start and end as its two numeric
 * arguments. Type 0 applies to the current page, when no selection exists: operation 2 with the
 * start count, then operation 3 with the end count. Type 1 loads a page range around the current
 * page. Any other type turns a character range from a QueryCursor into a selection path and
 * appends it to a ContextElement.
 */
package office.viewer

import android.graphics.Path
import kotlin.Pair
import kotlin.Unit
import firebase.util.CommonUtils
import kotlin.jvm.functions.Function1
import callbacks.SwitchLambda
import s1.ContextElement
import app.files.query.QueryCursor
import c3.Logger

class TextSelectionAction(val start: Int, val end: Int, val actionType: Int, val owner: Any?) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (actionType) {
            0 -> {
                val view = owner as DocumentView
                val before = start
                val after = end
                var laid = obj as PageRenderer2
                val emptyLayout = DocumentView.EMPTY_LAYOUT
                // With an existing selection, the renderer is only reloaded and no edits are made.
                if (view.getSelectionRange() != null) {
                    view.reloadWithLimits(laid)
                } else {
                    view.resetSearchState()
                    val searchState = view.searchState
                    val pageIndex = view.currentPageIndex
                    val requests = mutableListOf<EditRequest>()
                    // Only positive counts produce a request. With both at zero, the search state
                    // is still reset but nothing is edited.
                    if (before > 0) {
                        requests.add(EditRequest(2, pageIndex, before, null))
                    }
                    if (after > 0) {
                        requests.add(EditRequest(3, pageIndex, after, null))
                    }
                    for (req in requests) {
                        val currentPage = view.currentPageIndex
                        val op = req.op
                        val second = req.second
                        val text = req.text
                        var style = view.textStyleOverride
                        var k: Pair<*, *>? = null
                        if (style != null) {
                            // The style override is kept only for operations 0 and 4, so it is
                            // dropped for the operation 2 and 3 requests built here.
                            if (op != 0 && op != 4) {
                                style = null
                            }
                            if (style != null) {
                                k = PopupHelper.buildTextStyle(style)
                            }
                        }
                        // Each edit's loadPages result becomes the renderer for the next edit, so
                        // the second request runs against the pages produced by the first.
                        laid = view.loadPages(
                            laid,
                            laid.document.performEdit(op, currentPage, second, text, k?.first as IntArray?, k?.second as String?),
                            SwitchLambda(13)
                        )
                    }
                }
                return Unit
            }

            1 -> {
                val view = owner as DocumentView
                val before = start
                val after = end
                val laid = obj as PageRenderer2
                val emptyLayout = DocumentView.EMPTY_LAYOUT
                view.resetSearchState()
                val searchState = view.searchState
                val pageIndex = view.currentPageIndex
                // Negative counts are treated as 0, and the start is clamped at page 0. Example:
                // page 2 with start 5 and end 3 gives from 0 and to 5. With both counts at 0, to
                // equals from and nothing loads.
                val rangeStart = pageIndex - (if (before < 0) 0 else before)
                val from = if (rangeStart < 0) 0 else rangeStart
                val to = pageIndex + (if (after >= 0) after else 0)
                if (to > from) {
                    val requestWrapper = EditRequest(1, from, to, null)
                    view.loadPages(laid, view.buildSearchRequest(laid, requestWrapper), SwitchLambda(13))
                }
                return Unit
            }

            else -> {
                val targetPath = owner as ContextElement
                val startOffset = start
                val endOffset = end
                val cursor = obj as QueryCursor
                val paragraph = cursor.queryText
                // Both offsets are mapped through the cursor first, and the check below tests the
                // mapped values against the paragraph text.
                val selectionStart = cursor.offsetOf(startOffset)
                val selectionEnd = cursor.offsetOf(endOffset)

                val text = paragraph.text
                if (selectionStart < 0 || selectionStart > selectionEnd || selectionEnd > text.length) {
                    // An inverted or out-of-range pair is reported with both mapped offsets and
                    // the text length.
                    Logger.fail(
                        CommonUtils.buildSizeString(
                            selectionStart,
                            selectionEnd,
                            "start(",
                            ") or end(",
                            ") is out of range [0.."
                        )
                            .append(text.length).append("], or start > end!")
                            .toString()
                    )
                }

                val linePath = Path()
                val textLayout = paragraph.layout
                // getSelectionPath fills linePath with the highlight shape for the range. An empty
                // range leaves it empty, so the shift below is skipped.
                textLayout.textLayout.getSelectionPath(selectionStart, selectionEnd, linePath)
                val topOffset = textLayout.topOffset
                // The path is moved down by the layout's topOffset; a zero offset or an empty path
                // needs no shift.
                if (topOffset != 0 && !linePath.isEmpty) {
                    linePath.offset(0.0f, topOffset.toFloat())
                }

                val selectionPath = ContextElement(linePath)
                val top = cursor.fontSize
                // Offset packed as two float bit patterns: x in the high word, y in the low word.
                selectionPath.translate((0.0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 4294967295L))
                // The path is added with a zero offset, so its position comes only from the shifts
                // above.
                targetPath.addPath(selectionPath, 0L)
                return Unit
            }
        }
    }
}
