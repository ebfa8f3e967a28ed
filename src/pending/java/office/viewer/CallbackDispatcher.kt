/*
 * One-argument callback that routes by kind to a DocumentView owner: selection updates, page
 * changes, password errors, a flag action, style or layout application, and reloading a page for
 * saving. Each branch casts the argument to the type it expects, so a mismatched kind and value
 * throws ClassCastException; every branch returns Unit.
 */
package office.viewer

import app.office.LayoutException
import app.actions.FlagActionRunnable

internal class CallbackDispatcher(
    private val owner: DocumentView,
    private val kind: Int,
) : ((Any?) -> Any?) {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                value as SelectionRange?
                if (owner.editMode) {
                    // Only a range whose end is past its start is kept; null, empty or reversed
                    // ranges clear the selection. The whole branch runs only in edit mode.
                    owner.pendingSelection = if (value == null || value.end <= value.start) {
                        null
                    } else {
                        value
                    }
                    // A real selection drops any style override before the follow-up task is
                    // posted.
                    if (owner.pendingSelection != null) {
                        owner.textStyleOverride = null
                    }
                    owner.documentHandler?.post(ViewerTask(owner, 2))
                }
                return Unit
            }

            1 -> {
                value as Int
                val host = owner.host
                if (host != null) {
                    (host as DefaultPageHost).currentPage = value
                }
                return Unit
            }

            2 -> {
                value as LayoutException
                val host = owner.host
                if (host != null) {
                    (host as DefaultPageHost).showPasswordError(value)
                }
                return Unit
            }

            3 -> {
                value as Boolean
                owner.mainHandler.post(FlagActionRunnable(value, owner))
                return Unit
            }

            4 -> {
                value as PageRenderer2
                // Without a selection the override is cleared and the style applied directly; with
                // one, the layout is loaded from a page rendered for that range's bounds.
                val range = owner.getSelectionRange()
                if (range == null) {
                    owner.textStyleOverride = null
                    owner.applyStyle(value)
                } else {
                    owner.loadLayout(value, OfficeDocument.renderPage(
                        value.document,
                        11,
                        range.first as Int,
                        range.second as Int,
                    ))
                }
                return Unit
            }

            else -> {
                value as PageRenderer2
                // Runs only when the search state holds a page index of zero or more, and cancels
                // pending work before loading.
                if (owner.searchState.pageIndex >= 0) {
                    owner.cancelPending()
                    owner.loadPageForSave(value, false)
                }
                return Unit
            }
        }
    }
}
