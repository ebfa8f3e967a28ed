/*
 * A one-argument callback that first clears the owner's search state, pending work and text style
 * override. For type 0 it renders the given page and applies the resulting style; for any other
 * type it recomputes the owner's current page and reloads pages for saving. p1 must be a
 * PageRenderer2, or the cast throws ClassCastException.
 */
package office.viewer

import app.holder.PageResult
import callbacks.SwitchLambda

class LayoutCallback(
    val owner: DocumentView,
    val page: Int,
    val type: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (this.type) {
            0 -> {
                val pageCount = p1 as PageRenderer2
                val seekIfNeeded = this.page
                this.owner.resetSearchState()
                this.owner.cancelPending()
                this.owner.textStyleOverride = null
                val result: PageResult = OfficeDocument.renderPage(
                    pageCount.document, seekIfNeeded, this.owner.currentPageIndex, this.owner.currentPageIndex,
                )
                // With no document in the result, the style comes from p1 itself; otherwise it
                // comes from the pages loaded with that result.
                if (result.document == null) {
                    this.owner.applyStyle(pageCount)
                } else {
                    this.owner.applyStyle(this.owner.loadPages(pageCount, result, SwitchLambda(13)))
                }
                return Unit
            }
            else -> {
                val pageCount = p1 as PageRenderer2
                val seekIfNeeded = this.page
                this.owner.resetSearchState()
                this.owner.cancelPending()
                this.owner.textStyleOverride = null
                this.owner.currentPageIndex =
                    pageCount.document.getPageCount(this.owner.currentPageIndex, seekIfNeeded)
                this.owner.loadPageForSave(pageCount, true)
                return Unit
            }
        }
    }
}
