/*
 * Shows a vertically stacked list of PDF pages in one custom View that the user can scroll and
 * pinch-zoom, and draws edit-mode overlays on top. setPages builds one layout per page and
 * recalculateLayout fits the pages to the view. zoom, offsetX and offsetY then place the content
 * on screen, and toViewX, toViewY, blockRect, toPdfX and toPdfY convert between page points (y
 * grows upward) and view pixels. refreshVisiblePages requests bitmaps, thumbnails, tiles, blocks
 * and Paragraph entries through the on... callbacks, and the host answers through putPageBitmap,
 * setPageBlocks and the caches. onDraw paints whatever has arrived, and onTouchEvent routes
 * touches to overlays, handles, drags or the gesture detectors.
 */
package com.lorvivo.editor

import app.editor.input.PageTextInput
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.OverScroller
import app.actions2.PageSize
import app.editor.ViewGestureListener
import app.office.EditorInputConnection
import app.office.TypedLruCache
import app.office.ZoomGestureListener
import pdf.annotation.AnnotationCollectorSink
import pdf.annotation.AnnotationTool
import pdf.annotation.FitMode
import pdf.annotation.HitTestData
import pdf.annotation.AnnotationLayer
import pdf.annotation.Paragraph
import pdf.annotation.PlacedBitmap
import pdf.annotation.TileKey
import layout.TextParagraph
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class PdfPageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * One layout per page, in page order. recalculateLayout writes widthPx, heightPx and topPx
     * into each one, in fit-scaled pixels with zoom not applied. setPages replaces the whole list.
     */
    var pageLayouts: List<AnnotationCollectorSink> = emptyList()
    /**
     * Width of the widest page in points, set by setPages. recalculateLayout does nothing while it
     * is zero or negative, and FitMode.WIDTH divides the view width by it.
     */
    var maxPageWidth = 0f
    /**
     * Size of the whole stacked document in fit-scaled pixels, with zoom not applied; multiply by
     * zoom to get the on-screen size. contentHeight leaves out the gap after the last page.
     */
    var contentWidth = 0f
    var contentHeight = 0f
    /**
     * Pixels per PDF point at zoom 1, chosen by fitMode in recalculateLayout.
     */
    var fitScale = 1f
    /**
     * User zoom applied on top of fitScale. zoomAt keeps it between 1 and 10, and setPages resets
     * it to 1.
     */
    var zoom = 1f
    /**
     * Screen position of the content's top-left corner. It is zero or negative while the content
     * is larger than the viewport, and positive when clampScroll centres smaller content.
     */
    var offsetX = 0f
    var offsetY = 0f

    val currentZoom: Float
        get() = zoom

    /**
     * Gap between pages in pixels, 8 dp by default. A negative value is stored as 0, and an
     * unchanged value returns early so the layout is not rebuilt for nothing.
     */
    var spacingPx = resources.displayMetrics.density * 8f
        set(value) {
            val spacing = if (value < 0f) 0f else value
            if (field == spacing) return
            field = spacing
            recalculateLayout()
            invalidate()
        }

    var scrollEnabled = true

    /**
     * Changing the mode rebuilds page pixel sizes and fitScale while zoom keeps its value, so the
     * on-screen size changes.
     */
    var fitMode = FitMode.WIDTH
        set(value) {
            if (field == value) return
            field = value
            recalculateLayout()
            invalidate()
        }

    /**
     * Pixels at the bottom that other UI covers. clampScroll, documentFitsViewport,
     * documentPositionOffset and getMostVisiblePage treat the viewport as the height minus this
     * value.
     */
    var bottomInsetPx = 0f
        set(value) {
            if (field == value) return
            field = value
            clampScroll()
            onViewportChanged?.invoke()
            invalidate()
        }

    /**
     * Full-page bitmaps keyed by page index. putPageBitmap caps this cache at five entries, and
     * refreshVisiblePages drops pages that are far from the viewport.
     */
    val bitmapCache = TypedLruCache<Int, Bitmap>(true, 16, 0.75f, 1)
    /** Scale at which each cached bitmap was rendered; mismatch triggers a re-render after zoom. */
    val pageScales = HashMap<Int, Float>()
    /**
     * Low-resolution page images drawn when a page has no full bitmap yet. They are requested at
     * 40% of the fit size for pages within three pages of the visible range.
     */
    val thumbnailCache = TypedLruCache<Int, Bitmap>(true, 16, 0.75f, 2)
    /**
     * Pages whose thumbnail has already been requested, so each page is asked for only once.
     * refreshVisiblePages cancels and forgets pages outside its window, and invalidatePage and
     * setBitmap forget a single page so it can be requested again.
     */
    val thumbnailRequested = HashSet<Int>()

    /** High-res zoom tile tier. */
    @JvmField
    internal val tileCache = TypedLruCache<TileKey, PlacedBitmap>(true, 16, 0.75f, 3)
    /**
     * Zoom at which each tile generation was requested. Once more than four generations are
     * recorded, trimTileCache drops those with no cached tile, but never the current generation.
     */
    @JvmField
    val generationZooms = HashMap<Int, Float>()      // gen -> zoom that tiles represent
    /**
     * Tile keys that have been requested and may not have arrived yet. The set is cleared on each
     * new generation so the tiles for the new zoom get requested.
     */
    @JvmField
    val requestedTiles = HashSet<TileKey>()
    /**
     * Zoom that the current tile generation was started for. A value of 0 means tiles are off, and
     * onDraw draws tiles only while it is positive.
     */
    var lastTileZoom = 0f
    /**
     * Incremented whenever the existing tiles stop matching the zoom or the page content. It is
     * part of every TileKey, so lookups for the new generation never match old entries.
     */
    @JvmField
    var tileGeneration = 0
    val tileRect = RectF()  // reused to avoid allocating one per tile (hot path)

    /**
     * Hit-test blocks for each page, stored by setPageBlocks in answer to onNeedPageParagraphs.
     * They are used for taps, for the edit-mode outlines and for deciding which Paragraph entries
     * can be selected.
     */
    val pageBlocks = HashMap<Int, List<HitTestData>>()

    /**
     * Pages whose blocks have been requested. setPageBlocks also adds the page, so each page is
     * asked for only once until setPages clears the set.
     */
    val blockRequestedPages = HashSet<Int>()

    /**
     * Leaving edit mode drops every selection, the editing bounds, any drag in progress and the
     * tooltip. Entering edit mode requests blocks and Paragraph entries for the pages around the
     * viewport.
     */
    var editMode = false
        set(value) {
            field = value
            if (!value) {
                selectionStart = -1
                selectionLength = 0
                selectedBlockId = -1
                selectionRects = emptyList()
                selectedBlock = null
                selectedBlockPage = -1
                editingBounds = null
                selectedParagraph = null
                selectedParagraphPage = -1
                cancelBoxDrag()
                cancelParagraphDrag()
                if (tooltipLabel.isNotEmpty()) {
                    tooltipLabel = ""
                    invalidate()
                }
            } else {
                requestVisibleParagraphs()
                requestVisibleImages()
            }
            invalidate()
        }

    /**
     * Text selection held as a page plus a character range. A selectionLength of 0 or less means
     * there is no selection. While a selection exists, bitmap eviction and release both spare
     * selectedPage.
     */
    var selectedPage = 0
    var selectionStart = -1
    var selectionLength = 0

    /**
     * The count of the block that holds the edited text, or -1 for none. onDraw skips the outline
     * of that block on the selected page.
     */
    var selectedBlockId = -1
    /**
     * Block chosen by a tap. It is compared by identity with the entries in pageBlocks and only
     * has meaning together with selectedBlockPage.
     */
    var selectedBlock: HitTestData? = null
        set(value) {
            field = value
        }

    var selectedBlockPage = -1
        set(value) {
            field = value
        }

    /**
     * Scratch rectangles that onDraw reuses for each page bitmap and its destination on screen.
     */
    val srcRect = Rect()   // reused every frame (hot path)
    val destRect = RectF()

    /**
     * Dashed outline drawn around every unselected block in edit mode. The stroke width and dash
     * lengths scale with screen density.
     */
    val blockStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.parseColor("#CC757575")
        pathEffect = DashPathEffect(floatArrayOf(resources.displayMetrics.density * 4f, resources.displayMetrics.density * 3f), 0f)
    }

    /**
     * Solid outline, paired with blockSelectedFillPaint, used for the tapped block and for the
     * selected Paragraph entry.
     */
    val blockSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.parseColor("#FF03A9F4")
    }

    val blockSelectedFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#2603A9F4")
    }

    /**
     * Outline drawn around editingBounds while a text selection exists on that page.
     */
    val boxSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.parseColor("#FF1976D2")
    }

    /**
     * PDF box [left, bottom, right, top] of the text being edited. getSelectionRect and onDraw
     * convert it with blockRect, and setting it triggers a redraw.
     */
    var editingBounds: FloatArray? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Padding added around outlines. The small inset is used for the edited box and the selection
     * rect; the larger one is used for block and Paragraph outlines and their hit areas.
     */
    val selectionInsetSmall = resources.displayMetrics.density * 2f
    val selectionInset = resources.displayMetrics.density * 3f

    // Background drawn under pages that have no rendered bitmap yet.
    val pageBackgroundPaint = Paint().apply { color = Color.WHITE }

    /**
     * Switches the blank-page background to black and makes onDraw draw bitmaps, thumbnails and
     * tiles through nightPaint.
     */
    var nightMode = false
        set(value) {
            if (field == value) return
            field = value
            pageBackgroundPaint.color = if (value) Color.BLACK else Color.WHITE
            invalidate()
        }

    /**
     * Colour matrix that replaces each RGB channel with 255 minus its value and leaves alpha
     * unchanged, so page images are drawn inverted.
     */
    val nightPaint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(
            ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            ))
        )
    }

    /**
     * Translucent fill for selectionRects, which are already in view pixels and are drawn exactly
     * as given.
     */
    val selectionRectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#553F51B5")
    }
    /**
     * View-space rectangles of the selected text, in order. The bottom-left of the first rect and
     * the bottom-right of the last rect carry the selection handles.
     */
    var selectionRects: List<RectF> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    val caretPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#3F51B5")
    }
    /**
     * Drawn radius of the handle knobs, and the larger radius within which a touch grabs a
     * selection handle, the caret knob or a resize corner.
     */
    val handleRadius = resources.displayMetrics.density * 7f
    val handleTouchRadius = resources.displayMetrics.density * 22f

    /**
     * Turning the editor off ends handle and caret drags, clears any pending caret long-press and
     * hides the tooltip.
     */
    var editorActive = false
        set(value) {
            field = value
            if (!value) {
                activeHandle = -1
                blockDragging = false
                longPressPending = false
                if (tooltipLabel.isNotEmpty()) {
                    tooltipLabel = ""
                    invalidate()
                }
            }
            invalidate()
        }

    /**
     * Selection handle being dragged: 0 is the start, 1 is the end and -1 is none.
     */
    var activeHandle = -1
    /**
     * True while the caret knob is being dragged. handleOffsetY keeps the finger's distance from
     * the caret bottom, so the caret does not jump under the finger.
     */
    var blockDragging = false
    /**
     * Set when a down event lands on the caret knob. It becomes a caret drag only after the finger
     * moves more than touchSlop away from longPressX and longPressY.
     */
    var longPressPending = false
    var longPressX = 0f
    var longPressY = 0f
    var handleOffsetY = 0f
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Allows the selected block to be dragged. Disabling it cancels a drag that is in progress.
     */
    var blockMoveEnabled = false
        set(value) {
            if (field == value) return
            field = value
            if (!value) {
                cancelBoxDrag()
                invalidate()
            }
        }
    /**
     * Block move state. It is pending after a down on the selected block and becomes dragging once
     * the finger moves past touchSlop; boxDragDx and boxDragDy hold the offset in PDF points from
     * panStartX and panStartY.
     */
    var boxDragPending = false
    var boxDragging = false
    var panStartX = 0f
    var panStartY = 0f
    var boxDragDx = 0f
    var boxDragDy = 0f
    // Allowed [minDx, minDy, maxDx, maxDy] for the block being dragged; empty when unknown.
    var moveLimits = FloatArray(0)

    /**
     * Dashed outline and light fill for the preview rectangle of a block or Paragraph entry while
     * it is moved or resized.
     */
    val dragStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2f
        color = Color.parseColor("#FF03A9F4")
        pathEffect = DashPathEffect(
            floatArrayOf(resources.displayMetrics.density * 6f, resources.displayMetrics.density * 4f), 0f,
        )
    }
    val dragFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1F03A9F4")
    }
    /**
     * Paragraph entries for each page, each with an id and PDF bounds. They are requested through
     * onNeedPageImages and reported through the image callbacks.
     */
    val pageParagraphs = HashMap<Int, List<Paragraph>>()
    /**
     * Pages already passed to onNeedPageImages, so each page is asked for only once until setPages
     * clears the set.
     */
    val requestedImagePages = HashSet<Int>()
    /**
     * Paragraph entry chosen by a tap, compared by identity. Its page is held in
     * selectedParagraphPage.
     */
    var selectedParagraph: Paragraph? = null
        set(value) {
            field = value
        }
    var selectedParagraphPage = -1
        set(value) {
            field = value
        }
    /**
     * Dashed outline drawn around each selectable Paragraph entry that is not selected.
     */
    val paragraphStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.parseColor("#CC546E7A")
        pathEffect = DashPathEffect(
            floatArrayOf(resources.displayMetrics.density * 4f, resources.displayMetrics.density * 3f), 0f,
        )
    }
    /**
     * Move state for the selected Paragraph entry, mirroring the block move. dragOffsetX and
     * dragOffsetY are offsets in PDF points from paragraphDownX and paragraphDownY.
     */
    var paragraphDragPending = false
    var paragraphDragging = false
    var paragraphDownX = 0f
    var paragraphDownY = 0f
    var dragOffsetX = 0f
    var dragOffsetY = 0f
    /**
     * Corner being resized, or -1 for none. The numbering is 0 top-left, 1 top-right, 2
     * bottom-right and 3 bottom-left as seen on screen, and boxDragRect holds the live PDF
     * rectangle.
     */
    var activeBoxHandle = -1
    var boxDragRect: FloatArray? = null
    /**
     * PDF distance from the touch point to the grabbed corner. It is added back on every move so
     * the corner keeps its offset from the finger instead of snapping to it.
     */
    var dragAnchorDx = 0f
    var dragAnchorDy = 0f
    /**
     * The caret bar is drawn 2 × caretHalfWidth wide, from caretTop to caretBottom in view pixels,
     * and only while both caretVisible and caretEnabled are true.
     */
    val caretBarPaint = Paint().apply { style = Paint.Style.FILL }
    val caretHalfWidth = resources.displayMetrics.density * 0.9f
    var caretVisible = false
    var caretEnabled = true
    var caretX = 0f
    var caretTop = 0f
    var caretBottom = 0f

    val hideCaretRunnable = androidx.viewpager.widget.CaretBlinkRunnable(this, 23)
    /**
     * The tooltip label is drawn at tooltipX between tooltipTop and tooltipBottom; an empty label
     * means no tooltip is shown.
     */
    val tooltipTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    val tooltipBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFE8F3FE")
    }
    val tooltipAccentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FF03A9F4")
    }
    val tooltipAccentHeight = resources.displayMetrics.density * 1.5f
    var tooltipLabel: String = ""
    var tooltipX = 0f
    var tooltipTop = 0f
    var tooltipBottom = 0f
    /**
     * Annotation tools drawn over the pages in the order they were added. On a down event they are
     * offered the touch from the last one back, and activeOverlay holds the tool that claimed the
     * current gesture.
     */
    val overlayLayers = ArrayList<AnnotationTool>(3)
    var textInputSession: PageTextInput? = null
    var activeOverlay: AnnotationTool? = null
    /**
     * True while a pinch is in progress. refreshVisiblePages does not request tiles during that
     * time.
     */
    var scaling = false

    /**
     * Requests sent to the host. The requested sets and pageScales stop repeats for the same page,
     * tile or scale, and the answers come back through putPageBitmap, setPageBlocks,
     * setBoxMoveLimits and the caches.
     */
    var onNeedPageBitmap: ((page: Int, pixelWidth: Int, pixelHeight: Int) -> Any?)? = null
    var onReleasePageBitmap: ((page: Int) -> Any?)? = null
    var onNeedPageThumbnail: ((page: Int, pixelWidth: Int, pixelHeight: Int) -> Any?)? = null
    var onCancelPageThumbnail: ((page: Int) -> Any?)? = null
    /**
     * Requests one tile, giving its pixel size, the pixels-per-point scale of the zoomed page and
     * the tile's top-left pixel offset within that page.
     */
    var onNeedPageTile: ((page: Int, row: Int, col: Int, generation: Int, pixelWidth: Int, pixelHeight: Int, scale: Float, startX: Float, startY: Float) -> Any?)? = null
    var onCancelTiles: (() -> Any?)? = null
    var onNeedPageParagraphs: ((page: Int) -> Any?)? = null
    var onViewportChanged: (() -> Any?)? = null
    var onLayoutReady: (() -> Any?)? = null
    var onSelectParagraph: ((page: Int, paragraph: HitTestData, viewX: Float, viewY: Float) -> Any?)? = null
    var onTapParagraph: ((page: Int, paragraph: HitTestData, viewX: Float, viewY: Float) -> Any?)? = null
    var onTapOutside: (() -> Any?)? = null
    /**
     * Returning true consumes the tap before any block or Paragraph hit-test runs.
     */
    internal var onTapLink: ((page: Int, pdfX: Float, pdfY: Float) -> Boolean)? = null
    var onCaretTap: ((viewX: Float, viewY: Float) -> Any?)? = null
    var onSelectWord: ((viewX: Float, viewY: Float) -> Any?)? = null
    var onSelectionHandleDrag: ((handle: Int, viewX: Float, viewY: Float) -> Any?)? = null
    var onCaretHandleDrag: ((viewX: Float, viewY: Float) -> Any?)? = null
    var onMoveBlock: ((page: Int, dx: Float, dy: Float) -> Any?)? = null
    var onBoxDragStateChanged: ((dragging: Boolean) -> Any?)? = null
    var onNeedBoxMoveLimits: ((page: Int, block: HitTestData) -> Any?)? = null
    var onNeedPageImages: ((page: Int) -> Any?)? = null
    var onImageSelected: ((page: Int, imageId: Int) -> Any?)? = null
    var onImageMoved: ((page: Int, imageId: Int, dx: Float, dy: Float) -> Any?)? = null
    var onImageResized: ((page: Int, imageId: Int, region: FloatArray) -> Any?)? = null
    @JvmField
    var onImageRotate: ((page: Int, imageId: Int) -> Any?)? = null
    @JvmField
    var onImageDelete: ((page: Int, imageId: Int) -> Any?)? = null

    /**
     * Distance from the top and bottom of the visible area that autoScrollForHandle keeps the
     * handled range within.
     */
    val edgeScrollMargin = resources.displayMetrics.density * 16f
    var animator: ValueAnimator? = null

    // Drives fling scrolling; its position is read back in computeScroll.
    val scroller = OverScroller(context)

    internal var pageSnapEnabled = false

    /**
     * onTouchEvent feeds every touch to this detector first; while it reports a scale in progress,
     * no other touch handling runs.
     */
    val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this, 5))
    val gestureDetector = GestureDetector(context, ViewGestureListener(this, 9)).apply { setIsLongpressEnabled(true) }

    /**
     * True when the zoomed document is no taller than the visible height, so there is nothing to
     * scroll vertically.
     */
    internal val documentFitsViewport: Boolean
        get() = contentHeight * zoom <= height - bottomInsetPx

    /**
     * Vertical scroll as a fraction from 0 to 1 of the scrollable range. For example, content 2800
     * px tall in a 2000 px view at zoom 1 has a range of 800; offsetY -400 reads as 0.5, and
     * setting 0.25 scrolls to -200. When nothing can scroll it reads 0 and ignores writes.
     */
    internal var documentPositionOffset: Float
        get() {
            val max = contentHeight * zoom - (height - bottomInsetPx)
            return if (max <= 0f) 0f else {
                (-offsetY / max).coerceIn(0f, 1f)
            }
        }
        set(value) {
            val max = contentHeight * zoom - (height - bottomInsetPx)
            if (max <= 0f) return
            setScrollOffset(offsetX, -value.coerceIn(0f, 1f) * max)
        }

    /**
     * Handles a tap in priority order. With the editor active, only taps inside the selection box
     * reach onCaretTap and all others are ignored. Otherwise a link callback may consume the tap,
     * then the innermost block is tried, then the topmost selectable Paragraph entry, and a miss
     * clears both selections and calls onTapOutside.
     */
    fun onSingleTap(x: Float, y: Float) {
        super.performClick()
        if (editorActive) {
            val rect = getSelectionRect()
            if (rect != null && rect.contains(x, y)) {
                onCaretTap?.invoke(x, y)
            }
            return
        }
        val page = getPageIndexAtY(y)
        val tapLink = onTapLink
        if (tapLink != null && tapLink(page, toPdfX(x, page), toPdfY(y, page))) return
        val block = findBlockAt(getPageIndexAtY(y), x, y)
        if (block == null) {
            val image = findParagraphAt(page, x, y)
            if (image != null) {
                // Tapping the entry that is already selected does nothing. A new entry drops any
                // block selection, so only one kind of selection exists at a time.
                if (page != selectedParagraphPage || image !== selectedParagraph) {
                    clearBlockSelection()
                    selectedParagraph = image
                    selectedParagraphPage = page
                    cancelParagraphDrag()
                    invalidate()
                    onImageSelected?.invoke(page, image.id)
                }
            } else {
                clearBlockSelection()
                clearParagraphSelection()
                onTapOutside?.invoke()
            }
        } else {
            clearParagraphSelection()
            // A second tap on the selected block clears it and fires onTapParagraph; a first tap
            // selects it and fires onSelectParagraph.
            if (page == selectedBlockPage && block === selectedBlock) {
                clearBlockSelection()
                onTapParagraph?.invoke(page, block, x, y)
            } else {
                selectedBlock = block
                selectedBlockPage = page
                invalidate()
                onSelectParagraph?.invoke(page, block, x, y)
            }
        }
    }

    /**
     * Page origin in PDF points, subtracted before scaling; an index outside pageLayouts gives 0.
     */
    fun getPageOriginY(i: Int): Float = pageLayouts.getOrNull(i)?.originYPt ?: 0f

    /**
     * Maps a view y to a page by undoing offsetY and zoom, then walking pages until one starts
     * more than half a gap below the point, so each gap is split between its two neighbours.
     * Points above the first page give 0, points past the last give the last index, and no pages
     * also gives 0. For example, with tops at 0 and 1421.6, a gap of 24 and zoom 1, y 1415 is not
     * below 1409.6, so it maps to page 1.
     */
    fun getPageIndexAtY(f: Float): Int {
        if (pageLayouts.isEmpty()) return 0
        val f1 = (f - offsetY) / zoom
        var i = 0
        var i1 = 0
        val size = pageLayouts.size
        while (i < size) {
            val layout = pageLayouts.getOrNull(i)
            if ((layout?.topPx ?: 0f) - spacingPx / 2f >= f1) break
            i1 = i
            i++
        }
        return i1
    }

    // Bitmaps are rendered at most at 2x and capped to about 16 megapixels.
    fun getBitmapHeightPx(i: Int): Int {
        // Width and height share one scale factor, so the aspect ratio is kept. For example, a
        // 3000 × 4000 px page at zoom 2 would be 6000 × 8000 = 48 M pixels, giving a factor of
        // sqrt(16/48) ≈ 0.577 and a height of 4619 px. Returns 0 for an unknown page and at least
        // 1 otherwise.
        val layout = pageLayouts.getOrNull(i) ?: return 0
        val capped = min(zoom, 2f)
        val heightPx = layout.heightPx * capped
        val area = (layout.widthPx * capped).toDouble() * heightPx
        val factor = if (area <= 1.6E7) 1f else sqrt(1.6E7 / area).toFloat()
        return (factor * heightPx).roundToInt().coerceAtLeast(1)
    }

    /**
     * Same computation as getBitmapHeightPx applied to the width (3464 px in that example), so the
     * two results always describe the same scaled page.
     */
    fun getBitmapWidthPx(i: Int): Int {
        val layout = pageLayouts.getOrNull(i) ?: return 0
        val capped = min(zoom, 2f)
        val widthPx = layout.widthPx * capped
        val area = widthPx.toDouble() * (layout.heightPx * capped)
        val factor = if (area <= 1.6E7) 1f else sqrt(1.6E7 / area).toFloat()
        return (factor * widthPx).roundToInt().coerceAtLeast(1)
    }

    /**
     * Narrower pages are centred within contentWidth: half the difference is zoomed and then
     * shifted by offsetX.
     */
    fun getPageLeftPx(i: Int): Float = (contentWidth - getPageWidthPx(i)) * zoom / 2f + offsetX

    /**
     * topPx is zoomed and then shifted by offsetY; an unknown page returns offsetY.
     */
    fun getPageTopPx(i: Int): Float = (pageLayouts.getOrNull(i)?.topPx ?: 0f) * zoom + offsetY

    /**
     * Converts a PDF x to a view pixel: subtract the page origin, scale by fitScale × zoom, then
     * add the page's left edge.
     */
    fun toViewX(f: Float, i: Int): Float = getEffectiveScale() * (f - getPageOriginX(i)) + getPageLeftPx(i)

    /**
     * PDF y grows upward, so the distance from the page top is heightPt minus the point's height
     * above the origin. y = origin + heightPt maps to the page's top edge and y = origin maps to
     * its bottom edge.
     */
    fun toViewY(f: Float, i: Int): Float = getEffectiveScale() * (getPageHeightPt(i) - (f - getPageOriginY(i))) + getPageTopPx(i)

    /**
     * Recomputes fitScale and stacks the pages top to bottom. For example, 612 × 792 pt pages in a
     * 1080 px wide view with FitMode.WIDTH give fitScale ≈ 1.765 and pages of 1080 × 1397.6 px.
     * With a 24 px gap the second page starts at 1421.6, and two pages give contentHeight 2819.3.
     * Nothing happens until the view has a size and pages exist; zoom is kept and the scroll is
     * clamped to the new size.
     */
    fun recalculateLayout() {
        if (pageLayouts.isEmpty() || width == 0 || height == 0) return
        if (maxPageWidth <= 0f) return
        val maxPageHeight = pageLayouts.maxOfOrNull { it.heightPt } ?: 0f
        fitScale = when (fitMode) {
            FitMode.WIDTH -> width / maxPageWidth
            // HEIGHT and PAGE fall back to fitting the width if no page has a positive height.
            // PAGE takes the smaller of the two scales, so both the widest and the tallest page
            // fit.
            FitMode.HEIGHT -> if (maxPageHeight > 0f) height / maxPageHeight else width / maxPageWidth
            FitMode.PAGE -> if (maxPageHeight > 0f) {
                min(width / maxPageWidth, height / maxPageHeight)
            } else {
                width / maxPageWidth
            }
        }
        var top = 0f
        for (layout in pageLayouts) {
            layout.widthPx = layout.widthPt * fitScale
            layout.heightPx = layout.heightPt * fitScale
            layout.topPx = top
            top += layout.heightPx + spacingPx
        }
        contentWidth = pageLayouts.maxOfOrNull { it.widthPx } ?: 0f
        contentHeight = if (pageLayouts.isNotEmpty()) top - spacingPx else 0f
        clampScroll()
    }

    /**
     * Forgetting the stored scale makes the following refresh request this page again if it is
     * near the viewport. The old bitmap stays in bitmapCache until the new one replaces it.
     */
    fun refreshPageBitmap(i: Int) {
        pageScales.remove(i)
        refreshVisiblePages()
    }

    /**
     * Requests the Paragraph entries once for the visible pages plus one page on each side. It
     * runs only in edit mode and only after layout.
     */
    fun requestVisibleImages() {
        if (!editMode || pageLayouts.isEmpty() || width == 0 || height == 0) return
        val first = (getFirstVisiblePage() - 1).coerceAtLeast(0)
        val last = (getLastVisiblePage() + 1).coerceAtMost(pageLayouts.size - 1)
        for (page in first..last) {
            if (!pageParagraphs.containsKey(page) && !requestedImagePages.contains(page)) {
                requestedImagePages.add(page)
                onNeedPageImages?.invoke(page)
            }
        }
    }

    /**
     * Uses the same window and ask-once rule as requestVisibleImages, but for hit-test blocks
     * through onNeedPageParagraphs.
     */
    fun requestVisibleParagraphs() {
        if (!editMode || pageLayouts.isEmpty() || width == 0 || height == 0) return
        val first = (getFirstVisiblePage() - 1).coerceAtLeast(0)
        val last = (getLastVisiblePage() + 1).coerceAtMost(pageLayouts.size - 1)
        for (page in first..last) {
            if (!pageBlocks.containsKey(page) && !blockRequestedPages.contains(page)) {
                blockRequestedPages.add(page)
                onNeedPageParagraphs?.invoke(page)
            }
        }
    }

    /**
     * Main request pass, run after scrolls, zooms, resizes and page changes. It requests
     * thumbnails within three pages of the visible range and full bitmaps within one page. It
     * releases bitmaps that are further away, manages high-zoom tiles, then requests blocks and
     * Paragraph entries.
     */
    fun refreshVisiblePages() {
        if (pageLayouts.isEmpty() || width == 0 || height == 0) return
        // Thumbnails cover a wider window around the visible pages.
        if (pageLayouts.isNotEmpty() && width != 0 && height != 0) {
            val first = (getFirstVisiblePage() - 3).coerceAtLeast(0)
            val last = (getLastVisiblePage() + 3).coerceAtMost(pageLayouts.size - 1)
            for (page in first..last) {
                if (!thumbnailCache.containsKey(page) && !thumbnailRequested.contains(page)) {
                    thumbnailRequested.add(page)
                    val callback = onNeedPageThumbnail
                    if (callback != null) {
                        // Thumbnails are 40% of the fit size with zoom not applied; for example, a
                        // 1080 × 1397.6 px page gets a 432 × 559 thumbnail.
                        val thumbWidth = pageLayouts.getOrNull(page)?.let { (it.widthPx * 0.4f).roundToInt().coerceAtLeast(1) } ?: 0
                        val thumbHeight = pageLayouts.getOrNull(page)?.let { (it.heightPx * 0.4f).roundToInt().coerceAtLeast(1) } ?: 0
                        callback(page, thumbWidth, thumbHeight)
                    }
                }
            }
            // Requests for pages that left the thumbnail window are cancelled and forgotten, so
            // such a page is requested again if it comes back without a cached thumbnail.
            val iterator = thumbnailRequested.iterator()
            while (iterator.hasNext()) {
                val page = iterator.next()
                if (page in first..last) continue
                iterator.remove()
                onCancelPageThumbnail?.invoke(page)
            }
        }
        val first = (getFirstVisiblePage() - 1).coerceAtLeast(0)
        val last = (getLastVisiblePage() + 1).coerceAtMost(pageLayouts.size - 1)
        // A bitmap is requested when its recorded scale differs from min(zoom, 2). Zooming between
        // 1 and 2 therefore re-renders the page, but zooming past 2 does not. The scale is stored
        // before the callback, which marks the request as made.
        for (page in first..last) {
            val scale = min(zoom, 2f)
            if (pageScales[page] != scale) {
                pageScales[page] = scale
                onNeedPageBitmap?.invoke(page, getBitmapWidthPx(page), getBitmapHeightPx(page))
            }
        }
        // Bitmaps are kept from two pages before to two pages after the visible range. The rest
        // are dropped and reported through onReleasePageBitmap, except the selected page while a
        // text selection exists.
        val keepFrom = first - 1
        val keepTo = last + 1
        val stale = (bitmapCache.keys + pageScales.keys).toHashSet().filter { page ->
            page !in keepFrom..keepTo && !(page == selectedPage && selectionLength > 0)
        }
        for (page in stale) {
            bitmapCache.remove(page)
            pageScales.remove(page)
            onReleasePageBitmap?.invoke(page)
        }
        // Above zoom 2, page bitmaps stop growing, so sharper 256 px tiles are drawn on top of
        // them. No tiles are requested in the middle of a pinch.
        if (zoom > 2f) {
            if (!scaling) {
                // A new zoom starts a new generation: pending requests are cancelled and
                // forgotten, while tiles already cached stay drawable until they are trimmed.
                if (lastTileZoom != zoom) {
                    requestedTiles.clear()
                    tileGeneration++
                    onCancelTiles?.invoke()
                    lastTileZoom = zoom
                    generationZooms[tileGeneration] = zoom
                }
                if (generationZooms[tileGeneration] == null) {
                    generationZooms[tileGeneration] = zoom
                }
                for (page in getFirstVisiblePage()..getLastVisiblePage()) {
                    val layout = pageLayouts.getOrNull(page) ?: continue
                    val widthPt = layout.widthPt
                    if (widthPt <= 0f) continue
                    val pageWidth = getPageWidthPx(page) * zoom
                    val pageHeight = getPageHeightPx(page) * zoom
                    if (pageWidth <= 0f || pageHeight <= 0f) continue
                    // Tile grid of the zoomed page. For example, a 1080 px page at zoom 3 is 3240
                    // px wide and needs 13 columns, the last one 168 px wide. With the page's left
                    // edge at -500, columns 1 to 6 cover a 1080 px view.
                    val cols = ceil(pageWidth / 256f).toInt()
                    val rows = ceil(pageHeight / 256f).toInt()
                    if (cols <= 0 || rows <= 0) continue
                    val left = getPageLeftPx(page)
                    val top = getPageTopPx(page)
                    // Only tiles intersecting the viewport are requested.
                    val firstCol = floor((0f - left) / 256f).toInt().coerceIn(0, cols - 1)
                    val lastCol = floor((width - left) / 256f).toInt().coerceIn(0, cols - 1)
                    val firstRow = floor((0f - top) / 256f).toInt().coerceIn(0, rows - 1)
                    val lastRow = floor((height - top) / 256f).toInt().coerceIn(0, rows - 1)
                    // Pixels per point of the zoomed page, which equals fitScale × zoom.
                    val tileScale = pageWidth / widthPt
                    for (row in firstRow..lastRow) {
                        for (col in firstCol..lastCol) {
                            val key = TileKey(page, row, col, tileGeneration)
                            if (!tileCache.containsKey(key) && !requestedTiles.contains(key)) {
                                val startY = row * 256f
                                val startX = col * 256f
                                val tileWidth = min(256f, pageWidth - startX).roundToInt()
                                val tileHeight = min(256f, pageHeight - startY).roundToInt()
                                if (tileWidth > 0 && tileHeight > 0) {
                                    requestedTiles.add(key)
                                    onNeedPageTile?.invoke(page, row, col, tileGeneration, tileWidth, tileHeight, tileScale, startX, startY)
                                }
                            }
                        }
                    }
                }
                trimTileCache()
            }
        } else {
            // At zoom 2 or below, tiles are dropped and the generation is bumped, and lastTileZoom
            // 0 stops onDraw from drawing tiles.
            clearTileCache()
            lastTileZoom = 0f
        }
        requestVisibleParagraphs()
        requestVisibleImages()
    }

    /**
     * Abandons a block move without reporting it. Listeners hear false only if a drag had actually
     * started, not when it was only pending.
     */
    fun cancelBoxDrag() {
        if (boxDragging) onBoxDragStateChanged?.invoke(false)
        boxDragging = false
        boxDragPending = false
        boxDragDx = 0f
        boxDragDy = 0f
        moveLimits = FloatArray(0)
    }

    /**
     * Abandons a move or resize of the Paragraph entry without reporting it; the selection itself
     * is kept.
     */
    fun cancelParagraphDrag() {
        if (paragraphDragging || activeBoxHandle != -1) onBoxDragStateChanged?.invoke(false)
        paragraphDragging = false
        paragraphDragPending = false
        dragOffsetX = 0f
        dragOffsetY = 0f
        activeBoxHandle = -1
        boxDragRect = null
    }

    // Nested blocks (paragraph inside a text frame) all contain the
    // tap point. Pick the smallest area so the innermost block wins.
    fun findBlockAt(page: Int, x: Float, y: Float): HitTestData? {
        // Returns null when no blocks are loaded for the page or when no block contains the point.
        // Among blocks of equal area, the first in list order wins.
        val blocks = pageBlocks[page] ?: return null
        var best: HitTestData? = null
        var bestArea = Float.MAX_VALUE
        for (block in blocks) {
            val r = blockRect(page, block.values)
            if (r.contains(x, y)) {
                val area = r.width() * r.height()
                if (area < bestArea) { bestArea = area; best = block }
            }
        }
        return best
    }

    /**
     * Pixels per PDF point on screen; every coordinate conversion uses it.
     */
    fun getEffectiveScale(): Float = fitScale * zoom

    /**
     * Converts a PDF box [left, bottom, right, top] into a new view RectF, flipping y so that b[3]
     * becomes the top edge. Each call returns a fresh object, so callers can inset it freely.
     */
    fun blockRect(i: Int, b: FloatArray): RectF {
        val originX = getPageOriginX(i)
        val originY = getPageOriginY(i)
        val left = getEffectiveScale() * (b[0] - originX) + getPageLeftPx(i)
        val right = getEffectiveScale() * (b[2] - originX) + getPageLeftPx(i)
        val top = getEffectiveScale() * (getPageHeightPt(i) - (b[3] - originY)) + getPageTopPx(i)
        val bottom = getEffectiveScale() * (getPageHeightPt(i) - (b[1] - originY)) + getPageTopPx(i)
        return RectF(left, top, right, bottom)
    }

    /**
     * Inverse of toViewX. Returns 0 when the scale is not positive rather than dividing by it.
     */
    fun toPdfX(f1: Float, i: Int): Float =
        if (getEffectiveScale() > 0f) getPageOriginX(i) + (f1 - getPageLeftPx(i)) / getEffectiveScale() else 0f

    /**
     * Inverse of toViewY; a view y at the page's top edge returns originY + heightPt.
     */
    fun toPdfY(f1: Float, i: Int): Float =
        if (getEffectiveScale() > 0f) getPageOriginY(i) + (getPageHeightPt(i) - (f1 - getPageTopPx(i)) / getEffectiveScale()) else 0f

    /**
     * Scrolls just enough to keep the view positions of two PDF y values between the edge margins,
     * with the lower bound checked first. For example, with a view 2000 px high, no inset and a 48
     * px margin, the band ends at 1952; if lowerY sits at 2000, offsetY drops by 48.
     */
    fun autoScrollForHandle(i: Int, upperY: Float, lowerY: Float) {
        if (pageLayouts.isEmpty() || height == 0) return
        val f3 = toViewY(upperY, i)
        val f4 = toViewY(lowerY, i)
        val bb = height - bottomInsetPx - edgeScrollMargin
        // When the view is too short to leave a band between the two margins and the inset, no
        // scrolling is attempted.
        if (bb <= edgeScrollMargin) return
        val f = when {
            f4 > bb -> bb - f4
            f3 < edgeScrollMargin -> edgeScrollMargin - f3
            else -> 0f
        }
        if (f != 0f) {
            setScrollOffset(offsetX, offsetY + f)
            refreshVisiblePages()
        }
    }

    /**
     * Stores the blocks and marks the page as answered. If text is being edited on this page, it
     * finds the first block with a run that overlaps [selectionStart, selectionStart +
     * selectionLength) and stores that block's count. For example, a selection from 10 to 15
     * overlaps a run starting at 12 with length 3; when nothing overlaps, the id becomes -1.
     */
    fun setPageBlocks(i: Int, blocks: List<HitTestData>) {
        pageBlocks[i] = blocks
        blockRequestedPages.add(i)
        if (selectedBlockId >= 0 && i == selectedPage && selectionLength > 0) {
            // The block holding the edited text range is hidden while it is being edited.
            val hit = blocks.firstOrNull { block ->
                (block.items as List<TextParagraph>).any { line ->
                    line.lines.any { run ->
                        run.start < selectionLength + selectionStart && selectionStart < run.start + run.count
                    }
                }
            }
            selectedBlockId = hit?.count ?: -1
        }
        invalidate()
    }

    /**
     * An empty selection (length 0 or less) resets the page to 0 and clears editingBounds and the
     * hidden block. A real selection leaves editingBounds unchanged.
     */
    fun setSelection(i: Int, i1: Int, i2: Int) {
        selectedPage = if (i2 <= 0) 0 else i
        selectionStart = i1
        selectionLength = i2
        if (i2 <= 0) {
            editingBounds = null
            selectedBlockId = -1
        }
        invalidate()
    }

    /**
     * A null bitmap only forgets the page's scale, so the next refresh asks for it again.
     * Otherwise the cache is capped at five bitmaps by evicting keys in the cache's iteration
     * order, skipping the selected page while a selection exists. If only that page is left, the
     * loop stops.
     */
    fun putPageBitmap(i: Int, bitmap: Bitmap?) {
        if (bitmap == null) {
            pageScales.remove(i)
            invalidate()
            return
        }
        bitmapCache[i] = bitmap
        while (bitmapCache.size > 5) {
            val c = bitmapCache.keys.firstOrNull { it != selectedPage || selectionLength <= 0 } ?: break
            bitmapCache.remove(c)
            pageScales.remove(c)
        }
        invalidate()
    }

    /**
     * Caps the cache at 120 tiles by removing keys in iteration order. Once more than four
     * generations are recorded, it drops zoom entries for generations with no cached tile, keeping
     * the current one.
     */
    fun trimTileCache() {
        while (tileCache.size > 120) {
            val oldest = tileCache.keys.firstOrNull() ?: break
            tileCache.remove(oldest)
        }
        if (generationZooms.size > 4) {
            val liveGenerations = HashSet<Int>()
            for (key in tileCache.keys) {
                liveGenerations.add(key.gen)
            }
            generationZooms.keys.removeAll { it !in liveGenerations && it != tileGeneration }
        }
    }

    /**
     * Converts finger travel into PDF points, negating y because PDF y grows upward. For example,
     * at scale 2, moving 100 px right and 60 px down gives dx 50 and dy -30. These are then
     * clamped by moveLimits [minDx, minDy, maxDx, maxDy] once the host has supplied them.
     */
    fun updateBoxDrag(x: Float, y: Float) {
        val scale = getEffectiveScale()
        if (scale <= 0f) return
        var dx = (x - panStartX) / scale
        var dy = -(y - panStartY) / scale
        if (moveLimits.size == 4) {
            dx = dx.coerceIn(moveLimits[0], moveLimits[2])
            dy = dy.coerceIn(moveLimits[1], moveLimits[3])
        }
        boxDragDx = dx
        boxDragDy = dy
        invalidate()
    }

    /**
     * Uses the same conversion as updateBoxDrag, then clamps so the bounds stay on the page. For
     * example, on a page from 0 to 612 pt, an image spanning 500 to 600 may move dx from -500 to
     * 12. An axis is left unclamped when the image is wider or taller than the page.
     */
    fun updateParagraphDrag(x: Float, y: Float) {
        val image = selectedParagraph ?: return
        val scale = getEffectiveScale()
        if (scale <= 0f) return
        var dx = (x - paragraphDownX) / scale
        var dy = -(y - paragraphDownY) / scale
        val page = selectedParagraphPage
        val layout = pageLayouts.getOrNull(page)
        if (layout != null) {
            // Keep the image inside its page.
            val bounds = image.bounds
            val minDx = getPageOriginX(page) - bounds[0]
            val maxDx = getPageOriginX(page) + layout.widthPt - bounds[2]
            val minDy = getPageOriginY(page) - bounds[1]
            val maxDy = getPageOriginY(page) + layout.heightPt - bounds[3]
            if (minDx <= maxDx) dx = dx.coerceIn(minDx, maxDx)
            if (minDy <= maxDy) dy = dy.coerceIn(minDy, maxDy)
        }
        dragOffsetX = dx
        dragOffsetY = dy
        invalidate()
    }

    /**
     * Adding the same layer twice is ignored.
     */
    fun addOverlayLayer(layer: AnnotationTool) {
        if (layer !in overlayLayers) {
            overlayLayers.add(layer)
            invalidate()
        }
    }

    /**
     * Zooms about the view point (f2, f3), keeping that point fixed. For example, going from zoom
     * 1 to 2 at x 540 with offsetX 0 sets offsetX to -540; the content point at 540 then lands at
     * -540 + 540 × 2 = 540. The result is clamped and followed by a refresh.
     */
    fun zoomAt(f: Float, f2: Float, f3: Float) {
        val f4 = f.coerceIn(1f, 10f)
        val f5 = f4 / zoom
        zoom = f4
        offsetX = f2 - f2 * f5 + offsetX * f5
        offsetY = f3 - f5 * f3 + offsetY * f5
        clampScroll()
        onViewportChanged?.invoke()
        refreshVisiblePages()
        invalidate()
    }

    fun getPageHeightPx(i: Int): Float = pageLayouts.getOrNull(i)?.heightPx ?: 0f

    /**
     * Copies the OverScroller's fling position into the offsets each frame and requests pages as
     * the fling moves.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.currX.toFloat()
            offsetY = scroller.currY.toFloat()
            // Fling positions are clamped like any other scroll.
            clampScroll()
            onViewportChanged?.invoke()
            invalidate()
            refreshVisiblePages()
        }
    }

    fun getPageWidthPx(i: Int): Float = pageLayouts.getOrNull(i)?.widthPx ?: 0f

    /**
     * Centres the content on any axis where it fits; otherwise it keeps the content edges from
     * leaving the viewport. For example, 1080 px wide content at zoom 2 in a 1080 px view allows
     * offsetX from -1080 to 0, and at zoom 1 it is forced to 0. The vertical axis uses the height
     * above bottomInsetPx.
     */
    fun clampScroll() {
        val f2 = contentHeight * zoom
        val f3 = contentWidth * zoom
        offsetX = if (f3 <= width) {
            (width - f3) / 2f
        } else {
            offsetX.coerceIn(width - f3, 0f)
        }
        val visibleHeight = height - bottomInsetPx
        offsetY = if (f2 <= visibleHeight) {
            (visibleHeight - f2) / 2f
        } else {
            offsetY.coerceIn(visibleHeight - f2, 0f)
        }
    }

    /**
     * Also removes any posted hideCaretRunnable along with hiding the caret.
     */
    fun hideCaret() {
        if (!caretVisible) return
        caretVisible = false
        removeCallbacks(hideCaretRunnable)
        invalidate()
    }

    /**
     * Does nothing, not even a redraw, when no entry is selected.
     */
    fun clearParagraphSelection() {
        if (selectedParagraph == null) return
        selectedParagraph = null
        selectedParagraphPage = -1
        cancelParagraphDrag()
        invalidate()
    }

    /**
     * Does nothing when no block is selected; otherwise it also abandons any block move.
     */
    fun clearBlockSelection() {
        if (selectedBlock == null) return
        selectedBlock = null
        selectedBlockPage = -1
        cancelBoxDrag()
        invalidate()
    }

    /**
     * Acts only when there is something to clear, so repeated calls at low zoom do not keep
     * bumping the generation or firing onCancelTiles.
     */
    fun clearTileCache() {
        if (tileCache.isNotEmpty() || requestedTiles.isNotEmpty() || generationZooms.isNotEmpty()) {
            tileCache.clear()
            requestedTiles.clear()
            generationZooms.clear()
            tileGeneration++
            onCancelTiles?.invoke()
        }
    }

    /**
     * Picks the page that shows the most pixels above the bottom inset, scanning from the top and
     * stopping at the first page that starts below that line. A later page must beat the best by
     * more than half a pixel, so ties go to the earlier page. viewportBottom is at least 1 so the
     * band is never empty.
     */
    fun getMostVisiblePage(): Int {
        if (pageLayouts.isEmpty()) return 0
        var viewportBottom = height - bottomInsetPx
        if (viewportBottom < 1f) viewportBottom = 1f
        var i = 0
        var bb = -1f
        val size = pageLayouts.size
        for (t in 0 until size) {
            val f2 = getPageTopPx(t)
            if (f2 > viewportBottom) break
            val f5 = min(getPageHeightPx(t) * zoom + f2, viewportBottom) - max(f2, 0f)
            if (f5 > bb + 0.5f) {
                i = t
                bb = f5
            }
        }
        return i
    }

    /**
     * Drops bitmaps, thumbnails and tiles and immediately requests the visible ones again; blocks
     * and Paragraph entries are kept.
     */
    fun clearAllCaches() {
        bitmapCache.clear()
        pageScales.clear()
        thumbnailCache.clear()
        thumbnailRequested.clear()
        clearTileCache()
        lastTileZoom = 0f
        refreshVisiblePages()
        invalidate()
    }

    /**
     * Draws a stem 2 px wide and handleRadius tall ending at the point, with a knob of
     * handleRadius centred one radius below the point.
     */
    fun drawCaretHandle(canvas: Canvas, f1: PointF) {
        val f2 = handleRadius
        canvas.drawRect(f1.x - 1f, f1.y - f2, f1.x + 1f, f1.y, caretPaint)
        canvas.drawCircle(f1.x, f1.y + f2, f2, caretPaint)
    }

    /**
     * Discards the page's thumbnail and tiles and starts a new tile generation, cancelling pending
     * tiles for every page, then requests again. Removing tiles triggers an immediate redraw.
     */
    fun invalidatePage(i: Int) {
        thumbnailCache.remove(i)
        thumbnailRequested.remove(i)
        val removed = tileCache.keys.removeAll { it.page == i }
        requestedTiles.removeAll { it.page == i }
        tileGeneration++
        generationZooms[tileGeneration] = zoom
        onCancelTiles?.invoke()
        if (removed) invalidate()
        refreshVisiblePages()
    }

    /**
     * Captures the offset before resetting the state, then reports the move in PDF points only
     * when it is committed (z), a block page is set and the offset is non-zero. Listeners always
     * hear false, even if the drag was only pending.
     */
    fun endBoxDrag(z: Boolean) {
        val page = selectedBlockPage
        val dx = boxDragDx
        val dy = boxDragDy
        boxDragging = false
        boxDragPending = false
        boxDragDx = 0f
        boxDragDy = 0f
        moveLimits = FloatArray(0)
        onBoxDragStateChanged?.invoke(false)
        invalidate()
        if (z && page >= 0) {
            if (dx == 0f && dy == 0f) return
            onMoveBlock?.invoke(page, dx, dy)
        }
    }

    /**
     * Same pattern as endBoxDrag for the Paragraph entry, reporting the move through onImageMoved
     * with the entry's id.
     */
    fun endParagraphDrag(z: Boolean) {
        val t01 = selectedParagraph
        val u0 = selectedParagraphPage
        val dx = dragOffsetX
        val dy = dragOffsetY
        paragraphDragging = false
        paragraphDragPending = false
        dragOffsetX = 0f
        dragOffsetY = 0f
        onBoxDragStateChanged?.invoke(false)
        invalidate()
        if (z && t01 != null && u0 >= 0) {
            if (dx == 0f && dy == 0f) return
            onImageMoved?.invoke(u0, t01.id, dx, dy)
        }
    }

    /**
     * Reports the view as a text editor only while a text input session exists.
     */
    override fun onCheckIsTextEditor(): Boolean = textInputSession != null

    /**
     * Gives the IME an EditorInputConnection only for an active session, with the initial
     * selection collapsed to the session's cursor.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val session = textInputSession
        if (session != null && session.editable) {
            outAttrs.imeOptions = 285212673
            outAttrs.inputType = 655361
            outAttrs.initialSelStart = session.pages
            outAttrs.initialSelEnd = session.pages
            val view = (session.host as AnnotationLayer).pageView
            return EditorInputConnection(session, view)
        }
        return null
    }

    /**
     * Stops the posted caret runnable and any running animator when the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideCaretRunnable)
        animator?.cancel()
    }

    /**
     * Paints in this order: page images, then tiles, then edit-mode outlines, selection, caret,
     * tooltip, overlays, and finally the drag previews on top. Only pages from getFirstVisiblePage
     * to getLastVisiblePage are drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageLayouts.isEmpty()) return
        val firstPage = getFirstVisiblePage()
        val lastPage = getLastVisiblePage()
        for (page in firstPage..lastPage) {
            val left = getPageLeftPx(page)
            val top = getPageTopPx(page)
            val pageWidth = getPageWidthPx(page) * zoom
            val pageHeight = getPageHeightPx(page) * zoom
            destRect.set(left, top, left + pageWidth, top + pageHeight)
            val bitmap = bitmapCache[page]
            val thumbnail = thumbnailCache[page]
            // The full bitmap wins over the thumbnail, and a recycled bitmap counts as missing.
            // The thumbnail is stretched over a background rect, so transparent areas show the
            // page colour.
            if (bitmap != null && !bitmap.isRecycled) {
                srcRect.set(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, srcRect, destRect, if (nightMode) nightPaint else null)
            } else {
                canvas.drawRect(destRect, pageBackgroundPaint)
                if (thumbnail != null && !thumbnail.isRecycled) {
                    srcRect.set(0, 0, thumbnail.width, thumbnail.height)
                    canvas.drawBitmap(thumbnail, srcRect, destRect, if (nightMode) nightPaint else null)
                }
            }
            // Tile bounds are fractions of the page, so tiles from any generation land in the
            // right place at the current zoom. Tiles entirely off screen are skipped.
            if (lastTileZoom > 0f) {
                if (tileCache.isNotEmpty() && !(pageWidth <= 0f) && !(pageHeight <= 0f)) {
                    for ((key, tile) in tileCache) {
                        if (key.page == page && !tile.bmp.isRecycled) {
                            val tileLeft = tile.left * pageWidth + left
                            val tileTop = tile.top * pageHeight + top
                            val tileRight = tile.right * pageWidth + left
                            val tileBottom = tile.bottom * pageHeight + top
                            if (!(tileRight < 0f) && !(tileBottom < 0f) && !(tileLeft > width) && !(tileTop > height)) {
                                tileRect.set(tileLeft, tileTop, tileRight, tileBottom)
                                canvas.drawBitmap(tile.bmp, null, tileRect, if (nightMode) nightPaint else null)
                            }
                        }
                    }
                }
            }
            // Edit mode outlines every loaded block, leaving out the block that holds the edited
            // text; the tapped block also gets a fill.
            if (editMode) {
                val blocks = pageBlocks[page]
                if (blocks != null) {
                    for (block in blocks) {
                        // The block being edited is not outlined.
                        if (page == selectedPage && selectedBlockId >= 0 && block.count == selectedBlockId) continue
                        val selected = page == selectedBlockPage && block === selectedBlock
                        val rect = blockRect(page, block.values)
                        rect.inset(-selectionInset, -selectionInset)
                        if (selected) {
                            canvas.drawRect(rect, blockSelectedFillPaint)
                        }
                        canvas.drawRect(rect, if (selected) blockSelectedPaint else blockStrokePaint)
                    }
                }
                // The edited text's box is outlined only on the selected page, and only while a
                // selection exists.
                if (page == selectedPage && selectionLength > 0) {
                    val bounds = editingBounds
                    if (bounds != null) {
                        val rect = blockRect(page, bounds)
                        rect.inset(-selectionInsetSmall, -selectionInsetSmall)
                        canvas.drawRect(rect, boxSelectedPaint)
                    }
                }
                // Only selectable entries are drawn. The selected entry gets corner knobs at the
                // same points that onTouchEvent hit-tests for resizing.
                val images = pageParagraphs[page]
                if (images != null) {
                    for (image in images) {
                        if (!isParagraphVisible(page, image)) continue
                        val selected = page == selectedParagraphPage && image === selectedParagraph
                        val rect = blockRect(page, image.bounds)
                        rect.inset(-selectionInset, -selectionInset)
                        if (selected) {
                            canvas.drawRect(rect, blockSelectedFillPaint)
                            canvas.drawRect(rect, blockSelectedPaint)
                            canvas.drawCircle(rect.left, rect.top, handleRadius, caretPaint)
                            canvas.drawCircle(rect.right, rect.top, handleRadius, caretPaint)
                            canvas.drawCircle(rect.right, rect.bottom, handleRadius, caretPaint)
                            canvas.drawCircle(rect.left, rect.bottom, handleRadius, caretPaint)
                            continue
                        }
                        canvas.drawRect(rect, paragraphStrokePaint)
                    }
                }
            }
        }
        for (rect in selectionRects) {
            canvas.drawRect(rect, selectionRectPaint)
        }
        // Selection handles sit at the first rect's bottom-left and the last rect's bottom-right,
        // the same points the down handler tests.
        if (editorActive && selectionRects.isNotEmpty()) {
            val first = selectionRects.firstOrNull()
            val startHandle = if (first != null) PointF(first.left, first.bottom) else null
            if (startHandle != null) {
                drawCaretHandle(canvas, startHandle)
            }
            val last = selectionRects.lastOrNull()
            val endHandle = if (last != null) PointF(last.right, last.bottom) else null
            if (endHandle != null) {
                drawCaretHandle(canvas, endHandle)
            }
        }
        if (caretVisible && caretEnabled) {
            canvas.drawRect(caretX - caretHalfWidth, caretTop, caretX + caretHalfWidth, caretBottom, caretBarPaint)
        }
        // Sizes follow the label height: a 50 px label gets 43 px text, a baseline 8 px above the
        // bottom and 6 px of padding after the text.
        if (tooltipLabel.isNotEmpty()) {
            val labelHeight = tooltipBottom - tooltipTop
            if (labelHeight > 0f) {
                tooltipTextPaint.textSize = 0.86f * labelHeight
                val labelWidth = 0.12f * labelHeight + tooltipTextPaint.measureText(tooltipLabel)
                canvas.drawRect(tooltipX, tooltipTop, tooltipX + labelWidth, tooltipBottom, tooltipBackgroundPaint)
                canvas.drawText(tooltipLabel, tooltipX, tooltipBottom - labelHeight * 0.16f, tooltipTextPaint)
                canvas.drawRect(tooltipX, tooltipBottom, tooltipX + labelWidth, tooltipBottom + tooltipAccentHeight, tooltipAccentPaint)
                val barX = tooltipX + labelWidth
                canvas.drawRect(barX - caretHalfWidth, tooltipTop, barX + caretHalfWidth, tooltipBottom, tooltipAccentPaint)
            }
        }
        // The caret knob appears only with the editor active and no range selected; its centre is
        // the point the down handler tests.
        if (caretVisible && editorActive && selectionRects.isEmpty()) {
            canvas.drawCircle(caretX, caretBottom + handleRadius, handleRadius, caretPaint)
        }
        // Overlays are drawn above the page content and below the drag previews.
        for (i in 0 until overlayLayers.size) {
            overlayLayers[i].draw(canvas)
        }
        // Block move preview: the block's PDF box shifted by the current offset and converted to
        // view space.
        if (boxDragging) {
            val block = selectedBlock
            if (block != null) {
                val r = block.values
                val moved = floatArrayOf(r[0] + boxDragDx, r[1] + boxDragDy, r[2] + boxDragDx, r[3] + boxDragDy)
                val rect = blockRect(selectedBlockPage, moved)
                canvas.drawRect(rect, dragFillPaint)
                canvas.drawRect(rect, dragStrokePaint)
            }
        }
        // Paragraph preview: boxDragRect during a resize, otherwise the bounds shifted by the move
        // offset.
        if (paragraphDragging || activeBoxHandle != -1) {
            val image = selectedParagraph
            if (image != null) {
                val b = image.bounds
                val region = boxDragRect ?: floatArrayOf(
                    b[0] + dragOffsetX, b[1] + dragOffsetY, b[2] + dragOffsetX, b[3] + dragOffsetY,
                )
                val rect = blockRect(selectedParagraphPage, region)
                canvas.drawRect(rect, dragFillPaint)
                canvas.drawRect(rect, dragStrokePaint)
            }
        }
    }

    /**
     * Keeps the document point at the old vertical centre at the new centre. For example, an old
     * height of 2000, offsetY -1000 and content 4000 px give an anchor of 0.5. After a resize to
     * 1500 px high with content now 3000 px, offsetY becomes -750.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keep the document point at the vertical center in place across the resize.
        val scaledHeight = contentHeight * zoom
        val anchor = if (scaledHeight > 0f) (oldh / 2f - offsetY) / scaledHeight else 0f
        recalculateLayout()
        if (oldw > 0 && oldh > 0 && contentHeight > 0f) {
            offsetY = -(anchor * contentHeight * zoom - h / 2f)
            clampScroll()
        }
        // The host is told the layout is ready, and pages are requested, on every size change
        // while pages exist.
        if (pageLayouts.isNotEmpty()) {
            onLayoutReady?.invoke()
            refreshVisiblePages()
        }
    }

    /**
     * Touch routing: the pinch detector first, then overlay tools, then handle, caret, block and
     * Paragraph drags, and finally the gesture detector. Every event is reported as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // A pinch ends every other interaction: overlays are cancelled, drags end without being
        // committed and pending drags are cleared.
        if (scaleDetector.isInProgress) {
            val wasScaling = scaling
            scaling = true
            if (overlayLayers.isNotEmpty()) {
                // When an overlay owned the gesture as the pinch starts, a copy of the event
                // relabelled as a down is passed to the gesture detector before all layers are
                // cancelled.
                if (!wasScaling && activeOverlay != null) {
                    val down = MotionEvent.obtain(event)
                    down.action = MotionEvent.ACTION_DOWN
                    gestureDetector.onTouchEvent(down)
                    down.recycle()
                }
                for (i in 0 until overlayLayers.size) {
                    overlayLayers[i].reset()
                }
                activeOverlay = null
            }
            if (activeHandle != -1 || blockDragging || boxDragging || paragraphDragging || activeBoxHandle != -1) {
                activeHandle = -1
                blockDragging = false
                if (boxDragging) endBoxDrag(false)
                if (paragraphDragging) endParagraphDrag(false)
                if (activeBoxHandle != -1) endBoxHandleDrag(false)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            longPressPending = false
            boxDragPending = false
            paragraphDragPending = false
            return true
        }
        // The overlay that claimed the down receives the rest of the gesture and is released on up
        // or cancel. Events it does not handle fall through to normal handling.
        val overlay = activeOverlay
        if (overlay != null) {
            val handled = overlay.onTouch(event, getPageIndexAtY(event.y))
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                activeOverlay = null
            }
            if (handled) return true
        } else if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val page = getPageIndexAtY(event.y)
            for (i in overlayLayers.size - 1 downTo 0) {
                val layer = overlayLayers[i]
                if (layer.isActive && layer.onTouch(event, page)) {
                    activeOverlay = layer
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        if (!scaleDetector.isInProgress) {
            scaling = false
        }
        // Moves are checked in a fixed order: selection handle, caret drag, caret drag start,
        // block move, block move start, corner resize, Paragraph move, Paragraph move start.
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val handle = activeHandle
                if (handle != -1) {
                    onSelectionHandleDrag?.invoke(handle, event.x, event.y)
                    return true
                }
                if (blockDragging) {
                    onCaretHandleDrag?.invoke(event.x, event.y - handleOffsetY)
                    return true
                }
                // The synthetic cancel resets the gesture detector, so the drag is not also taken
                // as a scroll, tap or long press.
                if (longPressPending && hypot((event.x - longPressX).toDouble(), (event.y - longPressY).toDouble()) > touchSlop) {
                    longPressPending = false
                    blockDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    gestureDetector.onTouchEvent(cancel)
                    cancel.recycle()
                    onCaretHandleDrag?.invoke(event.x, event.y - handleOffsetY)
                    return true
                }
                if (boxDragging) {
                    updateBoxDrag(event.x, event.y)
                    return true
                }
                // Starting a block move resets the limits and requests them from the host for this
                // block. Until setBoxMoveLimits answers, the move is not clamped.
                if (boxDragPending && hypot((event.x - panStartX).toDouble(), (event.y - panStartY).toDouble()) > touchSlop) {
                    boxDragPending = false
                    boxDragging = true
                    boxDragDx = 0f
                    boxDragDy = 0f
                    moveLimits = FloatArray(0)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    gestureDetector.onTouchEvent(cancel)
                    cancel.recycle()
                    val block = selectedBlock
                    if (block != null) {
                        onNeedBoxMoveLimits?.invoke(selectedBlockPage, block)
                    }
                    onBoxDragStateChanged?.invoke(true)
                    updateBoxDrag(event.x, event.y)
                    return true
                }
                // Resizes about the opposite corner, keeping a minimum size of 8 pt. For example,
                // dragging corner 2 (bottom-right) anchors at b[0], b[3]; x becomes at least b[0]
                // + 8 and y at most b[3] - 8. The result is stored normalised as [left, bottom,
                // right, top].
                if (activeBoxHandle != -1) {
                    val x = event.x
                    val y = event.y
                    val image = selectedParagraph ?: return true
                    val page = selectedParagraphPage
                    val b = image.bounds
                    val corner = activeBoxHandle
                    if (corner < 0) return true
                    // The opposite corner stays fixed while resizing.
                    val opposite = (corner + 2) % 4
                    val anchorX = if (opposite != 1 && opposite != 2) b[0] else b[2]
                    val anchorY = if (opposite != 0 && opposite != 1) b[1] else b[3]
                    val targetX = toPdfX(x, page) + dragAnchorDx
                    val targetY = toPdfY(y, page) + dragAnchorDy
                    val newX = if ((if (corner != 1 && corner != 2) b[0] else b[2]) >= anchorX) {
                        max(targetX, anchorX + 8f)
                    } else {
                        min(targetX, anchorX - 8f)
                    }
                    val newY = if ((if (corner != 0 && corner != 1) b[1] else b[3]) >= anchorY) {
                        max(targetY, 8f + anchorY)
                    } else {
                        min(targetY, anchorY - 8f)
                    }
                    boxDragRect = floatArrayOf(min(anchorX, newX), min(anchorY, newY), max(anchorX, newX), max(anchorY, newY))
                    invalidate()
                    return true
                }
                if (paragraphDragging) {
                    updateParagraphDrag(event.x, event.y)
                    return true
                }
                // A move starts only after the finger leaves touchSlop of the down point, so a tap
                // on the selected entry still reaches onSingleTap.
                if (paragraphDragPending && hypot((event.x - paragraphDownX).toDouble(), (event.y - paragraphDownY).toDouble()) > touchSlop) {
                    paragraphDragPending = false
                    paragraphDragging = true
                    dragOffsetX = 0f
                    dragOffsetY = 0f
                    parent?.requestDisallowInterceptTouchEvent(true)
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    gestureDetector.onTouchEvent(cancel)
                    cancel.recycle()
                    onBoxDragStateChanged?.invoke(true)
                    updateParagraphDrag(event.x, event.y)
                    return true
                }
            }
            // Only UP commits the gesture; CANCEL ends it the same way but reports nothing.
            // Pending drags are cleared on both.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                longPressPending = false
                boxDragPending = false
                paragraphDragPending = false
                if (activeBoxHandle != -1) {
                    endBoxHandleDrag(event.actionMasked == MotionEvent.ACTION_UP)
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                if (paragraphDragging) {
                    endParagraphDrag(event.actionMasked == MotionEvent.ACTION_UP)
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                if (boxDragging) {
                    endBoxDrag(event.actionMasked == MotionEvent.ACTION_UP)
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                if (activeHandle != -1 || blockDragging) {
                    activeHandle = -1
                    blockDragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
            // A down may arm several things at once: a selection handle, the caret knob, a block
            // move, a resize corner or a Paragraph move. A handle or corner hit returns early.
            MotionEvent.ACTION_DOWN -> {
                if (editMode && editorActive) {
                    val x = event.x
                    val y = event.y
                    val last = selectionRects.lastOrNull()
                    val endHandle = if (last != null) PointF(last.right, last.bottom) else null
                    // The end handle is tested before the start handle, so when the two overlap
                    // the end handle wins.
                    val handle = if (endHandle != null && hypot((x - endHandle.x).toDouble(), (y - endHandle.y).toDouble()) <= handleTouchRadius) {
                        1
                    } else {
                        val first = selectionRects.firstOrNull()
                        val startHandle = if (first != null) PointF(first.left, first.bottom) else null
                        if (startHandle != null && hypot((x - startHandle.x).toDouble(), (y - startHandle.y).toDouble()) <= handleTouchRadius) 0 else -1
                    }
                    if (handle != -1) {
                        activeHandle = handle
                        parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                    if (caretVisible && selectionRects.isEmpty()) {
                        val knobY = caretBottom + handleRadius
                        if (hypot((event.x - caretX).toDouble(), (event.y - knobY).toDouble()) <= handleTouchRadius) {
                            longPressPending = true
                            longPressX = event.x
                            longPressY = event.y
                            handleOffsetY = event.y - caretBottom
                        }
                    }
                }
                val downX = event.x
                val downY = event.y
                val onSelectedBlock = if (blockMoveEnabled && editMode) {
                    val block = selectedBlock
                    if (block != null) {
                        val page = getPageIndexAtY(downY)
                        val blockPage = selectedBlockPage
                        // A block can be grabbed only on its own page, and not on the page being
                        // text-edited while the editor is active.
                        if (page == blockPage && (!editorActive || selectedPage != page)) {
                            blockRect(blockPage, block.values).contains(downX, downY)
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (onSelectedBlock) {
                    boxDragPending = true
                    panStartX = event.x
                    panStartY = event.y
                }
                var boxHandle = -1
                if (editMode && !editorActive) {
                    val image = selectedParagraph
                    if (image != null) {
                        val rect = getParagraphRect(selectedParagraphPage, image)
                        val xs = floatArrayOf(rect.left, rect.right, rect.right, rect.left)
                        val ys = floatArrayOf(rect.top, rect.top, rect.bottom, rect.bottom)
                        // Corners are tested in the order 0 top-left, 1 top-right, 2 bottom-right,
                        // 3 bottom-left, and the first one within handleTouchRadius wins.
                        for (corner in 0 until 4) {
                            if (hypot((event.x - xs[corner]).toDouble(), (event.y - ys[corner]).toDouble()) <= handleTouchRadius) {
                                boxHandle = corner
                                break
                            }
                        }
                    }
                }
                if (boxHandle != -1) {
                    val image = selectedParagraph
                    if (image != null) {
                        val b = image.bounds
                        val page = selectedParagraphPage
                        activeBoxHandle = boxHandle
                        // Records how far the grabbed corner is from the finger in PDF points:
                        // corners 1 and 2 use the right x, and corners 0 and 1 use the top y.
                        dragAnchorDx = (if (boxHandle != 1 && boxHandle != 2) b[0] else b[2]) - toPdfX(event.x, page)
                        dragAnchorDy = (if (boxHandle != 0 && boxHandle != 1) b[1] else b[3]) - toPdfY(event.y, page)
                        // A copy of the bounds, so the live rectangle can change while
                        // image.bounds stays as it was for the comparison in endBoxHandleDrag.
                        boxDragRect = b.copyOf(4)
                        onBoxDragStateChanged?.invoke(true)
                        invalidate()
                    }
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                val imageX = event.x
                val imageY = event.y
                val onSelectedImage = if (editMode && !editorActive) {
                    val image = selectedParagraph
                    if (image != null) {
                        val page = getPageIndexAtY(imageY)
                        val imagePage = selectedParagraphPage
                        if (page == imagePage) getParagraphRect(imagePage, image).contains(imageX, imageY) else false
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (onSelectedImage) {
                    paragraphDragPending = true
                    paragraphDownX = event.x
                    paragraphDownY = event.y
                }
            }
        }
        // Every event not consumed above, including downs that armed a pending drag, also goes to
        // the gesture detector.
        gestureDetector.onTouchEvent(event)
        // Once a gesture ends with no fling running, pages are requested for the final position; a
        // running fling refreshes through computeScroll instead.
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && scroller.isFinished) {
            refreshVisiblePages()
        }
        return true
    }

    /**
     * Reports the new rectangle through onImageResized only when the resize is committed and the
     * rectangle differs from the current bounds.
     */
    fun endBoxHandleDrag(z: Boolean) {
        val t01 = selectedParagraph
        val u0 = selectedParagraphPage
        val fs = boxDragRect
        activeBoxHandle = -1
        boxDragRect = null
        onBoxDragStateChanged?.invoke(false)
        invalidate()
        if (z && t01 != null && u0 >= 0 && fs != null) {
            val b = t01.bounds
            if (fs[0] == b[0] && fs[1] == b[1] && fs[2] == b[2] && fs[3] == b[3]) return
            onImageResized?.invoke(u0, t01.id, fs)
        }
    }

    /**
     * Runs the framework click handling and always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Binary search that relies on page tops increasing with index. If no page reaches below the
     * view's top it returns the last index, and with no pages it returns 0.
     */
    fun getFirstVisiblePage(): Int {
        var low = 0
        var high = pageLayouts.size - 1
        var result = pageLayouts.size - 1
        // Binary search for the first page whose bottom edge is below the view's top.
        while (low <= high) {
            val mid = (low + high).ushr(1)
            if (getPageHeightPx(mid) * zoom + getPageTopPx(mid) > 0f) {
                high = mid - 1
                result = mid
                continue
            }
            low = mid + 1
        }
        return if (result < 0) 0 else result
    }

    /**
     * Aligns the page top with the view top, though clampScroll may hold the page lower near the
     * end of the document. Returns false for an out-of-range index.
     */
    fun scrollToPage(i: Int): Boolean {
        if (i < 0 || i >= pageLayouts.size) return false
        setScrollOffset(offsetX, -(pageLayouts.getOrNull(i)?.topPx ?: 0f) * zoom)
        refreshVisiblePages()
        return true
    }

    fun getPageHeightPt(i: Int): Float = pageLayouts.getOrNull(i)?.heightPt ?: 0f

    /**
     * Targets selectedPage and forgets that page's thumbnail before storing the bitmap.
     */
    fun setBitmap(bitmap: Bitmap?) {
        val page = selectedPage
        thumbnailCache.remove(page)
        thumbnailRequested.remove(page)
        putPageBitmap(selectedPage, bitmap)
    }

    /**
     * Stores the blocks for page 0.
     */
    fun setBlocks(list: List<HitTestData>) {
        setPageBlocks(0, list)
    }

    /**
     * Ignored unless a block move is in progress; an array that does not have four values clears
     * the limits.
     */
    fun setBoxMoveLimits(limits: FloatArray) {
        if (!boxDragging) return
        moveLimits = if (limits.size != 4) FloatArray(0) else limits
        invalidate()
    }

    /**
     * Replaces all pages and resets bitmaps, tiles, blocks, Paragraph entries, selections and
     * drags.
     */
    fun setPages(sizes: List<PageSize>) {
        pageLayouts = sizes.mapIndexed { _, size -> AnnotationCollectorSink(size.widthPt, size.heightPt, size.originXPt, size.originYPt) }
        maxPageWidth = pageLayouts.maxOfOrNull { it.widthPt } ?: 0f
        bitmapCache.clear()
        pageScales.clear()
        clearTileCache()
        lastTileZoom = 0f
        pageBlocks.clear()
        blockRequestedPages.clear()
        pageParagraphs.clear()
        requestedImagePages.clear()
        selectedPage = 0
        selectionStart = -1
        selectionLength = 0
        selectedBlockId = -1
        selectedBlock = null
        selectedBlockPage = -1
        selectedParagraph = null
        selectedParagraphPage = -1
        cancelBoxDrag()
        cancelParagraphDrag()
        // Zoom returns to 1 and the scroll to the top left before the new layout is computed.
        zoom = 1f
        offsetX = 0f
        offsetY = 0f
        recalculateLayout()
        // Without a size yet, the ready callback and page requests wait for onSizeChanged.
        if (width > 0 && height > 0) {
            onLayoutReady?.invoke()
            refreshVisiblePages()
        }
        invalidate()
    }

    /**
     * Returns null when no entries are loaded for the page.
     */
    fun findParagraphAt(i: Int, f1: Float, f2: Float): Paragraph? {
        val list = pageParagraphs[i] ?: return null
        // Topmost (last drawn) image wins.
        return list.lastOrNull { isParagraphVisible(i, it) && getParagraphRect(i, it).contains(f1, f2) }
    }

    /**
     * Hit area is the entry's view rectangle grown by selectionInset, matching the drawn outline.
     */
    fun getParagraphRect(i: Int, t01: Paragraph): RectF {
        val r = blockRect(i, t01.bounds)
        r.inset(-selectionInset, -selectionInset)
        return r
    }

    // Full-page backgrounds and images inside a text block or covering all text are not selectable.
    fun isParagraphVisible(i: Int, image: Paragraph): Boolean {
        // An entry is rejected if it has no area, its page is unknown, it covers at least 95% of
        // the page, or it lies strictly inside one block. Otherwise, when blocks exist, it stays
        // selectable unless it extends past the union of all blocks on all four sides. For
        // example, with blocks spanning 50..550 × 100..700, an entry at 0..612 × 0..792 is hidden
        // and one at 0..300 × 0..300 is kept.
        val b = image.bounds
        val imageWidth = b[2] - b[0]
        val imageHeight = b[3] - b[1]
        if (imageWidth <= 0f || imageHeight <= 0f) return false
        val layout = pageLayouts.getOrNull(i) ?: return false
        val pageArea = layout.widthPt * layout.heightPt
        if (pageArea > 0f && imageWidth * imageHeight >= pageArea * 0.95f) return false
        val blocks = pageBlocks[i]
        if (blocks == null || blocks.isEmpty()) return true
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (block in blocks) {
            val r = block.values
            if (r[0] < minX) minX = r[0]
            if (r[1] < minY) minY = r[1]
            if (r[2] > maxX) maxX = r[2]
            if (r[3] > maxY) maxY = r[3]
            if (b[0] > r[0] && b[1] > r[1] && b[2] < r[2] && b[3] < r[3]) return false
        }
        return !(b[0] < minX) || !(b[1] < minY) || !(b[2] > maxX) || !(b[3] > maxY)
    }

    /**
     * Walks down from the first visible page while page tops are above the view's bottom edge. It
     * uses the full height, so pages under bottomInsetPx count as visible.
     */
    fun getLastVisiblePage(): Int {
        var i2 = getFirstVisiblePage()
        var i = i2
        while (i2 < pageLayouts.size && getPageTopPx(i2) < height) {
            i = i2
            i2++
        }
        return i
    }

    /**
     * Programmatic scrolls go through here, so offsets are clamped and onViewportChanged fires; it
     * does not request pages itself.
     */
    fun setScrollOffset(g: Float, h: Float) {
        offsetX = g
        offsetY = h
        clampScroll()
        onViewportChanged?.invoke()
        invalidate()
    }

    /**
     * Returns null when there is no selection or no editingBounds; otherwise returns the edited
     * box in view pixels with the small inset.
     */
    fun getSelectionRect(): RectF? {
        if (selectionLength <= 0) return null
        val b = editingBounds ?: return null
        val r = blockRect(selectedPage, b)
        val pad = selectionInsetSmall
        r.inset(-pad, -pad)
        return r
    }

    /**
     * Page origin x in PDF points, or 0 for an index outside pageLayouts.
     */
    fun getPageOriginX(i: Int): Float = pageLayouts.getOrNull(i)?.originXPt ?: 0f

    // The editor view and its handlers call some members above under other names; these join them.

    val cache get() = thumbnailCache
    val pendingThumbnails get() = thumbnailRequested
    val pageBitmaps get() = bitmapCache
    val imagesByPage get() = pageParagraphs
    val imagePagesLoaded get() = requestedImagePages
    @get:JvmName("mostVisiblePageValue")
    val mostVisiblePage: Int get() = getMostVisiblePage()
    val caretBlink: Runnable get() = hideCaretRunnable
    val activeObject: HitTestData? get() = selectedBlock
    val activeObjectPage: Int get() = selectedBlockPage
    var isEditMode: Boolean
        get() = editMode
        @JvmName("setIsEditMode")
        set(value) { editMode = value }

    /** An image selection waiting for its page's image list, and that page (-1 when none). */
    var pendingImageSelection: Any? = null
    var pendingImagePage = -1

    /** Set while the caret blink is scheduled. */
    var caretBlinking = false

    // The IME composing text drawn at the caret while the keyboard composes.
    var composingText = ""
    var composingX = 0f
    var composingTop = 0f
    var composingBottom = 0f
    val composingPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun currentPage(): Int = getMostVisiblePage()

    fun goToPage(i: Int): Boolean = scrollToPage(i)

    fun focusPage(i: Int): Boolean = scrollToPage(i)

    fun pxPerPoint(): Float = getEffectiveScale()

    fun toPageX(f: Float, i: Int): Float = toPdfX(f, i)

    fun toPageY(f: Float, i: Int): Float = toPdfY(f, i)

    fun convertX(f: Float, i: Int): Float = toViewX(f, i)

    fun convertY(f: Float, i: Int): Float = toViewY(f, i)

    fun pageWidthPx(i: Int): Int = getBitmapWidthPx(i)

    fun pageWidth(i: Int): Int = getBitmapWidthPx(i)

    fun pageHeight(i: Int): Int = getBitmapHeightPx(i)

    fun resetHighlight() = clearBlockSelection()

    fun pageHeightPx(i: Int): Int = getBitmapHeightPx(i)

    fun setSelectionRange(i: Int, i1: Int, i2: Int) = setSelection(i, i1, i2)

    fun setHighlightRange(i: Int, i1: Int, i2: Int) = setSelection(i, i1, i2)

    @JvmName("setEditorActiveAndRedraw")
    fun setEditorActive(active: Boolean) {
        editorActive = active
        invalidate()
    }

    @JvmName("setEditingBoundsAndRedraw")
    fun setEditingBounds(bounds: FloatArray?) {
        editingBounds = bounds
        invalidate()
    }

    @JvmName("setSelectionRectsAndRedraw")
    fun setSelectionRects(rects: List<RectF>) {
        selectionRects = rects
        invalidate()
    }

    fun clearObjectHighlight() = clearBlockSelection()

    fun clearImageHighlight() = clearParagraphSelection()

    fun objectBounds(i: Int, block: HitTestData): RectF = blockRect(i, block.values)

    /** View rect around the quads (x,y pairs in PDF points) on page i. */
    fun pageRectToView(i: Int, quads: FloatArray): RectF {
        var l = Float.MAX_VALUE; var b = Float.MAX_VALUE; var r = -Float.MAX_VALUE; var t = -Float.MAX_VALUE
        var k = 0
        while (k + 1 < quads.size) {
            l = min(l, quads[k]); r = max(r, quads[k]); b = min(b, quads[k + 1]); t = max(t, quads[k + 1])
            k += 2
        }
        return blockRect(i, floatArrayOf(l, b, r, t))
    }

    fun scrollRangeIntoView(i: Int, top: Float, bottom: Float) = autoScrollForHandle(i, top, bottom)

    fun updateImageSelection() = invalidate()

    fun refreshOverlay() = invalidate()

    fun markPageRendered(i: Int) = invalidate()

    fun finishPageRender(i: Int) = invalidate()

    fun clearSelectedLiveAnnotation(i: Int) = invalidate()
}
