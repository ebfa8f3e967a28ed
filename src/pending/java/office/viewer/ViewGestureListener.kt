/*
 * Routes Android GestureDetector callbacks to one of ten viewer widgets, picking the widget by the
 * integer mode and casting the target to the matching type in each callback. onDown stops any
 * running fling so a new touch halts motion. onScroll and onFling move scroll offsets or start
 * flings within bounds computed from content and view sizes. The tap, long-press and double-tap
 * callbacks turn screen coordinates into page, row, cell or slide coordinates and pass them to the
 * widget, its presenter or its viewer host. Each branch casts the target without checking, so the
 * mode must match the target's type, and modes without a branch fall back to the
 * SimpleOnGestureListener default.
 */
package office.viewer

import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.britevan.officesdk.viewer.OfficeSlideshowView
import com.britevan.officesdk.viewer.OfficeThumbnailStripView
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.sdk.PdfEditorView

import app.office.Feature
import app.office.LinkType
import app.office.OfficeLinkTap
import app.office.OfficeTextView
import app.office.SheetView
import office.SlideInfo
import office.ZoomAnimationListener
import app.office.ZoomImageView

import viewer.DateFormats
import office.viewer.Direction
import office.viewer.DocumentView
import office.viewer.DragHandle
import office.viewer.FitMode
import viewer.HyperlinkCallback
import office.viewer.PageChangeHandler
import office.viewer.PageMode
import office.viewer.PageView
import office.viewer.PdfPageView2
import viewer.PresenterTapCallback
import office.viewer.SelectionRange
import office.viewer.SlideEditorPresenter
import viewer.SlideshowAdvancer
import viewer.SlideshowCallbacks
import viewer.SlideshowPresenter
import office.viewer.TextViewPresenter
import viewer.ViewerController

import app.actions2.EditorActionHandler
import app.delegate.Action
import app.pdfwriter.PdfDocumentHandler
import app.billing2.BlockingQuery
import links.LinkOpener
import listeners.TextListenerAdapter
import pdfedit.PageZoomAnimationListener
import tasks.Disposable3
import app.dispatch2.Message
import text.StringUtils2
import app.util2.MiscUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

/**
 * Gesture listener shared by several viewer widgets; [mode] tells which kind of widget [target] is.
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
            // The slideshow has no scroller to stop, but it still claims the down so its flings
            // and taps arrive.
            6 -> return true
            // Stopping the scroller at once means a finger landing on a moving view halts the
            // fling where it is. Each scrolling widget below repeats the same step.
            3 -> {
                (target as OfficeTextView).scroller.forceFinished(true)
                return true
            }
            1 -> {
                (target as ZoomImageView).scroller.forceFinished(true)
                return true
            }
            2 -> {
                (target as SheetView).scroller.forceFinished(true)
                return true
            }
            9 -> {
                val pdfPageView = target as PdfPageView
                pdfPageView.scroller.forceFinished(true)
                return true
            }
            5 -> {
                val pdfPageView2 = target as PdfPageView2
                pdfPageView2.scroller.forceFinished(true)
                return true
            }
            7 -> {
                (target as OfficeThumbnailStripView).scroller.forceFinished(true)
                return true
            }
            4 -> {
                (target as PageView).scroller.forceFinished(true)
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
            3 -> {
                (target as OfficeTextView).scrollBy(distanceX, distanceY)
                return true
            }
            1 -> {
                val officeImageView = target as ZoomImageView
                // The image offset follows the finger, hence the negated distances. centerImage
                // runs on the new offset before the redraw.
                officeImageView.offsetX += -distanceX
                officeImageView.offsetY += -distanceY
                officeImageView.centerImage()
                officeImageView.invalidate()
                return true
            }
            2 -> {
                val sheetView = target as SheetView
                // A drag that starts in the tab row scrolls only the tabs and leaves the sheet
                // grid where it is.
                if (e1 != null && sheetView.isInTabRow(e1.y)) {
                    // Range example: tabs 1200 px wide in an 800 px view give 400, so tabScrollX
                    // 380 plus distanceX 50 is clamped to 400. When the tabs are narrower than the
                    // view, the negative range is raised to 0 and the tabs stay at 0.
                    val scrollXRange = sheetView.tabsWidth - sheetView.width.toFloat()
                    sheetView.tabScrollX = (sheetView.tabScrollX + distanceX).coerceIn(
                        0f, scrollXRange.coerceAtLeast(0f)
                    )
                    sheetView.postInvalidateOnAnimation()
                    return true
                }
                // In a mirrored sheet the horizontal axis runs the other way, so the x distance is
                // negated while y is kept. Both are rounded to whole pixels for scrollBy, and
                // clampScroll runs on the result before the redraw is posted.
                val sheetMirrored = SheetView.isMirroredOf(sheetView)
                val dx = if (sheetMirrored) -distanceX else distanceX
                sheetView.scrollBy(MiscUtils.roundFloatToInt(dx), MiscUtils.roundFloatToInt(distanceY))
                sheetView.clampScroll()
                sheetView.postInvalidateOnAnimation()
                return true
            }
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
            5 -> {
                val pdfPageView2 = target as PdfPageView2
                val scale = pdfPageView2.zoom
                val minZ = pdfPageView2.minZoom
                // Vertical panning applies only when the view is zoomed more than 2 percent past
                // the minimum zoom, for example above 1.02 when minZoom is 1.0. At or near minimum
                // zoom, only the horizontal page strip moves.
                if (scale > minZ * 1.02f) {
                    pdfPageView2.yOffset = pdfPageView2.clampYOffset(
                        pdfPageView2.yOffset - distanceY
                    )
                }
                // Horizontal movement scrolls the page strip directly and is clamped just below.
                pdfPageView2.scrollBy(MiscUtils.roundFloatToInt(distanceX), 0)
                val source = pdfPageView2.source
                if (source != null) {
                    val pageCount = source.pageCount()
                    val width = pdfPageView2.width
                    val pageGap = pdfPageView2.pageGapPx
                    // Pages sit side by side, each one view width plus a gap, with no gap after
                    // the last page. With 3 pages, width 1000 and gap 20 the total is 3040 px and
                    // the maximum scrollX is 2040. Zero pages give a total of 0.
                    val totalWidth = if (pageCount > 0) pageCount * (width + pageGap) - pageGap else 0
                    val maxScrollX = max(0, totalWidth - width)
                    when {
                        // An out-of-range scrollX is pulled back to the nearer end, and scrollTo
                        // also sets scrollY to 0.
                        pdfPageView2.scrollX < 0 -> pdfPageView2.scrollTo(0, 0)
                        pdfPageView2.scrollX > maxScrollX -> pdfPageView2.scrollTo(maxScrollX, 0)
                    }
                }
                // loadPages(false) runs after the clamping, so it sees the final scroll position.
                pdfPageView2.loadPages(false)
                pdfPageView2.invalidate()
                return true
            }
            7 -> {
                val thumbnailStrip = target as OfficeThumbnailStripView
                // The thumbnail strip scrolls only horizontally: x is rounded and y is ignored.
                // scrollX is then clamped to 0..maxScrollX before the visible thumbnails are
                // loaded and drawn.
                val dx2 = MiscUtils.roundFloatToInt(distanceX)
                thumbnailStrip.scrollBy(dx2, 0)
                val maxScroll = thumbnailStrip.maxScrollX()
                when {
                    thumbnailStrip.scrollX < 0       -> thumbnailStrip.scrollTo(0, 0)
                    thumbnailStrip.scrollX > maxScroll -> thumbnailStrip.scrollTo(maxScroll, 0)
                }
                thumbnailStrip.loadVisibleThumbnails()
                thumbnailStrip.invalidate()
                return true
            }
            4 -> {
                val pageView = target as PageView
                // While a selection handle is being dragged (set by onLongPress below), the page
                // view does not scroll, and returning false leaves the move unconsumed.
                if (pageView.dragHandle != DragHandle.NONE) return false
                // Distances are rounded to whole pixels and added to the current scroll position.
                pageView.scrollToClamped(
                    pageView.scrollX + MiscUtils.roundFloatToInt(distanceX),
                    pageView.scrollY + MiscUtils.roundFloatToInt(distanceY)
                )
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
            3 -> {
                val officeTextView = target as OfficeTextView
                // The last-position fields are reset to match the fling's start at 0,0. Bounds of
                // half the Int range in each direction leave this fling effectively unbounded.
                officeTextView.lastScrollX = 0
                officeTextView.lastScrollY = 0
                officeTextView.scroller.fling(
                    0, 0,
                    -MiscUtils.roundFloatToInt(velocityX), -MiscUtils.roundFloatToInt(velocityY),
                    Int.MIN_VALUE / 2, Int.MAX_VALUE / 2,
                    Int.MIN_VALUE / 2, Int.MAX_VALUE / 2
                )
                officeTextView.postInvalidateOnAnimation()
                return true
            }
            1 -> {
                val officeImageView = target as ZoomImageView
                // The scaled image size decides whether there is anything to fling. A fling starts
                // only when the image overflows the view on at least one axis; otherwise false is
                // returned.
                val imgWidth = officeImageView.effectiveScale() * officeImageView.displayWidth()
                val imgHeight = officeImageView.effectiveScale() * officeImageView.displayHeight()
                if (imgWidth > officeImageView.width || imgHeight > officeImageView.height) {
                    // The offset range runs from view size minus image size up to 0. A 1500 px
                    // wide image in a 1000 px view allows offsetX from -500 to 0, while an axis
                    // that fits gives min(0, positive) = 0, which pins that axis at 0.
                    officeImageView.scroller.fling(
                        officeImageView.offsetX.toInt(), officeImageView.offsetY.toInt(),
                        velocityX.toInt(), velocityY.toInt(),
                        min(0, (officeImageView.width - imgWidth).toInt()), 0,
                        min(0, (officeImageView.height - imgHeight).toInt()), 0
                    )
                    officeImageView.postInvalidateOnAnimation()
                    return true
                }
                return false
            }
            2 -> {
                val sheetView = target as SheetView
                // A fling that starts in the tab row is not handled, so only onScroll moves the
                // tabs.
                if (e1 != null && sheetView.isInTabRow(e1.y)) return false
                // Normally the x velocity is negated to scroll the content, but a mirrored sheet
                // keeps it as it is. This is the reverse of how onScroll treats the mirrored
                // distance.
                val scrollVelX = if (SheetView.isMirroredOf(sheetView)) velocityX else -velocityX
                // The last two fling arguments are an overscroll distance of 24 density units on
                // each axis, for example 48 px at density 2.0.
                val scrollMinPx = (24.0f * sheetView.density).toInt()
                sheetView.scroller.fling(
                    sheetView.scrollX,
                    sheetView.scrollY,
                    scrollVelX.toInt(), -velocityY.toInt(),
                    0, sheetView.maxScrollX(),
                    0, sheetView.maxScrollY(),
                    scrollMinPx, scrollMinPx
                )
                sheetView.postInvalidateOnAnimation()
                return true
            }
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
            5 -> {
                val pdfPageView2 = target as PdfPageView2
                // Only the horizontal velocity is passed to settleAsync; the vertical velocity is
                // dropped.
                pdfPageView2.settleAsync(velocityX)
                return true
            }
            7 -> {
                val thumbnailStrip2 = target as OfficeThumbnailStripView
                val maxScroll2 = thumbnailStrip2.maxScrollX()
                // The thumbnail strip flings only along x, starting from the current scrollX,
                // staying within 0..maxScrollX, with the velocity negated.
                thumbnailStrip2.scroller.fling(
                    thumbnailStrip2.scrollX, 0,
                    -MiscUtils.roundFloatToInt(velocityX), 0,
                    0, maxScroll2, 0, 0
                )
                thumbnailStrip2.postInvalidateOnAnimation()
                return true
            }
            4 -> {
                val pageView = target as PageView
                // As in onScroll, there is no fling while a selection handle drag is active.
                if (pageView.dragHandle != DragHandle.NONE) return false
                val scroller = pageView.scroller
                val minXt = 0
                // The horizontal range runs from 0 to content width minus view width, or is just 0
                // when the content fits.
                val maxX = max(0, pageView.contentWidth - pageView.width)
                val maxY = pageView.maxScrollY()
                scroller.forceFinished(true)
                // A fast vertical fling at the page edge turns the page in single-page mode.
                if (pageView.pageMode != PageMode.SINGLE
                    || pageView.pageCount <= 1
                    || kotlin.math.abs(velocityY) < 600f
                ) {
                    // This is the ordinary fling, used whenever page turning does not apply.
                    scroller.fling(
                        pageView.scrollX, pageView.scrollY,
                        -MiscUtils.roundFloatToInt(velocityX), -MiscUtils.roundFloatToInt(velocityY),
                        minXt, maxX, 0, maxY
                    )
                    pageView.postInvalidateOnAnimation()
                } else if (velocityY < 0 && pageView.scrollY >= pageView.maxScrollY()
                    && pageView.currentPage < pageView.pageCount - 1
                ) {
                    // A fast upward fling (velocityY below 0) with the view at its bottom and a
                    // later page available turns the page forward. For example, at 800 px/s upward
                    // on page 2 of 5 the view goes to page 3 instead of flinging.
                    pageView.goToPage(pageView.currentPage + 1)
                } else if (velocityY > 0 && pageView.scrollY <= 0 && pageView.currentPage > 0) {
                    // In the mirror case, a fast downward fling at the top with an earlier page
                    // available goes back one page.
                    pageView.goToPage(pageView.currentPage - 1)
                } else {
                    // A fast fling that is not at the matching edge, or that has no page to move
                    // to, scrolls normally within the page.
                    scroller.fling(
                        pageView.scrollX, pageView.scrollY,
                        -MiscUtils.roundFloatToInt(velocityX), -MiscUtils.roundFloatToInt(velocityY),
                        minXt, maxX, 0, maxY
                    )
                    pageView.postInvalidateOnAnimation()
                }
                return true
            }
            6 -> {
                val officeSlideshowView = target as OfficeSlideshowView
                when {
                    // Only horizontal flings faster than 1200 px/s change slides. A leftward fling
                    // goes to the next page, and a rightward one goes to the previous slide unless
                    // the show is already on slide 0. Slower flings are consumed without effect.
                    velocityX < -1200 -> officeSlideshowView.goToNextPage()
                    velocityX > 1200 -> {
                        val curIdx = officeSlideshowView.currentIndex
                        if (curIdx > 0) officeSlideshowView.goToSlide(curIdx - 1, Direction.BACKWARD)
                    }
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
            1 -> {
                (target as ZoomImageView).performClick()
                return true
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
            3 -> {
                val officeTextView = target as OfficeTextView
                // A tap clears any selected row by selecting -1, then tells the viewer host,
                // reached through the listener's presenter, that the content was tapped.
                if (officeTextView.selectedRow >= 0L) {
                    OfficeTextView.selectRow(officeTextView, -1L)
                }
                val listener = officeTextView.listener
                if (listener != null) {
                    val host = ((listener as TextListenerAdapter).presenter as TextViewPresenter).host
                    if (host != null) {
                        (host as ViewerController).onContentTapped?.invoke()
                    }
                }
                return true
            }
            2 -> {
                val sheetView = target as SheetView
                // For a mirrored sheet, x is measured from the right edge except in the tab row: a
                // tap at 200 in a 1000 px view becomes 800.
                val mirroredX =
                    if (SheetView.isMirroredOf(sheetView) && !sheetView.isInTabRow(e.y))
                        sheetView.width - e.x
                    else e.x
                SheetView.handleDoubleTap(sheetView, mirroredX, e.y)
                return true
            }
            4 -> {
                val pageView = target as PageView
                // In edit mode a tap clears the current selection and sends the tap, converted to
                // page coordinates, to the document view as an editing action.
                if (pageView.editMode) {
                    pageView.clearSelection()
                    val tapX = e.x
                    val tapY = e.y
                    val slot = pageView.pageSlot
                    val pdfEditListener = pageView.editListener
                    // Without an edit listener, any pages or a positive layout scale there is
                    // nothing to map into, and the tap is consumed. The scale check also keeps the
                    // divisions below from dividing by zero.
                    if (pdfEditListener == null || pageView.pageCount <= 0 || pageView.layoutScale <= 0.0f) return true
                    // The tap's y is moved into content space by adding the scroll offset.
                    val contentTapY = tapY + pageView.scrollY
                    var hitPage = pageView.getFirstVisiblePage()
                    val lastVisible = pageView.getLastVisiblePage()
                    // Takes the first visible page whose bottom edge lies below the tap.
                    if (hitPage <= lastVisible) {
                        while (true) {
                            // computePageRect fills the shared pageSlot array as left, top, right
                            // and bottom. The slot must therefore be read right after each call,
                            // because the next call overwrites it.
                            pageView.computePageRect(hitPage)
                            // If the tap lies below every visible page, the last visible page is
                            // used.
                            if (contentTapY < slot[3] || hitPage == lastVisible) break
                            hitPage++
                        }
                    }
                    // The chosen page's rect is computed again so the slot holds this page even
                    // when the loop did not run.
                    pageView.computePageRect(hitPage)
                    // Page width and height are each at least 1. x is clamped to 0..width and y to
                    // 0..height-1, so a tap in the gap below a page maps to its bottom row.
                    val maxPageX = max(1, slot[2] - slot[0]).toFloat()
                    val maxPageY = max(1, slot[3] - slot[1]).toFloat()
                    val pageTapX = (tapX + pageView.scrollX - slot[0]).coerceIn(0f, maxPageX)
                    val pageTapY = (contentTapY - slot[1]).coerceIn(0f, maxPageY - 1.0f)
                    // Dividing by layoutScale turns view pixels into page units: a content y of
                    // 1500 on a page whose top is 1400, at scale 2, gives page y 50.
                    val pageXt = pageTapX / pageView.layoutScale
                    val pageYt = pageTapY / pageView.layoutScale
                    val documentView = (pdfEditListener as PdfDocumentHandler).target as DocumentView
                    // The action carries the hit page index and the page coordinates and is handed
                    // to the document view's postIfEditing.
                    documentView.postIfEditing(EditorActionHandler(hitPage, pageXt, pageYt, documentView))
                    // When keyboardOnTap is set, the view takes focus before the soft keyboard is
                    // requested, since the input method is shown for the focused view.
                    if (pageView.keyboardOnTap) {
                        pageView.requestFocus()
                        val imm = pageView.inputMethodManager()
                        imm?.showSoftInput(pageView, InputMethodManager.SHOW_IMPLICIT)
                    }
                    return true
                } else if (pageView.selection != null) {
                    // Outside edit mode, a tap with a live selection only clears it and does
                    // nothing else.
                    pageView.clearSelection()
                    return true
                } else {
                    val tapXt = e.x
                    val tapYt = e.y
                    var handled = false
                    val listener = pageView.pageTapListener
                    // Link and comment lookup needs a page tap listener, at least one page and a
                    // positive layout scale.
                    if (listener != null && pageView.pageCount > 0 && !(pageView.layoutScale <= 0.0f)) {
                        val contentTapX = tapXt + pageView.scrollX
                        val contentTapY2 = tapYt + pageView.scrollY
                        var pageIndex = pageView.getFirstVisiblePage()
                        val lastVis = pageView.getLastVisiblePage()
                        if (pageIndex <= lastVis) {
                            while (true) {
                                pageView.computePageRect(pageIndex)
                                val slot = pageView.pageSlot
                                val left = slot[0].toFloat()
                                val top = slot[1].toFloat()
                                // This hit test treats the page's left and top as inclusive and
                                // its right and bottom as exclusive. Unlike edit mode, a tap in a
                                // gap matches no page.
                                if (!(contentTapX < left) && !(contentTapX >= slot[2])
                                    && !(contentTapY2 < top) && !(contentTapY2 >= slot[3])) {
                                    // These coordinates inside the page, divided by layoutScale,
                                    // are what the document's hyperlinkAt and commentAt receive.
                                    val xt = (contentTapX - left) / pageView.layoutScale
                                    val yt = (contentTapY2 - top) / pageView.layoutScale
                                    val ce = (listener as PageChangeHandler).viewer
                                    handled = run tap@{
                                        // Hyperlinks are checked before comments, each only when
                                        // its feature is enabled. The first hit ends the lookup
                                        // with true, and lookup exceptions are treated as no hit.
                                        if (ce.env.isFeatureEnabled(Feature.HYPERLINKS)) {
                                            val link = ce.activeLayout?.document?.let { doc ->
                                                runCatching { doc.hyperlinkAt(pageIndex, xt, yt) }.getOrNull()
                                            }
                                            if (link != null) {
                                                var outputIndex = pageIndex
                                                // The reported page is the view state's page when
                                                // this is the current layout, and the tapped page
                                                // otherwise.
                                                if (ce.isCurrentLayout()) outputIndex = ce.viewState.page
                                                // Link type ordinal 0 opens a URL. Ordinal 1 is a
                                                // bookmark: if the primary document finds its target
                                                // page, that page is shown through onPageChanged
                                                // before the link tap is opened, and a failed lookup
                                                // is swallowed.
                                                val lt = when (link.type.ordinal) {
                                                    0 -> OfficeLinkTap(LinkType.URL, link.address, outputIndex)
                                                    1 -> {
                                                        val bookmarkPage = runCatching {
                                                            ce.primaryLayout?.document?.findBookmark(link.address)
                                                        }.getOrNull()
                                                        if (bookmarkPage != null) ce.onPageChanged(bookmarkPage)
                                                        OfficeLinkTap(LinkType.BOOKMARK, link.address, outputIndex)
                                                    }
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                LinkOpener.open(ce.env.context, lt)
                                                return@tap true
                                            }
                                        }
                                        if (ce.env.isFeatureEnabled(Feature.COMMENTS)) {
                                            val comment = ce.activeLayout?.document?.let { doc ->
                                                runCatching { doc.commentAt(pageIndex, xt, yt) }.getOrNull()
                                            }
                                            if (comment != null) {
                                                val ctx = ce.env.context
                                                val body = comment.text
                                                var author = comment.author
                                                // The dialog title falls back from the author to the
                                                // initials, and then to the generic comment string,
                                                // whenever the previous one is empty.
                                                if (author.isEmpty()) author = comment.initials
                                                if (author.isEmpty()) author = ctx.getString(R.string.office_comment)
                                                var dateText = comment.date
                                                if (dateText.isNotEmpty()) {
                                                    // Reformats the date with the first pattern that parses it.
                                                    for (pattern in DateFormats.patterns) {
                                                        // Patterns are tried in order with the US locale,
                                                        // and a pattern containing the quoted literal Z is
                                                        // read in UTC. The first pattern that parses is
                                                        // reformatted in the default locale as a medium date
                                                        // with a short time. If none parse, the original
                                                        // text is kept.
                                                        val format = SimpleDateFormat(pattern, Locale.US)
                                                        if (StringUtils2.hasToken(pattern, "'Z'", false)) {
                                                            format.timeZone = TimeZone.getTimeZone("UTC")
                                                        }
                                                        val date = runCatching { format.parse(dateText) }.getOrNull() ?: continue
                                                        dateText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
                                                        break
                                                    }
                                                } else {
                                                    // An empty date stays empty, so the dialog message
                                                    // is the comment body alone.
                                                    dateText = ""
                                                }
                                                // The message puts the date above the body with a
                                                // blank line between them, or shows the body alone
                                                // when there is no date.
                                                MaterialAlertDialogBuilder(ctx)
                                                    .setTitle(author)
                                                    .setMessage(if (dateText.isNotEmpty()) "$dateText\n\n$body" else body)
                                                    .setPositiveButton(android.R.string.ok, null)
                                                    .show()
                                                return@tap true
                                            }
                                        }
                                        false
                                    }
                                    // A tap on a page with no link or comment is reported to the
                                    // viewer host as a plain content tap.
                                    if (!handled) {
                                        val host = ce.host
                                        if (host != null) {
                                            (host as ViewerController).onContentTapped?.invoke()
                                        }
                                    }
                                    // Only the first page that contains the tap is examined.
                                    break
                                }
                                if (pageIndex == lastVis) break
                                pageIndex++
                            }
                        }
                    }
                    if (!handled) {
                        // Only the tap listener is read here; nothing is dispatched to it.
                        pageView.tapListener
                    }
                    return true
                }
            }
            5 -> {
                val pdfPageView2 = target as PdfPageView2
                val tapXt = e.x
                val tapYt = e.y
                var handled = false
                // Page lookup runs only with a page tap listener and a document source. Otherwise
                // the tap goes straight to the fallback further down.
                val listener = pdfPageView2.pageTapListener
                if (listener != null) {
                    val source = pdfPageView2.source
                    if (source != null) {
                        val pt = FloatArray(2)
                        val scrollX = pdfPageView2.scrollX
                        // Along the horizontal strip, each page occupies a slot of one view width
                        // plus the page gap.
                        val slotWidth = pdfPageView2.width + pdfPageView2.pageGapPx
                        val viewWidth = pdfPageView2.width
                        val viewHeight = pdfPageView2.height
                        val pageCount = source.pageCount()
                        val pageWidthOf = source::pageWidth
                        val pageHeightOf = source::pageHeight
                        val zoom = pdfPageView2.currentZoom
                        // The vertical pan offset counts only when the zoom is more than 2 percent
                        // above base zoom; otherwise the pages are hit-tested unshifted.
                        val verticalOffset = if (zoom > pdfPageView2.baseZoom * 1.02f) MiscUtils.roundFloatToInt(pdfPageView2.yOffset) else 0
                        // Finds the visible page under the tap and stores the tap in page coordinates in pt.
                        val pageIndex = run findPage@{
                            if (pageCount > 0 && slotWidth > 0 && viewWidth > 0 && viewHeight > 0) {
                                val viewRect = IntArray(4)
                                // The first and last visible slots come from floor division, and
                                // both are clamped to the page range. For example, scrollX 1500,
                                // width 1000 and gap 20 give a slot of 1020, first page 1, and
                                // last page floorDiv(2499, 1020) = 2.
                                var pageIx = if (slotWidth > 0) Math.floorDiv(scrollX, slotWidth).coerceIn(0, max(0, pageCount - 1)) else 0
                                val lastVis = if (slotWidth <= 0) 0 else Math.floorDiv(scrollX + viewWidth - 1, slotWidth).coerceIn(0, max(0, pageCount - 1))
                                if (pageIx <= lastVis) {
                                    while (true) {
                                        val pageW = pageWidthOf(pageIx)
                                        val pageH = pageHeightOf(pageIx)
                                        // Pages with a non-positive width or height are skipped.
                                        if (pageW > 0 && pageH > 0) {
                                            // computeBounds writes the page's on-screen rect into
                                            // viewRect as left, top, right and bottom. The
                                            // vertical pan offset is then added to the top and
                                            // bottom.
                                            BlockingQuery.computeBounds(pageIx, scrollX, slotWidth, viewWidth, viewHeight, pageW, pageH, zoom, viewRect)
                                            val slotTop = viewRect[1] + verticalOffset
                                            val slotBottom = viewRect[3] + verticalOffset
                                            val left = viewRect[0].toFloat()
                                            if (!(tapXt < left) && !(tapXt >= viewRect[2])) {
                                                val top = slotTop.toFloat()
                                                if (!(tapYt < top) && !(tapYt >= slotBottom)) {
                                                    // The tap is scaled into page units by the ratio of
                                                    // page size to drawn size and stored in pt. The page
                                                    // index is then returned from the run block.
                                                    pt[0] = (tapXt - left) * pageW / (viewRect[2] - viewRect[0])
                                                    pt[1] = (tapYt - top) * pageH / (slotBottom - slotTop)
                                                    return@findPage pageIx
                                                }
                                            }
                                        }
                                        if (pageIx == lastVis) break
                                        pageIx++
                                    }
                                }
                            }
                            -1
                        }
                        // pageIndex is -1 when no visible page holds the tap.
                        if (pageIndex >= 0) {
                            val xt = pt[0]
                            val yt = pt[1]
                            val handler = (listener as PresenterTapCallback).presenter
                            // In editing mode the tap becomes an editor action. When the slide
                            // editor is editing and has both a document and a worker handler, the
                            // action is wrapped and posted to that handler; otherwise it is
                            // invoked right away. Either way the tap counts as handled.
                            if (handler.isEditing) {
                                val pageChangeListener = handler.pageChangeListener
                                val actionHandler = EditorActionHandler(handler, pageIndex, xt, yt, 2)
                                val editPresenter = pageChangeListener.target as SlideEditorPresenter
                                val doc = editPresenter.document
                                val editHandler = editPresenter.workerHandler
                                if (editPresenter.isEditing && doc != null && editHandler != null) {
                                    val alertDialog = Disposable3(pageChangeListener, editPresenter, doc, pageIndex, actionHandler)
                                    editHandler.post(alertDialog)
                                } else {
                                    actionHandler.invoke(Unit)
                                }
                                handled = true
                            } else {
                                // Outside editing, the tap counts as handled only if openHyperlink
                                // reports true.
                                handled = handler.openHyperlink(pageIndex, xt, yt, HyperlinkCallback(handler, 2))
                            }
                        }
                    }
                }
                // Unhandled taps, including taps outside every page, notify the viewer host
                // through the plain tap listener.
                if (!handled) {
                    val tapListener = pdfPageView2.tapListener
                    if (tapListener != null) {
                        val host = (tapListener as PresenterTapCallback).presenter.host
                        if (host != null) {
                            (host as ViewerController).onContentTapped?.invoke()
                        }
                    }
                }
                return true
            }
            6 -> {
                val officeSlideshowView = target as OfficeSlideshowView
                val tapXt = e.x
                val tapYt = e.y
                var linkTapped = false
                val listener = officeSlideshowView.linkListener
                if (listener != null) {
                    val slideDocument = officeSlideshowView.slideDocument
                    if (slideDocument != null) {
                        val pageWidth = slideDocument.pageWidth(officeSlideshowView.currentIndex)
                        val pageHeight = slideDocument.pageHeight(officeSlideshowView.currentIndex)
                        if (pageWidth > 0 && pageHeight > 0 && officeSlideshowView.width > 0 && officeSlideshowView.height > 0) {
                            // The slide is fitted inside the view and centred. A 960x720 slide in
                            // a 1920x1080 view gives scale 1.5, a drawn size of 1440x1080, and
                            // offsets of 240 and 0.
                            val scale = min(
                                officeSlideshowView.width.toFloat() / pageWidth.toFloat(),
                                officeSlideshowView.height.toFloat() / pageHeight.toFloat()
                            )
                            val offsetXt = (officeSlideshowView.width - pageWidth * scale) / 2.0f
                            val offsetYt = (officeSlideshowView.height - pageHeight * scale) / 2.0f
                            // Subtracting the centring offset and dividing by the scale gives
                            // slide coordinates. Taps in the letterbox bars fall outside 0..size
                            // and skip the presenter check.
                            val insideX = (tapXt - offsetXt) / scale
                            val insideY = (tapYt - offsetYt) / scale
                            if (!(insideX < 0.0f) && !(insideY < 0.0f) && !(insideX >= pageWidth) && !(insideY >= pageHeight)) {
                                val controller = (listener as SlideshowCallbacks).controller
                                val presenter = controller.slideshowPresenter
                                // The presenter reports whether the tap was handled. With no
                                // presenter, the tap falls through to navigation.
                                linkTapped = if (presenter != null) {
                                    presenter.handleTap(
                                        officeSlideshowView.currentIndex,
                                        insideX,
                                        insideY,
                                        SlideshowAdvancer(controller, 3)
                                    )
                                } else {
                                    false
                                }
                            }
                        }
                    }
                }
                if (!linkTapped) {
                    when {
                        // Navigation is by tap zone: the left quarter steps back, the right
                        // quarter steps forward, and the middle half toggles the chrome.
                        e.x < officeSlideshowView.width * 0.25f -> {
                            // Going back first undoes a step on the current slide, and only moves
                            // to the previous slide once the step count is 1 or lower. On slide 0
                            // at step 1, nothing happens.
                            if (officeSlideshowView.currentStep > 1) {
                                officeSlideshowView.currentStep--
                                officeSlideshowView.renderStep(false, null)
                            } else if (officeSlideshowView.currentIndex > 0) {
                                officeSlideshowView.goToSlide(officeSlideshowView.currentIndex - 1, Direction.BACKWARD)
                            }
                        }
                        e.x > officeSlideshowView.width * 0.75f -> {
                            // Without a slide session, a tap in the right zone is consumed and
                            // nothing moves.
                            val session = officeSlideshowView.slideSession ?: return true
                            val woAdvancer = officeSlideshowView.autoAdvancer
                            val totalStep = officeSlideshowView.currentStep
                            val totalSteps = officeSlideshowView.totalSteps
                            val index = officeSlideshowView.currentIndex
                            // The slide info stays SlideInfo.DEFAULT when there is no document or
                            // no slide at this index.
                            var info = SlideInfo.DEFAULT
                            val document = (session.target as SlideEditorPresenter).document
                            if (document != null) {
                                val slide = document.slides.getOrNull(index)
                                if (slide != null) info = slide
                            }
                            val autoAdvance = woAdvancer.autoAdvance
                            // A forward tap acts only if steps remain, the slide allows tap
                            // advance, or auto advance is on. It shows the next step while steps
                            // remain, and otherwise moves to the next page.
                            if (totalStep < totalSteps || info.tapAdvances || autoAdvance) {
                                if (officeSlideshowView.currentStep < officeSlideshowView.totalSteps) {
                                    officeSlideshowView.currentStep++
                                    officeSlideshowView.renderStep(true, null)
                                } else {
                                    officeSlideshowView.goToNextPage()
                                }
                            }
                        }
                        else -> {
                            val chromeListener = officeSlideshowView.chromeListener
                            if (chromeListener != null) {
                                (chromeListener as SlideshowCallbacks).controller.toggleChrome()
                            }
                        }
                    }
                }
                return true
            }
            7 -> {
                val thumbnailStrip = target as OfficeThumbnailStripView
                val tapXt = e.x
                // The cell index is the tap's content x, less the edge padding, divided by the
                // cell width plus the gap. For example, tap 500, scrollX 300, padding 16, width
                // 200 and gap 10 give 784 / 210, truncated to 3. A width of 1 or less, a missing
                // document, or an index outside the page count gives -1.
                val stride = thumbnailStrip.slideDocument?.let { source ->
                    val cw = thumbnailStrip.cellWidth
                    if (cw <= 1) return@let -1
                    val cellW = cw + thumbnailStrip.cellGap
                    val ix = ((tapXt + thumbnailStrip.scrollX - thumbnailStrip.edgePadding) / cellW).toInt()
                    if (ix < 0 || ix >= source.pageCount()) -1 else ix
                } ?: -1
                // A valid cell is selected in the strip, and the slideshow presenter is told to
                // change to that page.
                if (stride >= 0) {
                    thumbnailStrip.setSelectedIndex(stride)
                    thumbnailStrip.selectionListener?.let { listener ->
                        ((listener as Message).target as SlideshowPresenter).onPageChanged(stride)
                    }
                }
                return true
            }
            9 -> {
                val pdfPageView = target as PdfPageView
                // In edit mode the tap goes to handleTap; in either case the tap is consumed.
                if (pdfPageView.editMode) {
                    pdfPageView.handleTap(e.x, e.y)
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
                if (pdfEditorView.isAnnotationLive && !MiscUtils.isSimpleAnnotation(pdfEditorView.currentTool2)) {
                    runCatching {
                        pdfEditorView.annotationController.beginDrag(
                            e.x - pdfEditorView.pageView.left,
                            e.y - pdfEditorView.pageView.top
                        )
                    }
                }
            }
            3 -> {
                val officeTextView = target as OfficeTextView
                // The row under the finger is the scrolled y less the top inset, divided by the
                // line height and floored. For example, scroll 1000, y 130, inset 50 and line
                // height 40 give row 27. Rows outside 0 until rowCount are ignored.
                val absoluteRow = kotlin.math.floor(
                    ((officeTextView.scrollPosition + e.y - officeTextView.getTopInset()) / officeTextView.lineHeight).toDouble()
                ).toLong()
                if (absoluteRow in 0L until officeTextView.rowCount) {
                    OfficeTextView.selectRow(officeTextView, absoluteRow)
                    officeTextView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
            }
            2 -> {
                val sheetView2 = target as SheetView
                // Only in edit mode does a long press reach handleTap, with x mirrored the same
                // way as in onSingleTapUp.
                if (sheetView2.editMode) {
                    val mirroredX2 =
                        if (SheetView.isMirroredOf(sheetView2) && !sheetView2.isInTabRow(e.y))
                            sheetView2.width - e.x
                        else e.x
                    SheetView.handleTap(sheetView2, mirroredX2, e.y)
                }
            }
            9 -> {
                val pdfPageView2 = target as PdfPageView
                // A long press selects a word only when editing, the editor is active, and the
                // press falls inside the current selection rect.
                if (pdfPageView2.editMode && pdfPageView2.editorActive) {
                    val selRect = pdfPageView2.selectionRect()
                    if (selRect != null && selRect.contains(e.x, e.y)) {
                        pdfPageView2.onSelectWord?.invoke(e.x, e.y)
                    }
                }
            }
            4 -> {
                val pageView2 = target as PageView
                val longPressX = e.x
                val longPressY = e.y
                if (pageView2.selectionEnabled) {
                    val listener = pageView2.selectionSource
                    if (listener != null) {
                        // The long-pressed character index is expanded to its word through the
                        // active document. If there is no document or wordRangeAt fails, the range
                        // falls back to that single character, cpIndex to cpIndex + 1.
                        val cpIndex = pageView2.hitTestCharacter(longPressX, longPressY)
                        if (cpIndex != null) {
                            var selRange: SelectionRange? = runCatching {
                                ((listener as Action).target as DocumentView).activeLayout?.document?.let { doc ->
                                    runCatching { doc.wordRangeAt(cpIndex) }.getOrNull()
                                }
                            }.getOrNull()
                            if (selRange == null) selRange = SelectionRange(cpIndex, cpIndex + 1L)
                            pageView2.updateSelection(selRange.start, selRange.end)
                            // When a selection results, the END handle becomes the drag handle.
                            // While it stays set, onScroll and onFling above return false. The
                            // parent is also asked not to intercept the following touch events.
                            if (pageView2.activeSelection != null) {
                                pageView2.dragStartSelection = selRange
                                pageView2.dragHandle = DragHandle.END
                                pageView2.parent?.requestDisallowInterceptTouchEvent(true)
                                pageView2.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            }
                        }
                    }
                }
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (mode) {
            5 -> {
                val pdfPageView = target as PdfPageView2
                // A double tap toggles the zoom. Above 1.05 times minZoom it returns to base zoom
                // with a page fit; otherwise it zooms to 2.5 times minZoom in free mode.
                if (pdfPageView.zoom > pdfPageView.minZoom * 1.05f) {
                    pdfPageView.setZoomAndFit(pdfPageView.baseZoom, FitMode.PAGE)
                } else {
                    pdfPageView.setZoomAndFit(pdfPageView.minZoom * 2.5f, FitMode.FREE)
                }
                return true
            }
            9 -> {
                val pdfPageView2 = target as PdfPageView
                // In edit mode a double tap is claimed in this order: word selection inside the
                // current selection rect, then a block under the tap, then a paragraph under the
                // tap. The block and paragraph checks look up the page at the tap's y and pass the
                // tap to handleTap.
                if (pdfPageView2.editMode && pdfPageView2.editorActive) {
                    val selRect = pdfPageView2.selectionRect()
                    if (selRect != null && selRect.contains(e.x, e.y)) {
                        pdfPageView2.onSelectWord?.invoke(e.x, e.y)
                        return true
                    }
                }
                if (pdfPageView2.editMode) {
                    val pageIndex = pdfPageView2.getPageIndexAtY(e.y)
                    if (pdfPageView2.findBlockAt(pageIndex, e.x, e.y) != null) {
                        pdfPageView2.handleTap(e.x, e.y)
                        return true
                    }
                }
                if (pdfPageView2.editMode) {
                    val pageIndex = pdfPageView2.getPageIndexAtY(e.y)
                    if (pdfPageView2.findParagraphAt(pageIndex, e.x, e.y) != null) {
                        pdfPageView2.handleTap(e.x, e.y)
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
            1 -> {
                val officeImageView = target as ZoomImageView
                // The target is 1.0 when zoomed beyond 1.05, and otherwise 2.5 capped by maxZoom,
                // giving 2.0 when maxZoom is 2.0.
                val dbTapRelScale = if (officeImageView.zoom > 1.05f) 1.0f else min(2.5f, officeImageView.maxZoom)
                val focusX = e.x
                val focusY = e.y
                officeImageView.animator?.cancel()
                val startZoom = officeImageView.currentScale
                // The animator runs a fraction from 0 to 1 over 220 ms. The listener receives the
                // start scale, the target and the focus point, and the previous animation is
                // cancelled first.
                val anim = ValueAnimator.ofFloat(0f, 1f)
                anim.duration = 220L
                anim.interpolator = DecelerateInterpolator()
                anim.addUpdateListener(ZoomAnimationListener(officeImageView, startZoom, dbTapRelScale, focusX, focusY))
                anim.start()
                officeImageView.animator = anim
                return true
            }
            4 -> {
                val pageView3 = target as PageView
                // From fit-width, a double tap zooms to 2.5 times the current zoom around the tap
                // and then calls notifyReflow. From any other fit state, it goes back to fit
                // width.
                if (pageView3.fitState == FitMode.WIDTH) {
                    pageView3.zoomAt(pageView3.zoom * 2.5f, FitMode.FREE, e.x, e.y)
                    pageView3.notifyReflow()
                } else {
                    pageView3.fitWidth()
                }
                return true
            }
            else -> return super.onDoubleTap(e)
        }
    }
}
