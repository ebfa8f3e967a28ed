/*
 * Shows a horizontally scrolling strip of slide thumbnails as rounded cells of one fixed size,
 * with the selected cell outlined and optional text labels. onMeasure sets the cell size from page
 * 0's aspect ratio. loadVisibleThumbnails asks the page cache for the visible range plus a margin
 * and records firstVisibleIndex. refreshBitmaps then copies up to 24 cached bitmaps from that
 * index into placeholderBitmaps, which onDraw reads. scrollToSelected starts an OverScroller
 * animation, and computeScroll keeps loading thumbnails as the scroll position moves.
 */
package com.britevan.officesdk.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import app.editor.ViewGestureListener
import factory.FactoryProducer
import office.viewer.CacheEvictPredicate
import office.viewer.ItemFilter
import office.viewer.PageBitmapCache
import viewer.PageSource
import office.viewer.ViewerMarker
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class OfficeThumbnailStripView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * onDraw calls this only for indices below labelCount and casts the result to String.
     */
    var titleProvider: Function1<Int, Any?> = FactoryProducer(14)
    var selectionListener: ViewerMarker? = null

    var selectedIndex: Int = 0
        get() = field
        set(value) {
            // Setting the same value does nothing. A new value refreshes the bitmaps and redraws
            // but does not scroll the strip.
            if (field == value) return
            field = value
            refreshBitmaps()
            invalidate()
        }

    var slideDocument: PageSource? = null
    var thumbnailLoader: PageBitmapCache? = null

    var labelCount: Int = 0

    val scroller: OverScroller = OverScroller(context)

    val cellBounds: Rect = Rect()
    val cellRect: RectF = RectF()
    val clipPath: Path = Path()
    val selectionRect: RectF = RectF()
    val labelRect: RectF = RectF()
    val bitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val selectionPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    val labelBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val labelTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    val cellGap: Int
    val edgePadding: Int
    val maxCellWidth: Int
    val maxCellHeight: Int
    val cornerRadius: Float
    val strokeWidth: Float
    val labelHeight: Float
    val labelPadding: Float
    val labelInset: Float
    /**
     * A value of 1 means the view is not measured yet. Loading, refreshing and drawing all stop
     * while cellWidth <= 1.
     */
    var cellWidth: Int = 1
    var cellHeight: Int = 1
    /**
     * This is the page index that placeholderBitmaps[0] holds.
     */
    var firstVisibleIndex: Int = 0

    /**
     * Pages past firstVisibleIndex + 23 are drawn as blank cells, with no bitmap.
     */
    val placeholderBitmaps: Array<Bitmap?> = arrayOfNulls(24)

    val maxScrollX: Int get() {
        val doc = slideDocument ?: return 0
        // Content width is pages * (cell + gap) - gap + 2 * padding. For example, 10 pages with
        // cell 228, gap 24 and padding 36 in a 1080 px view give 2520 + 72 - 24 - 1080 = 1488.
        return max(0, doc.pageCount() * (cellWidth + cellGap) + edgePadding * 2 - cellGap - width)
    }

    val gestureDetector: GestureDetector = GestureDetector(context, ViewGestureListener(this, 7)).apply {
        setIsLongpressEnabled(false)
    }

    init {
        // Sizes are given in dp and scaled by density. At density 3 the gap is 24 px, the padding
        // 36 px and the largest cell 228x132.
        val density = resources.displayMetrics.density
        cellGap = (8f * density).roundToInt()
        edgePadding = (12f * density).roundToInt()
        maxCellWidth = (76f * density).roundToInt()
        maxCellHeight = (44f * density).roundToInt()
        cornerRadius = 6f * density
        strokeWidth = 2f * density
        labelHeight = 14f * density
        labelPadding = 3f * density
        labelInset = 4f * density
        ViewConfiguration.get(context).scaledMinimumFlingVelocity

        setWillNotDraw(false)
        labelTextPaint.textSize = 9f * density
        labelTextPaint.textAlign = Paint.Align.CENTER
        labelTextPaint.isFakeBoldText = true
        labelTextPaint.color = Color.WHITE
        labelBackgroundPaint.color = 0xB3000000.toInt()
        fillPaint.color = Color.WHITE
        selectionPaint.color = Color.BLUE
        selectionPaint.strokeWidth = strokeWidth
        borderPaint.color = Color.argb(64, 128, 128, 128)
        borderPaint.strokeWidth = density
    }

    fun loadVisibleThumbnails() {
        val doc = slideDocument ?: return
        val loader = thumbnailLoader ?: return
        // Does nothing until the view has a width and a measured cell.
        if (cellWidth <= 1 || width <= 0) return

        val step = cellWidth + cellGap
        // Sample sizes are powers of two between 64 and 512. For example, cellWidth 228 gives 128.
        // refreshBitmaps uses the same formula, so its cache lookups use the same size.
        val sampleSize = if (cellWidth > 0) Integer.highestOneBit(cellWidth).coerceIn(64, 512) else 64
        val scrollX = scrollX
        val lastIndex = doc.pageCount() - 1
        // The visible range is widened by two cells on each side. For example, scrollX 0, width
        // 1080, step 252 and padding 36 give pages 0 to 6. With no pages the upper bound is -1 and
        // the loop is empty.
        val firstIndex = max(0, (scrollX - edgePadding) / step - 2)
        val lastIndex2 = min(lastIndex, (scrollX + width - edgePadding) / step + 2)

        // Pending requests are filtered with a predicate built from the sample size and the new
        // range, and only then is the range requested.
        loader.pendingRequests.removeIf(ItemFilter(0, CacheEvictPredicate(sampleSize, firstIndex, lastIndex2, loader)))
        for (i in firstIndex..lastIndex2) {
            loader.requestPage(i, sampleSize, false)
        }
        // firstVisibleIndex must be set before refreshBitmaps so its slots line up with page
        // indices.
        firstVisibleIndex = firstIndex

        refreshBitmaps()
    }

    fun scrollToSelected() {
        if (width <= 0 || cellWidth <= 1) return
        // The target centers the selected cell and is clamped to 0..maxScrollX. For example, index
        // 5 gives 1260 + 36 - 426 = 870.
        val distance = (selectedIndex * (cellWidth + cellGap) + edgePadding - (width - cellWidth) / 2).coerceIn(0, maxScrollX)
        scroller.startScroll(scrollX, 0, distance - scrollX, 0, 240)
        postInvalidateOnAnimation()
        loadVisibleThumbnails()
    }


    /**
     * Runs on each animation frame while the scroller is still moving, loading thumbnails for
     * every new position.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            loadVisibleThumbnails()
            postInvalidateOnAnimation()
        }
    }

    fun refreshBitmaps() {
        val doc = slideDocument
        val loader = thumbnailLoader
        // Without a document, a loader or a measured cell, every slot is emptied, so onDraw shows
        // blank cells.
        if (doc == null || loader == null || cellWidth <= 1) {
            placeholderBitmaps.fill(null)
            return
        }

        val sampleSize = if (cellWidth > 0) Integer.highestOneBit(cellWidth).coerceIn(64, 512) else 64
        for (i in placeholderBitmaps.indices) {
            val pageIndex = firstVisibleIndex + i
            placeholderBitmaps[i] = if (pageIndex in 0 until doc.pageCount()) {
                loader.getCachedPage(pageIndex, sampleSize)
            } else {
                null
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val doc = slideDocument ?: return
        val pageCount = doc.pageCount()
        if (pageCount <= 0 || width <= 0 || cellWidth <= 1) return

        val step = cellWidth + cellGap
        val scrollX = scrollX
        // onDraw uses the visible range without the two-cell margin; the margin only matters for
        // loading.
        val firstVisible = max(0, (scrollX - edgePadding) / step)
        val lastVisible = min(pageCount - 1, (scrollX + width - edgePadding) / step)
        val top = (height - cellHeight) / 2
        // Subtracting the average of ascent and descent from the label's center Y centers the text
        // vertically.
        val baseline = (labelTextPaint.descent() + labelTextPaint.ascent()) / 2f
        for (i in firstVisible..lastVisible) {
            val left = i * step + edgePadding
            val right = left + cellWidth
            val bottom = top + cellHeight

            cellBounds.set(left, top, right, bottom)
            cellRect.set(cellBounds)
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, fillPaint)

            // Cells outside the 24-slot window draw with their white fill only.
            val placeholderIndex = i - firstVisibleIndex
            val bitmap = if (placeholderIndex in placeholderBitmaps.indices) placeholderBitmaps[placeholderIndex] else null
            if (bitmap != null) {
                clipPath.reset()
                clipPath.addRoundRect(cellRect, cornerRadius, cornerRadius, Path.Direction.CW)
                val saved = canvas.save()
                canvas.clipPath(clipPath)
                canvas.drawBitmap(bitmap, null, cellBounds, bitmapPaint)
                canvas.restoreToCount(saved)
            }

            if (i == selectedIndex) {
                // The ring sits outside the cell. For example, at density 3 the inset is 6 + 3 =
                // 9, so the stroke's inner edge is 6 px outside the cell. The corner radius grows
                // by the same inset to stay concentric.
                val inset = strokeWidth + selectionPaint.strokeWidth / 2f
                selectionRect.set(
                    cellRect.left - inset,
                    cellRect.top - inset,
                    cellRect.right + inset,
                    cellRect.bottom + inset,
                )
                canvas.drawRoundRect(
                    selectionRect,
                    cornerRadius + inset,
                    cornerRadius + inset,
                    selectionPaint,
                )
            } else {
                // The border is pulled in by half its stroke so the whole line stays inside the
                // cell.
                val strokeInset = borderPaint.strokeWidth / 2f
                selectionRect.set(
                    cellRect.left + strokeInset,
                    cellRect.top + strokeInset,
                    cellRect.right - strokeInset,
                    cellRect.bottom - strokeInset,
                )
                canvas.drawRoundRect(selectionRect, cornerRadius, cornerRadius, borderPaint)
            }

            if (i < labelCount) {
                val title = titleProvider.invoke(i) as String
                val textWidth = labelTextPaint.measureText(title) + labelInset * 2f
                // The label is at least labelHeight wide, so short text gets a round pill. Its
                // right edge is capped at the cell's right edge minus padding.
                val labelWidth = max(labelHeight, textWidth)
                val labelLeft = cellRect.left + labelPadding
                val labelTop = cellRect.bottom - labelPadding - labelHeight
                val labelRight = min(cellRect.right - labelPadding, labelLeft + labelWidth)
                val labelBottom = cellRect.bottom - labelPadding
                labelRect.set(labelLeft, labelTop, labelRight, labelBottom)
                canvas.drawRoundRect(labelRect, labelHeight / 2f, labelHeight / 2f, labelBackgroundPaint)
                val textY = labelRect.centerY() - baseline
                canvas.drawText(title, labelRect.centerX(), textY, labelTextPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val doc = slideDocument
        // For example, at density 3 with a measured height of 200: min(132, 152) = 132. A
        // 1920x1080 page gives a width of 235, which is over 228, so the cell becomes 228x128.
        val targetHeight = min(maxCellHeight, measuredHeight - cellGap * 2).coerceAtLeast(1)
        val aspectRatio = if (doc != null && doc.pageCount() != 0) {
            // max(1, …) keeps a zero page height from dividing by zero.
            doc.pageWidth(0).toFloat() / max(1, doc.pageHeight(0))
        } else {
            1f
        }

        val targetWidth = (targetHeight * aspectRatio).roundToInt()
        if (targetWidth > maxCellWidth) {
            cellWidth = maxCellWidth
            cellHeight = max(1, (cellWidth.toFloat() / aspectRatio).roundToInt())
        } else {
            cellWidth = max(1, targetWidth)
            cellHeight = targetHeight
        }
    }

    /**
     * Once the view has a width, the selected cell is scrolled into view and its neighborhood is
     * loaded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0) {
            scrollToSelected()
            loadVisibleThumbnails()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
