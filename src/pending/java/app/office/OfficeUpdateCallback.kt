/*
 * Acts as a two-argument callback whose kind picks the event. Kind 0 copies the current page and
 * page count into the activity and tracks the last page seen for spreadsheets. Kind 2 shows the
 * zoom as a percentage and hides it again after a delay. Any other kind reports an error through
 * the owner. Every call returns Unit.
 */
package app.office

import android.view.View
import errors.InternalErrorException
import office.viewer.FitMode
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity

class OfficeUpdateCallback(
    private val owner: OfficeDocumentView,
    private val kind: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any {
        when (kind) {
            0 -> {
                val page = first as Int
                val totalPages = second as Int
                val listener = owner.listener
                if (listener != null) {
                    val activity = listener.host as AppActivity
                    activity.currentPage = page
                    activity.pageCount = totalPages
                }
                // The pending index changes only for spreadsheets with pages, and only when the
                // page differs. Example: page 2 with pendingIndex 1 sets it to 2, and a repeat of
                // page 2 is skipped.
                if (owner.getFamily() == DocumentFamily.SHEET && totalPages > 0 && page != owner.pendingIndex) {
                    owner.pendingIndex = page
                    if (owner.listener != null) {
                        val presenter = owner.presenter
                        val pageLabel = presenter?.getPageLabel(page)
                        if (pageLabel == null) {
                            val humanPage = (page + 1).toString()
                        } else {
                            pageLabel
                        }
                    }
                }
            }

            // Only type-checked; nothing else reacts to it
            1 -> {
                first as Int
                second as Boolean
                owner.listener
            }

            2 -> {
                val zoom = first as Float
                second as FitMode
                val listener = owner.listener
                if (listener != null) {
                    val activity = listener.host as AppActivity
                    val hideZoom = activity.hideZoomTask
                    val handler = activity.handler
                    // The percentage is truncated. Example: zoom 1.25 shows "125%", and 0.333
                    // shows "33%".
                    activity.zoomTV.text = "${(zoom * 100).toInt()}%"
                    activity.zoomTV.visibility = View.VISIBLE
                    // Hide the zoom label again one second after the last change
                    handler.removeCallbacks(hideZoom)
                    handler.postDelayed(hideZoom, 1000L)
                }
            }

            else -> {
                val title = first as String
                // A null second argument is replaced by an InternalErrorException built from the
                // title and 0.
                val throwable =
                    second as Throwable?
                        ?: InternalErrorException(title, 0)
                owner.handleError(throwable)
            }
        }
        return Unit
    }
}
