/*
 * Routes Android GestureDetector callbacks for the PDF viewer's widgets, picking the widget by the
 * integer mode and casting the target to it: 0 the editor view (a tap clears the annotation
 * selection, a long press starts a drag), 8 the viewer activity (a confirmed tap toggles full
 * screen), 9 the page view (scrolls, flings, taps, long presses and double-tap zoom). Modes without
 * a branch fall back to the SimpleOnGestureListener default. (The R8-merged first-commit class also
 * served the native office viewer's widgets; that class stands whole in office.viewer, pending with
 * that viewer.)
 */
package app.editor

import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import app.util2.MiscUtils
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.ZoomAnimationListener as PageZoomAnimationListener
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

/**
 * Gesture listener for the PDF viewer's widgets; [mode] tells which kind of widget [target] is.
 */
class ViewGestureListener(
    val target: KeyEvent.Callback,
    val mode: Int
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Every handled mode returns true, because GestureDetector only goes on to report scrolls,
     * flings and taps for a gesture whose down event was consumed. Modes without a branch get the
     * default false.
     */
    override fun onDown(e: MotionEvent): Boolean {
        when (mode) {
            9 -> {
                val pdfPageView = target as PdfPageView
                pdfPageView.scroller.forceFinished(true)
                return true
            }
            else -> return super.onDown(e)
        }
    }

    /**
     * distanceX and distanceY are the movement since the previous scroll event and are positive
     * when the finger moves left or up. Views that scroll by content offset add them, while views
     * that keep an image offset subtract them.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when (mode) {
            9 -> {
                val pdfPageView = target as PdfPageView
                // When scrolling is disabled, returning false leaves the event unconsumed.
                if (!pdfPageView.scrollEnabled) return false
                // The offset moves with the finger, so the distances are subtracted.
                // refreshVisiblePages then runs against the new offset.
                pdfPageView.setScrollOffset(
                    pdfPageView.offsetX + (-distanceX),
                    pdfPageView.offsetY + (-distanceY)
                )
                pdfPageView.refreshVisiblePages()
                return true
            }
            else -> return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    /**
     * Velocities are in pixels per second and carry the same sign as the finger's motion. Views
     * that scroll by content offset negate them, while views that keep an image offset use them
     * unchanged.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        when (mode) {
            9 -> {
                val pdfPageView = target as PdfPageView
                if (!pdfPageView.scrollEnabled) return false
                val scroller = pdfPageView.scroller
                // With page snapping on, any fling moves exactly one page. velocityY below 0
                // (finger moving up) goes to the next page and anything else goes to the previous
                // one, clamped to the page list. So a fling up from page 0 targets page 1, and a
                // fling down from page 0 stays on 0.
                if (pdfPageView.pageSnapEnabled && pdfPageView.pageLayouts.isNotEmpty()) {
                    val currentPage = pdfPageView.getMostVisiblePage()
                    val offset = if (velocityY < 0) 1 else -1
                    val targetPage = (currentPage + offset).coerceIn(0, pdfPageView.pageLayouts.size - 1)
                    pdfPageView.scrollToPage(targetPage)
                } else {
                    // The bounds for the offset-based fling follow from the zoomed content size.
                    val scaledContentHeight = pdfPageView.contentHeight * pdfPageView.zoom
                    val scaledContentWidth = pdfPageView.contentWidth * pdfPageView.zoom
                    // Content narrower than the view locks the x offset, because min and max both
                    // equal the current offsetX. Wider content may move from view width minus
                    // content width up to 0: 800 px content at zoom 2 in a 1080 px view gives
                    // -520..0.
                    val minScrollX = (if (scaledContentWidth <= pdfPageView.width) pdfPageView.offsetX
                        else pdfPageView.width - scaledContentWidth).toInt()
                    val maxScrollX = if (scaledContentWidth <= pdfPageView.width) pdfPageView.offsetX.toInt() else 0
                    // The bottom inset is taken off the height, so the end of the content stops
                    // above the inset. The y bounds then follow the same rule as x.
                    val visibleHeight = pdfPageView.height - pdfPageView.bottomInsetPx
                    val minScrollY = if (scaledContentHeight <= visibleHeight) pdfPageView.offsetY.toInt()
                        else (visibleHeight - scaledContentHeight).toInt()
                    val maxScrollY = if (scaledContentHeight <= visibleHeight) pdfPageView.offsetY.toInt() else 0
                    // Any running fling is stopped first, so the new one starts from the current
                    // offset.
                    scroller.forceFinished(true)
                    scroller.fling(
                        pdfPageView.offsetX.toInt(),
                        pdfPageView.offsetY.toInt(),
                        velocityX.toInt(), velocityY.toInt(),
                        minScrollX, maxScrollX,
                        minScrollY, maxScrollY
                    )
                    pdfPageView.postInvalidateOnAnimation()
                }
                return true
            }
            else -> return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * GestureDetector calls this only once it is sure no double tap follows, so these actions
     * never run for the first tap of a double tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val pdfEditorView = target as PdfEditorView
                if (pdfEditorView.isAnnotationLive) {
                    runCatching {
                        val controller = pdfEditorView.annotationController
                        // The tap coordinates are shifted into the page view's own space by
                        // subtracting its left and top before the hit test.
                        val ax = e.x - pdfEditorView.pageView.left
                        val ay = e.y - pdfEditorView.pageView.top
                        // A tap away from every selection handle clears the annotation selection.
                        // Any exception from the controller is dropped by runCatching, and the tap
                        // still returns false.
                        if (controller.enabled && controller.pageIndex >= 0
                            && controller.hitTestHandle(ax, ay) < 0) {
                            controller.clearSelection()
                        }
                    }
                }
                // Returning false reports the tap as unconsumed, even when a selection was
                // cleared.
                return false
            }
            8 -> {
                // Each confirmed tap passes the current isFirstLaunch value to setFullscreen and
                // then flips it. As a result, successive taps alternate between
                // setFullscreen(true) and setFullscreen(false).
                val pdfViewerActivity = target as PDFViewerActivity
                val wasFirst = pdfViewerActivity.isFirstLaunch
                pdfViewerActivity.setFullscreen(wasFirst)
                pdfViewerActivity.isFirstLaunch = !wasFirst
                return false
            }
            else -> return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * This runs on every tap release, including the first tap of a double tap, so the modes here
     * act at once rather than after the double-tap timeout.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (mode) {
            9 -> {
                val pdfPageView = target as PdfPageView
                // In edit mode the tap goes to handleTap; in either case the tap is consumed.
                if (pdfPageView.editMode) {
                    pdfPageView.onSingleTap(e.x, e.y)
                    return true
                }
                return true
            }
            else -> return super.onSingleTapUp(e)
        }
    }

    /**
     * GestureDetector reports a long press only after the finger has stayed down past the
     * long-press timeout. Nothing here returns a result.
     */
    override fun onLongPress(e: MotionEvent) {
        when (mode) {
            0 -> {
                val pdfEditorView = target as PdfEditorView
                // A drag begins only when annotations are live and isSimpleAnnotation rejects the
                // current tool, at page-view-local coordinates. Any exception from the controller
                // is swallowed.
                if (pdfEditorView.isAnnotationLive && !MiscUtils.isSimpleAnnotation(pdfEditorView.currentTool)) {
                    runCatching {
                        pdfEditorView.annotationController.beginDrag(
                            e.x - pdfEditorView.pageView.left,
                            e.y - pdfEditorView.pageView.top
                        )
                    }
                }
            }
            9 -> {
                val pdfPageView2 = target as PdfPageView
                // A long press selects a word only when editing, the editor is active, and the
                // press falls inside the current selection rect.
                if (pdfPageView2.editMode && pdfPageView2.editorActive) {
                    val selRect = pdfPageView2.getSelectionRect()
                    if (selRect != null && selRect.contains(e.x, e.y)) {
                        pdfPageView2.onSelectWord?.invoke(e.x, e.y)
                    }
                }
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (mode) {
            9 -> {
                val pdfPageView2 = target as PdfPageView
                // In edit mode a double tap is claimed in this order: word selection inside the
                // current selection rect, then a block under the tap, then a paragraph under the
                // tap. The block and paragraph checks look up the page at the tap's y and pass the
                // tap to handleTap.
                if (pdfPageView2.editMode && pdfPageView2.editorActive) {
                    val selRect = pdfPageView2.getSelectionRect()
                    if (selRect != null && selRect.contains(e.x, e.y)) {
                        pdfPageView2.onSelectWord?.invoke(e.x, e.y)
                        return true
                    }
                }
                if (pdfPageView2.editMode) {
                    val pageIndex = pdfPageView2.getPageIndexAtY(e.y)
                    if (pdfPageView2.findBlockAt(pageIndex, e.x, e.y) != null) {
                        pdfPageView2.onSingleTap(e.x, e.y)
                        return true
                    }
                }
                if (pdfPageView2.editMode) {
                    val pageIndex = pdfPageView2.getPageIndexAtY(e.y)
                    if (pdfPageView2.findParagraphAt(pageIndex, e.x, e.y) != null) {
                        pdfPageView2.onSingleTap(e.x, e.y)
                        return true
                    }
                }
                // Otherwise the zoom toggles between 1.0 and 2.5, with the target clamped to 1..10
                // and animated over 300 ms around the tap point. Any running animation is
                // cancelled, and the new one is stored so the next double tap can cancel it.
                val targetZoom = if (pdfPageView2.zoom > 1.01f) 1.0f else 2.5f
                val focusX = e.x
                val focusY = e.y
                pdfPageView2.animator?.cancel()
                val anim = ValueAnimator.ofFloat(pdfPageView2.zoom, targetZoom.coerceIn(1f, 10f))
                anim.duration = 300L
                anim.interpolator = DecelerateInterpolator()
                anim.addUpdateListener(PageZoomAnimationListener(pdfPageView2, focusX, focusY))
                anim.start()
                pdfPageView2.animator = anim
                return true
            }
            else -> return super.onDoubleTap(e)
        }
    }
}
