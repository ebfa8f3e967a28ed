/*
 * Draws one sheet of a workbook held by native code, handles touch, zoom, scrolling and in-place
 * cell editing, and loads embedded pictures and drawings. Each frame, onDraw reuses cachedLayout
 * while the visible rows and columns stay inside it. Otherwise it asks SheetBridge.readViewport
 * for a window six rows and columns wider than the screen, and prepareLayout turns that buffer
 * into text, paints and fitted widths. The later passes draw grid, fills, find highlights,
 * borders, text, pictures, drawings, selection, editor, headers, tabs and scrollbar from those
 * arrays. Taps, keys and the input connection change the selection and editorText, and commitEdit
 * writes changes through SheetPresenter.writeCell. Image decoding runs on a lazily created
 * HandlerThread, and its results are applied on the main thread only while generation is
 * unchanged, which resetState and content-version changes both advance.
 */
package app.office

import adapters.SheetListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.OverScroller
import android.widget.Toast
import app.editor.ViewGestureListener
import app.layout.SheetViewportReader
import com.pelveno.pdf_editor_lib.presentation.pdf_view.BufferRecords
import handlers.SheetEditHandler
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import office.viewer.OfficeView
import office.viewer.SheetMatch
import office.viewer.SheetNavigator
import office.viewer.SheetPresenter
import pdf.documentreader.pdfreader.documentviewer.R
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge
import theme.OfficeThemes

/**
 * Built with no attribute set and no default style, so every setting comes from the properties
 * assigned in code.
 */
class SheetView(context: Context) : View(context, null, 0) {

    /**
     * State shared by every instance: fade timings, an image decoder that is safe to run off the
     * main thread, and the four typefaces reused by all text paints.
     */
    companion object {
        /**
         * The scrollbar stays fully opaque for highlightFadeDelay milliseconds after the last
         * scroll and then fades to nothing over highlightFadeDuration; getHighlightAlpha turns
         * these two values into the current alpha.
         */
        private const val highlightFadeDelay = 2500L
        private const val highlightFadeDuration = 300L

        /**
         * Returns a bitmap whose longer side is kept near 2048 px, or null when the bytes cannot
         * be decoded. It runs on the pictures thread through postPictureTask, so it touches no
         * view state, only its arguments and the native rasterizer.
         */
        private fun decodeImage(
            naturalWidth: Int,
            naturalHeight: Int,
            bytes: ByteArray
        ): Bitmap? =
            // Metafiles are rasterized natively, everything else goes through BitmapFactory.
            if (bytes.size > 44 && bytes[0].toInt() == 1 && bytes[40].toInt() == 32 && bytes[41].toInt() == 69 && bytes[42].toInt() == 77 && bytes[43].toInt() == 70) {
                // Caps the raster at twice the natural size and at 2048 px on the longer side: a
                // 4096 by 1000 picture gives min(2, 0.5) = 0.5, so 2048 by 500. max(1, …) prevents
                // division by zero when both natural sizes are 0.
                val rasterScale = min(2f, 2048f / max(1, max(naturalWidth, naturalHeight)))
                // The same width and height expressions are passed to the rasterizer and to
                // createBitmap, so the returned int pixel array matches the bitmap it is copied
                // into.
                val output = LayoutBridge.rasterizeMetafile(
                    max(1, (naturalWidth * rasterScale).toInt()),
                    max(1, (naturalHeight * rasterScale).toInt()),
                    bytes,
                    OfficeRuntime.current.renderContext()
                )
                // A null pixel array from the rasterizer gives a null bitmap, which the callers
                // cache as a known miss.
                output?.let { pixels ->
                    Bitmap.createBitmap(
                        pixels,
                        max(1, (naturalWidth * rasterScale).toInt()),
                        max(1, (naturalHeight * rasterScale).toInt()),
                        Bitmap.Config.ARGB_8888
                    )
                }
            } else {
                // The first pass reads only the header dimensions and allocates no pixels, so
                // oversized images can be sampled down before a real decode.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                // Bytes that BitmapFactory cannot parse report a non-positive width or height, so
                // the full decode is skipped and null is returned.
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    null
                } else {
                    // The sample doubles until the longer side divided by it is at most 2048: a
                    // 5000 px side gives 2500 at sample 2, still too large, and 1250 at sample 4.
                    var sample = 1
                    while (max(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
                }
            }

        /**
         * The typefaces are created once and shared, so the style paints and the per-run paint
         * only swap references when they are reconfigured.
         */
        private val regularTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        private val boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        private val italicTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)
        private val boldItalicTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)

        /**
         * Bit 1 selects bold and bit 2 italic, in both style flags and run flags; style 3 gives
         * bold italic and style 6 gives italic. Bits 4 and 8 are read separately, as underline and
         * strike-through.
         */
        private fun pickTypeface(style: Int) = when {
            style and 1 != 0 && style and 2 != 0 -> boldItalicTypeface
            style and 1 != 0 -> boldTypeface
            style and 2 != 0 -> italicTypeface
            else -> regularTypeface
        }
    }

    /**
     * Taps do nothing and edits are not written while this is null. Callers cast it to
     * SheetEditHandler to reach the sheet menu and the presenter.
     */
    internal var cellEditListener: OfficeRenderMarker? = null

    /**
     * On switching off, the pending edit is committed first so typed text is written, and the soft
     * keyboard is hidden. Touch-mode focus is allowed only while edit mode is on, which lets
     * requestFocus in beginEdit succeed.
     */
    internal var editMode = false
        set(value) {
            if (field == value) return
            if (!value) commitEdit()
            field = value
            isFocusableInTouchMode = value
            if (!value) getInputMethodManager()?.hideSoftInputFromWindow(windowToken, 0)
            invalidate()
        }

    /**
     * Holds the text being typed in the edited cell; its Selection spans act as the caret. The
     * same instance is read by the key handler, the input connection and drawCellEditor.
     */
    private val editorText = SpannableStringBuilder()

    /**
     * Snapshot of the text being typed, copied out so callers cannot change the live buffer.
     */
    internal val cellEditorText: String
        get() = editorText.toString()

    /**
     * editing is true from beginEdit until commitEdit or Escape. editRow and editCol name the cell
     * the text belongs to, and originalText is the cell's text at the start, compared on commit so
     * unchanged cells are not written.
     */
    private var editing = false
    private var editRow = 0
    private var editCol = 0
    private var originalText = ""
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint()
    private val highlightRect = RectF()
    /**
     * Always cast to SheetListenerAdapter, through which zoom changes and selection and page
     * updates reach the presenter and the viewer.
     */
    var listener: OfficeLayoutMarker? = null
    /**
     * Per-frame counters filled in by onDraw and prepareLayout: native read time, preparation
     * time, worst frame, cell and drawn counts, and allocations made while drawing.
     */
    val stats = OfficeRenderStats()
    /**
     * When set, every viewport rebuild logs the current stats under this tag.
     */
    var debugLogTag: String? = null

    /**
     * Reassigning the palette reapplies every paint colour at once, because applyPalette reads the
     * accent, text, background and grid colours from it.
     */
    var palette: SheetPalette = OfficeThemes.paletteFor(context)
        set(value) {
            field = value
            applyPalette()
            invalidate()
        }

    /**
     * Switching night mode recolours through themeColor. Drawing and vector caches hold already
     * recoloured display lists, so they are emptied. The cached layout is prepared again so the
     * style paints pick up the new colours without a new native read. Decoded bitmaps in
     * pictureCache are kept.
     */
    var nightContent = false
        set(value) {
            if (field == value) return
            field = value
            drawingCache.clear()
            vectorPictures.clear()
            applyPalette()
            cachedLayout?.let(::prepareLayout)
            invalidate()
        }

    /**
     * Backing field for workbook. Assigning the public workbook property loads it as not owned, so
     * resetState will not close it.
     */
    private var currentWorkbook: OfficeSheetPager? = null

    /**
     * Setting this resets all view state through loadWorkbook; reading it returns the workbook
     * currently shown.
     */
    var workbook: OfficeSheetPager?
        get() = currentWorkbook
        set(value) = loadWorkbook(value, false)

    /**
     * Changed only through setSheet, selectCell, loadWorkbook and state restore, so each change
     * also drops or keeps the cached layout as those methods decide.
     */
    var sheetIndex = 0
        private set
    var selectedRow = 0
        private set
    var selectedColumn = 0
        private set
    /**
     * User zoom factor. It is multiplied by the screen density into renderScale, which is the
     * scale handed to the native layout and picture calls.
     */
    private var zoom = 1f

    /**
     * Setting zoom from code keeps the centre of the view fixed, through the same path as a pinch.
     */
    var userZoom: Float
        get() = zoom
        set(value) = zoomAt(value, width / 2f, height / 2f)

    /**
     * Bounds applied by zoomAt to every requested zoom, including restored ones only when they
     * pass through zoomAt.
     */
    var minUserZoom = 0.25f
    var maxUserZoom = 4f

    private val density = resources.displayMetrics.density
    /**
     * From top to bottom the view stacks top padding, column header, cells, tab bar and bottom
     * padding. The padding clamps keep the header and tab bar on screen: with a height of 100, a
     * header of 28 and tabs of 44 px, the top inset is capped at 28 and the bottom inset at
     * whatever is left.
     */
    private inline val cellsTopPx: Float get() = insetTopPx + columnHeaderHeight
    private inline val readableHeightPx: Float get() = tabTopPx - cellsTopPx
    private inline val tabHeightPx: Float get() = if (showSheetTabs) tabBarHeight else 0f
    private inline val tabTopPx: Float get() = height - insetBottomPx - tabHeightPx
    private inline val insetTopPx: Float get() = paddingTop.toFloat().coerceIn(0f, max(0f, height.toFloat() - columnHeaderHeight - tabHeightPx))
    private inline val insetBottomPx: Float get() = paddingBottom.toFloat().coerceIn(0f, max(0f, height.toFloat() - insetTopPx - columnHeaderHeight - tabHeightPx))
    /**
     * Pixels per sheet unit: zoom 1.5 on a density-2 screen gives 3. cachedScale is compared with
     * this value to tell when the layout must be read again.
     */
    private inline val renderScale: Float get() = zoom * density
    private val rowHeaderWidth = 46f * density
    private val columnHeaderHeight = 28f * density
    private val tabBarHeight = 44f * density

    /**
     * Hiding or showing tabs changes the height of the cell area, so the cached layout is dropped
     * and layout is requested again.
     */
    var showSheetTabs = true
        set(value) {
            if (field == value) return
            field = value
            cachedLayout = null
            cachedSheetIndex = -1
            requestLayout()
            invalidate()
        }

    private val cellTextPadding = 6f * density
    private val cellIndent = 10f * density

    /**
     * Never thinner than one pixel, so grid lines stay visible on low-density screens.
     */
    private val gridLineWidth = max(1f, density * 0.5f)

    private val selectionStrokeWidth = 2f * density

    private val cursorRadius = 4.5f * density
    private val tabTextPadding = 14f * density
    private val tabGap = 4f * density
    /**
     * Passed unchanged to every prepareSheet call made by this view.
     */
    private val queryRows = 22
    private val queryCols = 24

    /**
     * When true, resetState closes the workbook on OfficeSheetPager.EXECUTOR; loadWorkbook sets it
     * from its second argument.
     */
    private var ownsWorkbook = false
    /**
     * cachedLayout, cachedScale and cachedSheetIndex together decide whether onDraw may reuse the
     * window. Setting the index to -1 forces a new native read on the next frame.
     */
    private var cachedLayout: SheetViewportReader? = null
    private var cachedScale = 0f
    private var cachedSheetIndex = -1
    /**
     * Total sheet size in pixels at the cached scale, copied from the latest layout. maxScrollX
     * and maxScrollY derive the scroll limits from these values.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    /**
     * Decoded UTF-16 text of every cell and header label in the current layout. The array grows to
     * the next power of two and is never shrunk, so it holds data from the latest prepareLayout
     * only up to that layout's textLength.
     */
    private var textChars = CharArray(1024)
    /**
     * Scratch array for one cell's text with a leading direction mark; it grows to exactly the
     * size needed.
     */
    private var bidiBuffer = CharArray(64)
    /**
     * stylePaints, ascents and descents are indexed by style number and rebuilt in prepareLayout.
     * The Paint objects survive across layouts so they are not allocated during drawing.
     */
    private var stylePaints = arrayOfNulls<Paint>(16)
    private var ascents = FloatArray(16)
    private var descents = FloatArray(16)
    /**
     * textWidths and textFitCounts hold each cell's measured width and visible character count.
     * runStarts and runCounts give each cell's first rich-text run and how many runs follow it.
     */
    private var textWidths = FloatArray(256)
    private var textFitCounts = IntArray(256)
    private var runStarts = IntArray(256)
    private var runCounts = IntArray(256)
    /**
     * A single Paint reconfigured by applyCellPaint for each rich-text run, both while measuring
     * and while drawing.
     */
    private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Endpoint pairs for grid lines, four floats per line, passed in a single drawLines call.
     */
    private var lineCoords = FloatArray(512)
    /**
     * sheetNameChars, tabWidths and tabStarts run in parallel per sheet and are filled by
     * updateSheetTabs. tabsWidth is the full strip width and tabScrollX how far the strip is
     * scrolled.
     */
    private var sheetNameChars = emptyArray<CharArray>()
    private var tabWidths = FloatArray(0)
    private var tabStarts = FloatArray(0)
    private var tabsWidth = 0f
    private var tabScrollX = 0f
    private val backgroundPaint = Paint()
    private val gridLinePaint = Paint()
    private val headerPaint = Paint()
    private val borderPaint = Paint()
    private val selectionBorderPaint = Paint()
    private val cursorPaint = Paint()
    private val headerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val headerSelectedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tabTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tabSelectedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Produces fling positions for computeScroll. A fling is forced to stop when a scrollbar drag
     * begins, so the two don't fight over scrollY.
     */
    private val scroller = OverScroller(context)

    /**
     * A disabled style hides the thumb at once and ends any drag, through updateTextSizes.
     */
    var scrollbarStyle: OfficeScrollbarStyle = OfficeScrollbarStyle.ENABLED
        set(value) {
            field = value
            updateTextSizes()
            invalidate()
        }

    /**
     * Scrollbar metrics in pixels, set in updateTextSizes: idle and dragging thumb widths, width
     * of the touch strip, inset from the edges and smallest thumb height.
     */
    private var thumbWidth = 0f
    private var thumbWidthActive = 0f
    private var scrollbarTouchWidth = 0f
    private var scrollbarInset = 0f
    private var minThumbHeight = 0f
    private val scrollbarThumbRect = RectF()
    private val scrollbarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tooltipBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tooltipTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tooltipRect = RectF()
    /**
     * Fixed 32-character buffer for the drag tooltip's label and row number. A label that would
     * not fit is drawn empty rather than allocating a new buffer.
     */
    private val rowNumberChars = CharArray(32)
    private val rowLabel = resources.getString(R.string.office_sheet_row) + " "

    /**
     * Long.MIN_VALUE means nothing has scrolled yet, so the scrollbar stays hidden.
     */
    private var lastScrollTime = Long.MIN_VALUE
    /**
     * dragOffset is the distance from the finger to the thumb's top while dragging, kept so the
     * thumb does not jump under the finger.
     */
    private var dragging = false
    private var dragOffset = 0f
    /**
     * Both detectors receive this view, and onTouchEvent feeds them every event the scrollbar does
     * not take.
     */
    private val gestureDetector = GestureDetector(context, ViewGestureListener(this, 2))
    private val scaleDetector =
        ScaleGestureDetector(context, ZoomGestureListener(this, 1))

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so applyPalette
     * works only because every paint and scrollbar field it touches is declared above this block.
     */
    init {
        isFocusable = true
        isClickable = true
        applyPalette()
    }

    /**
     * Reset to -1 on each workbook load.
     */
    private var lastTapTime = -1L
    /**
     * Posted on mainHandler when a background workbook is loaded, and removed in resetState.
     */
    private val flashScrollbarTask = androidx.viewpager.widget.a_2(this, 6)
    /**
     * Holds find matches as sheet, row and column keys plus the current match index. onDraw looks
     * keys up with Arrays.binarySearch, so words must stay in ascending order. Reads and resets
     * take the object's own lock.
     */
    private val selectionState = SheetNavigator().apply {
        words = SheetNavigator.EMPTY
        index = -1
    }
    /**
     * resetState zeroes its b field under the object's own lock.
     */
    private val touchHelper = androidx.recyclerview.widget.n0_2()
    /**
     * Stopped and cleared in resetState together with any queued messages.
     */
    private var renderThread: HandlerThread? = null
    private var renderHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val highlightPaint = Paint()
    var findMatchCase = false
    /**
     * Filled by SheetBridge.pictureBounds with a picture's left, top, width and height in pixels
     * at the requested scale.
     */
    private val pictureBounds = IntArray(4)
    private val pictureRect = RectF()
    /**
     * Decoded bitmaps keyed by sheet << 32 | picture index. A stored null records that a picture
     * has no data, so it is not fetched again until the caches are cleared.
     */
    private val pictureCache = HashMap<Long, Bitmap?>()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Compared with SheetBridge.contentVersion every frame. A different value empties the picture
     * caches and advances generation.
     */
    private var lastSheetVersion = 0
    private val drawingBounds = IntArray(4)
    /**
     * Display lists for drawings, keyed by sheet, index, pixel size and scale, so each zoom level
     * builds its own entries. The map is emptied once it exceeds 32 entries.
     */
    private val drawingCache = HashMap<String, DisplayList?>()
    /**
     * Both renderers get shape images through shapeBitmap, which decodes them asynchronously the
     * first time they are asked for.
     */
    private val drawingRenderer = PictureRenderer(null, { index: Int -> shapeBitmap(index) }, 25)
    /**
     * Same convention as pictureCache: a present null means no image, an absent key means not yet
     * requested.
     */
    private val shapeBitmaps = HashMap<Int, Bitmap?>()
    /**
     * Created lazily by postPictureTask and shut down in resetState.
     */
    private var picturesThread: HandlerThread? = null
    private var picturesHandler: Handler? = null
    /**
     * Keys whose decode is queued or running, so repeated frames do not queue the same decode
     * again; cleared when their result is bound.
     */
    private val pendingPictures = HashSet<Long>()
    private val pendingShapes = HashSet<Int>()
    /**
     * Incremented when caches are reset. A task result is applied only if this still equals the
     * value captured when the task was posted.
     */
    private var generation = 0
    private val pictureRenderer = PictureRenderer(null, { index: Int -> shapeBitmap(index) }, 29)
    /**
     * Per-picture vector display lists keyed like pictureCache. A stored null means the picture is
     * not vector data and is drawn through the bitmap path.
     */
    private val vectorPictures = HashMap<Long, DisplayList?>()

    /**
     * True when the current sheet reads right to left, which makes onDraw mirror the canvas and
     * the scrollbar move to the left edge. A live background workbook is asked natively; otherwise
     * the cached rightToLeft array answers, and an out-of-range sheet gives false.
     */
    internal val mirrored: Boolean
        get() {
            val workbook = currentWorkbook ?: return false
            val sheet = sheetIndex
            if (sheet < 0 || sheet >= workbook.rightToLeft.size) return false
            return if (workbook.background && !workbook.closed.get()) {
                SheetBridge.isSheetRightToLeft(sheet, workbook.nativeHandle)
            } else {
                workbook.rightToLeft[sheet]
            }
        }

    /**
     * Hit-tests in a fixed order: tab strip, top padding, row header, column header, then cells.
     * Screen coordinates become sheet pixels by removing the header and adding scroll: x = 146
     * with a 46 px header and scrollX 200 gives 300. Every path commits the pending edit before
     * selecting and then opens the sheet menu for the hit.
     */
    fun handleTap(x: Float, y: Float) {
        val headerWidth = rowHeaderWidth
        // Without an edit listener the tap is ignored completely, including taps on sheet tabs.
        val editListener = cellEditListener ?: return
        if (isInTabRow(y)) {
            // Tab starts are in strip coordinates, so the strip's scroll is added: tabScrollX 100
            // and a tap at x 40 test position 140.
            val tapX = x + tabScrollX
            for (index in sheetNameChars.indices) {
                val start = tabStarts[index]
                if (tapX in start..(start + tabWidths[index])) {
                    commitEdit()
                    setSheet(index)
                    (editListener as SheetEditHandler).showSheetMenu(this, HitTarget.SHEET, -1, -1)
                    return
                }
            }
            // A tap on empty strip space still commits and opens the sheet menu, without changing
            // the sheet.
            commitEdit()
            (editListener as SheetEditHandler).showSheetMenu(this, HitTarget.SHEET, -1, -1)
            return
        }
        val layout = cachedLayout ?: return
        // Taps in the top padding above the column header are ignored.
        if (y < insetTopPx) return
        val cellsTop = cellsTopPx
        // onDraw flips the cells and headers about the view's centre on right-to-left sheets.
        val x = if (mirrored) width - x else x
        val totalX = (x - headerWidth + scrollX).toInt()
        val totalY = (y - cellsTop + scrollY).toInt()
        commitEdit()
        when {
            x < headerWidth && y >= cellsTop -> {
                // findRow returns an index into the loaded window; negative results count as a
                // miss and select nothing, and getRowOffset maps a hit back to the sheet row.
                val rowIndex = layout.findRow(totalY)
                if (rowIndex >= 0) {
                    selectCell(layout.getRowOffset(rowIndex), selectedColumn)
                    (editListener as SheetEditHandler).showSheetMenu(this, HitTarget.ROW, selectedRow, selectedColumn)
                }
            }

            // A column-header tap keeps the current row and changes only the column.
            y < cellsTop && x >= headerWidth -> {
                val columnIndex = layout.findColumn(totalX)
                if (columnIndex >= 0) {
                    selectCell(selectedRow, layout.getColumnPosition(columnIndex))
                    (editListener as SheetEditHandler).showSheetMenu(this, HitTarget.COLUMN, selectedRow, selectedColumn)
                }
            }

            else -> {
                // A cell is selected only when both lookups hit the loaded window.
                val rowIndex = layout.findRow(totalY)
                val columnIndex = layout.findColumn(totalX)
                if (rowIndex >= 0 && columnIndex >= 0) {
                    selectCell(
                        layout.getRowOffset(rowIndex),
                        layout.getColumnPosition(columnIndex)
                    )
                    (editListener as SheetEditHandler).showSheetMenu(this, HitTarget.CELL, selectedRow, selectedColumn)
                }
            }
        }
    }

    /**
     * Works like handleTap but opens no menu. A tab switches sheet, the top-left corner is
     * ignored, and a cell starts editing in edit mode or is only selected otherwise. After any tap
     * in the cell area the viewer's onCellActivated runs, even when no cell was hit.
     */
    fun handleDoubleTap(x: Float, y: Float) {
        val headerWidth = rowHeaderWidth
        if (isInTabRow(y)) {
            val tapX = x + tabScrollX
            for (index in sheetNameChars.indices) {
                val start = tabStarts[index]
                if (tapX in start..(start + tabWidths[index])) {
                    commitEdit()
                    setSheet(index)
                    return
                }
            }
            return
        }
        val layout = cachedLayout ?: return
        val cellsTop = cellsTopPx
        if (y < insetTopPx) return
        // The header corner where the row and column headers meet has no target.
        if (x < headerWidth && y < cellsTop) return

        val totalX = (x - headerWidth + scrollX).toInt()
        val totalY = (y - cellsTop + scrollY).toInt()
        when {
            x < headerWidth -> {
                val rowIndex = layout.findRow(totalY)
                if (rowIndex >= 0) {
                    selectCell(layout.getRowOffset(rowIndex), selectedColumn)
                }
            }

            y < cellsTop -> {
                val columnIndex = layout.findColumn(totalX)
                if (columnIndex >= 0) {
                    selectCell(selectedRow, layout.getColumnPosition(columnIndex))
                }
            }

            else -> {
                val rowIndex = layout.findRow(totalY)
                val columnIndex = layout.findColumn(totalX)
                if (rowIndex >= 0 && columnIndex >= 0) {
                    // beginEdit commits any earlier edit itself, so no separate commit is needed
                    // on this path.
                    if (editMode) {
                        beginEdit(
                            row = layout.getRowOffset(rowIndex),
                            column = layout.getColumnPosition(columnIndex),
                            initial = null
                        )
                    } else {
                        selectCell(
                            row = layout.getRowOffset(rowIndex),
                            column = layout.getColumnPosition(columnIndex)
                        )
                    }
                }
                // The viewer is reached through the adapter's presenter; the callback is skipped
                // when no viewer is attached.
                listener?.let { adapter ->
                    val viewer = ((adapter as SheetListenerAdapter).presenter as SheetPresenter).viewer
                    if (viewer != null) (viewer as OfficeView).onCellActivated?.invoke()
                }
            }
        }
    }

    /**
     * Releases everything tied to the current workbook. Handlers are cleared and generation is
     * advanced before the caches are emptied, so results still queued on the main thread see a
     * changed generation and are dropped. Called from loadWorkbook and onDetachedFromWindow.
     */
    fun resetState() {
        mainHandler.removeCallbacks(flashScrollbarTask)
        synchronized(touchHelper) { touchHelper.b = 0 }
        renderHandler?.removeCallbacksAndMessages(null)
        renderHandler = null
        // quitSafely lets messages already due finish, and generation below makes their bound
        // results ignored.
        renderThread?.quitSafely()
        renderThread = null
        generation++
        pendingPictures.clear()
        pendingShapes.clear()
        picturesHandler?.removeCallbacksAndMessages(null)
        picturesHandler = null
        picturesThread?.quitSafely()
        picturesThread = null
        // Taken with the same lock onDraw uses while reading matches, so a draw never sees
        // half-reset state.
        synchronized(selectionState) {
            selectionState.words = SheetNavigator.EMPTY
            selectionState.index = -1
            selectionState.wrapped = false
        }
        pictureCache.clear()
        drawingCache.clear()
        vectorPictures.clear()
        lastSheetVersion = 0
        shapeBitmaps.clear()
        // An owned workbook is closed on the shared executor, not on the main thread. The lambda
        // captures the instance, so clearing the field right after does not affect the close.
        if (ownsWorkbook) {
            currentWorkbook?.let {
                OfficeSheetPager.EXECUTOR.execute {
                    it.close()
                }
            }
            currentWorkbook = null
        }
        // Cleared even when nothing was closed, so a later load decides ownership afresh.
        ownsWorkbook = false
        cachedLayout = null
        cachedSheetIndex = -1
    }

    /**
     * Selects the cell and then scrolls so it sits about a third of the way into the cell area: a
     * cell top at 900 px with a 600 px area gives scrollY 900 - 200 = 700. Negative coordinates
     * are clamped to 0, and when prepareSheet fails only the selection changes.
     */
    fun scrollToCell(row: Int, column: Int) {
        selectCell(row, column)
        val handledRow = max(0, row)
        val handledColumn = max(0, column)
        val workbook = currentWorkbook
        if (workbook != null && workbook.selectCell(sheetIndex, queryRows, queryCols)) {
            val scale = renderScale
            val cellWidth = (width - rowHeaderWidth).toInt()
            val cellHeight = readableHeightPx.toInt()
            if (cellWidth > 0 && cellHeight > 0) {
                // columnX and rowY return sheet units, so they are multiplied by renderScale to
                // get pixels before the third of the viewport is subtracted.
                val x = (SheetBridge.columnX(handledColumn, workbook.nativeHandle) * scale).roundToInt() - cellWidth / 3
                val y = (SheetBridge.rowY(handledRow, workbook.nativeHandle) * scale).roundToInt() - cellHeight / 3
                scrollTo(max(0, x), max(0, y))
            }
        }
        invalidate()
    }

    /**
     * The sheet is switched first because setSheet resets selection and scroll; scrolling
     * afterwards keeps the match visible.
     */
    fun applyPosition(match: SheetMatch?) {
        match ?: return
        if (match.sheet != sheetIndex) setSheet(match.sheet)
        scrollToCell(match.row, match.column)
    }

    /**
     * Puts the cell's top-left corner at the top-left of the cell area, then clamps so the result
     * stays within the scroll limits.
     */
    fun scrollToRowColumn(row: Int, column: Int) {
        val workbook = currentWorkbook ?: return
        if (!workbook.selectCell(sheetIndex, queryRows, queryCols)) return
        val scale = renderScale
        val x = (SheetBridge.columnX(max(0, column), workbook.nativeHandle) * scale).roundToInt()
        val y = (SheetBridge.rowY(max(0, row), workbook.nativeHandle) * scale).roundToInt()
        scrollTo(max(0, x), max(0, y))
        clampScroll()
        invalidate()
    }

    /**
     * Returns the sheet row and column at the top-left of the viewport. scrollY 600 at scale 2 is
     * sheet position 300, which rowAt converts to a row. Returns (0, 0) when no workbook is loaded
     * or the sheet cannot be prepared.
     */
    fun getNavigationState(): Pair<Int, Int> {
        val workbook = currentWorkbook ?: return Pair(0, 0)
        if (!workbook.selectCell(sheetIndex, queryRows, queryCols)) return Pair(0, 0)
        val scale = renderScale
        val row = SheetBridge.rowAt(max(0, (scrollY / scale).toInt()), workbook.nativeHandle)
        val column = SheetBridge.columnAt(max(0, (scrollX / scale).toInt()), workbook.nativeHandle)
        return Pair(row, column)
    }

    /**
     * resetState runs while the old ownsWorkbook flag is still in place, so a previous owned
     * workbook is closed before the new one is stored. Zoom goes back to 1 and the adapter is
     * told, and the tabs are measured for the new sheet names.
     */
    fun loadWorkbook(workbook: OfficeSheetPager?, ownsWorkbook: Boolean) {
        resetState()
        this.currentWorkbook = workbook
        this.ownsWorkbook = ownsWorkbook
        cachedLayout = null
        cachedSheetIndex = -1
        sheetIndex = 0
        selectedRow = 0
        selectedColumn = 0
        zoom = 1f
        listener?.let { (it as SheetListenerAdapter).applyScale(this, 1f) }
        scrollTo(0, 0)
        tabScrollX = 0f
        updateSheetTabs()
        flashScrollbar()
        lastTapTime = -1L
        // Background workbooks also get flashScrollbarTask posted to the main thread.
        if (workbook != null && workbook.background)
            mainHandler.post(flashScrollbarTask)
        invalidate()
    }

    /**
     * Sets style, colour, size and typeface on every shared paint. The grid colour goes through
     * themeColor so night mode tones it, while header and tab colours come straight from the
     * palette.
     */
    private fun applyPalette() {
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = false
        headerPaint.style = Paint.Style.FILL
        headerPaint.isAntiAlias = true
        gridLinePaint.color = themeColor(0xFFE1E3E6.toInt())
        gridLinePaint.strokeWidth = gridLineWidth
        gridLinePaint.style = Paint.Style.STROKE
        gridLinePaint.isAntiAlias = false
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = false
        selectionBorderPaint.color = palette.accent
        selectionBorderPaint.style = Paint.Style.STROKE
        selectionBorderPaint.strokeWidth = selectionStrokeWidth
        selectionBorderPaint.isAntiAlias = true
        cursorPaint.color = palette.accent
        cursorPaint.style = Paint.Style.FILL
        cursorPaint.isAntiAlias = true
        headerTextPaint.color = palette.textColor
        headerTextPaint.textSize = 11f * density
        headerTextPaint.textAlign = Paint.Align.CENTER
        headerTextPaint.typeface = regularTypeface
        headerSelectedTextPaint.color = palette.accent
        headerSelectedTextPaint.textSize = 11f * density
        headerSelectedTextPaint.textAlign = Paint.Align.CENTER
        headerSelectedTextPaint.typeface = boldTypeface
        tabTextPaint.color = palette.textColor
        tabTextPaint.textSize = 13f * density
        tabTextPaint.textAlign = Paint.Align.CENTER
        tabTextPaint.typeface = regularTypeface
        tabSelectedTextPaint.color = palette.accent
        tabSelectedTextPaint.textSize = 13f * density
        tabSelectedTextPaint.textAlign = Paint.Align.CENTER
        tabSelectedTextPaint.typeface = boldTypeface
        tooltipTextPaint.textAlign = Paint.Align.CENTER
        tooltipTextPaint.typeface = boldTypeface
        updateTextSizes()
    }

    /**
     * Sets scrollbar and tooltip sizes from density and the tooltip colours from the palette; the
     * tooltip text is sized in sp, so it follows the user's font scale.
     */
    private fun updateTextSizes() {
        thumbWidth = 14f * density
        thumbWidthActive = 20f * density
        scrollbarTouchWidth = 56f * density
        scrollbarInset = 4f * density
        minThumbHeight = 72f * density
        tooltipBackgroundPaint.color = palette.accent
        tooltipTextPaint.color = Color.WHITE
        tooltipTextPaint.textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                resources.displayMetrics
            )
        // Turning the scrollbar off ends any drag and hides the thumb, because getHighlightAlpha
        // then returns 0.
        if (!scrollbarStyle.enabled) {
            lastScrollTime = Long.MIN_VALUE
            dragging = false
        }
    }

    /**
     * Measures each sheet name with the bold selected-tab paint, so a tab keeps its width when it
     * becomes selected. Tabs are laid out left to right with tabGap before each and after the
     * last: with two tabs of widths w1 and w2, starts are gap and 2 * gap + w1, and tabsWidth is 3
     * * gap + w1 + w2. Called from loadWorkbook.
     */
    private fun updateSheetTabs() {
        val workbook = currentWorkbook
        if (workbook == null || workbook.sheetCount == 0) {
            sheetNameChars = emptyArray()
            tabWidths = FloatArray(0)
            tabStarts = FloatArray(0)
            tabsWidth = 0f
            return
        }
        sheetNameChars = Array(workbook.sheetCount)
        { workbook.sheetName(it).toCharArray() }
        tabWidths = FloatArray(workbook.sheetCount)
        tabStarts = FloatArray(workbook.sheetCount)
        var x = tabGap
        for (index in sheetNameChars.indices) {
            val name = sheetNameChars[index]
            val width = tabSelectedTextPaint.measureText(name, 0, name.size) + tabTextPadding * 2f
            tabWidths[index] = width
            tabStarts[index] = x
            x += width + tabGap
        }
        tabsWidth = x
    }

    /**
     * Brings the scroll position back into range after size, zoom or content changes.
     */
    fun clampScroll() {
        val x = scrollX.coerceIn(0, maxScrollX())
        val y = scrollY.coerceIn(0, maxScrollY())
        if (x != scrollX || y != scrollY) scrollTo(x, y)
    }

    /**
     * Allows scrolling 64 dp past the content, but never less than one viewport width. At density
     * 1, content 300 in a 1000 px view gives max(364 - 1000, 1000) = 1000, and content 5000 gives
     * 4064.
     */
    private fun maxScrollX(): Int {
        val contentWidth = contentWidth + (density * 64f).toInt()
        val viewWidth = (width - rowHeaderWidth).toInt()
        return max(0, max(contentWidth - viewWidth, viewWidth))
    }

    /**
     * The vertical limit follows the same rule, using the cell area between column header and tab
     * bar as the viewport.
     */
    private fun maxScrollY(): Int {
        val contentHeight = contentHeight + (density * 64f).toInt()
        val viewHeight = readableHeightPx.toInt()
        return max(0, max(contentHeight - viewHeight, viewHeight))
    }

    /**
     * Restarts the visible period and schedules a redraw when it ends, which starts the fade in
     * getHighlightAlpha.
     */
    fun flashScrollbar() {
        if (!scrollbarStyle.enabled) return
        lastScrollTime = SystemClock.uptimeMillis()
        postInvalidateDelayed(highlightFadeDelay)
    }

    /**
     * Alpha is 1 while dragging or within 2500 ms of the last scroll, then falls linearly over 300
     * ms. At 2650 ms it is 1 - 150 / 300 = 0.5, and from 2800 ms on it is 0.
     */
    fun getHighlightAlpha(): Float {
        if (dragging) return 1f
        if (lastScrollTime == Long.MIN_VALUE) return 0f
        val elapsed = SystemClock.uptimeMillis() - lastScrollTime
        if (elapsed < highlightFadeDelay) return 1f
        return (1f - (elapsed - highlightFadeDelay) / highlightFadeDuration.toFloat()).coerceIn(
            0f,
            1f
        )
    }

    /**
     * Clamps negatives to 0 and returns early when nothing changes, so the viewer is notified only
     * on a real move, together with whether the presenter supports selection.
     */
    fun selectCell(row: Int, column: Int) {
        val row = max(0, row)
        val column = max(0, column)
        if (row == selectedRow && column == selectedColumn) return
        selectedRow = row
        selectedColumn = column
        listener?.let { adapter ->
            val presenter = (adapter as SheetListenerAdapter).presenter as SheetPresenter
            val viewer = presenter.viewer
            if (viewer != null) {
                val hasSelection = presenter.capabilities.has(OfficeCapability.SELECTION)
                (viewer as OfficeView).updateSelectionState(hasSelection)
            }
        }
        invalidate()
    }

    /**
     * Clamps the index to existing sheets. The same sheet with a cached layout is a no-op;
     * otherwise selection and scroll reset to the top-left and the viewer is told the new page and
     * an empty selection.
     */
    fun setSheet(index: Int) {
        val workbook = currentWorkbook ?: return
        val index = index.coerceIn(0, max(0, workbook.sheetCount - 1))
        if (index == sheetIndex && cachedLayout != null) return
        sheetIndex = index
        cachedLayout = null
        cachedSheetIndex = -1
        selectedRow = 0
        selectedColumn = 0
        scrollTo(0, 0)
        listener?.let { adapter ->
            val presenter = (adapter as SheetListenerAdapter).presenter as SheetPresenter
            presenter.viewer?.let { (it as OfficeView).setCurrentPage(index) }
            presenter.viewer?.let { (it as OfficeView).updateSelectionState(false) }
        }
        invalidate()
    }

    /**
     * When tabs are hidden the band has zero height, so this is always false.
     */
    fun isInTabRow(y: Float) = y >= tabTopPx && y < tabTopPx + tabHeightPx

    /**
     * Maps the finger to scrollY. The thumb's height is the viewport's share of viewport plus
     * range, at least minThumbHeight: a 500 px track, a 600 px viewport and a range of 5400 give
     * 50, raised to 72 at density 1. The finger's place along the remaining 428 px of travel sets
     * the scroll: 214 gives half of 5400, so 2700.
     */
    fun dragScrollbar(eventY: Float) {
        val viewportHeight = readableHeightPx.toInt()
        val maxScroll = maxScrollY()
        val trackTop = cellsTopPx + scrollbarInset
        val trackHeight = tabTopPx - scrollbarInset - trackTop
        val thumbHeight = if (trackHeight <= 0f) 0f else if (maxScroll <= 0) trackHeight else
            (trackHeight * (viewportHeight.toDouble() / (viewportHeight + maxScroll))).toFloat()
                .coerceIn(min(minThumbHeight, trackHeight), trackHeight)
        val value = eventY - dragOffset - trackTop
        val travel = trackHeight - thumbHeight
        val y = if (maxScroll <= 0 || travel <= 0f) 0 else
            ((value / travel).coerceIn(
                0f,
                1f
            ).toDouble() * maxScroll).roundToInt().coerceIn(0, maxScroll)
        if (y != scrollY) scrollTo(scrollX, y)
        flashScrollbar()
        postInvalidateOnAnimation()
    }

    /**
     * Moves editing from the edited cell, not the selection, by the given deltas. It commits
     * first, scrolls the target into view, then opens it; beginEdit does nothing outside edit
     * mode.
     */
    fun moveSelection(deltaRow: Int, deltaColumn: Int) {
        val row = editRow
        val column = editCol
        commitEdit()
        val nextRow = max(0, row + deltaRow)
        val nextColumn = max(0, column + deltaColumn)
        scrollToCell(nextRow, nextColumn)
        beginEdit(nextRow, nextColumn, null)
    }

    /**
     * editing is cleared before anything else, so nested calls return at once. The cell is written
     * only when the text changed and an edit listener exists. After a successful write of text
     * such as "=A1", the formula notice is shown once per presenter; a lone "=" does not trigger
     * it.
     */
    fun commitEdit() {
        if (!editing) return
        editing = false
        val value = editorText.toString()
        // Composition spans left by the keyboard are stripped so the next edit starts from plain
        // text.
        BaseInputConnection.removeComposingSpans(editorText)
        invalidate()
        if (value != originalText) {
            val editListener = cellEditListener ?: return
            val row = editRow
            val column = editCol
            val presenter = (editListener as SheetEditHandler).presenter as SheetPresenter
            val result = SheetPresenter.writeCell(presenter, 0, sheetIndex, row, column, value)
            // Formulas are stored as typed; warn once that they are not evaluated.
            if (result == CellEditResult.DONE && value.length > 1 && value.startsWith("=") && !presenter.formulaWarningShown) {
                presenter.formulaWarningShown = true
                val presenterContext = presenter.context
                if (presenterContext != null) {
                    Toast.makeText(
                        presenterContext,
                        R.string.office_sheet_formulas_not_calculated,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Every attempted write is reported to the presenter, whatever its result.
            presenter.reportEditResult(result)
        }
    }

    /**
     * The earlier edit is committed before selectCell moves on, so its text goes to its own cell.
     * The cell text is read from native code under the workbook's lock; a zero handle gives empty
     * text. A non-null initial replaces what is shown, so a typed character starts from "" and
     * overwrites the cell, and the caret is placed at the end.
     */
    private fun beginEdit(row: Int, column: Int, initial: String?) {
        if (!editMode) return
        commitEdit()
        selectCell(row, column)
        if (cellEditListener == null) return
        editRow = max(0, row)
        editCol = max(0, column)
        val workbook = workbook
        val text: String? = if (workbook != null) {
            val sheet = sheetIndex
            synchronized(workbook) {
                val handle = workbook.nativeHandle
                (if (handle == 0L) null else SheetBridge.cellText(sheet, editRow, editCol, handle)) ?: ""
            }
        } else {
            null
        }
        originalText = text ?: ""
        editorText.replace(0, editorText.length, initial ?: originalText)
        Selection.setSelection(editorText, editorText.length)
        editing = true
        // Focus followed by restartInput makes the keyboard drop its previous state and read the
        // new text and selection from onCreateInputConnection.
        requestFocus()
        getInputMethodManager()?.restartInput(this)
        getInputMethodManager()?.showSoftInput(this, 0)
        invalidate()
    }

    /**
     * "input_method" is the system service name for InputMethodManager; a missing service yields
     * null and callers skip the call.
     */
    fun getInputMethodManager(): InputMethodManager? =
        context.getSystemService("input_method") as? InputMethodManager

    /**
     * The keyboard treats the view as a text editor only while a cell is open for editing.
     */
    override fun onCheckIsTextEditor() = editMode && editing

    /**
     * No input connection outside edit mode. Text is plain with no suggestions, the action key is
     * Next, and fullscreen and extract UI are turned off so the sheet stays visible. The initial
     * selection is copied from editorText's spans.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        if (!editMode) return null
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        outAttrs.imeOptions =
            EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        outAttrs.initialSelStart = Selection.getSelectionStart(editorText)
        outAttrs.initialSelEnd = Selection.getSelectionEnd(editorText)
        return EditorInputConnection(this)
    }

    /**
     * Stops the background threads and closes an owned workbook once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        resetState()
        super.onDetachedFromWindow()
    }

    /**
     * Enter moves down one cell while editing or opens the selected cell. Escape clears editing
     * without writing, so the typed text is discarded. Tab opens the cell if needed and moves
     * right, or left with Shift; opening an unchanged cell and moving on writes nothing because
     * the text still equals originalText.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!editMode) return super.onKeyDown(keyCode, event)
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                if (editing) moveSelection(1, 0) else beginEdit(
                    selectedRow,
                    selectedColumn,
                    null
                )
                return true
            }

            KeyEvent.KEYCODE_ESCAPE -> {
                if (editing) {
                    editing = false
                    invalidate()
                }
                return true
            }

            KeyEvent.KEYCODE_TAB -> {
                if (!editing) beginEdit(selectedRow, selectedColumn, null)
                moveSelection(0, if (event.isShiftPressed) -1 else 1)
                return true
            }

            KeyEvent.KEYCODE_DEL -> {
                // Deletes the selected range, or one code point before the caret, so a surrogate
                // pair is removed whole: with the caret at 5 after a two-unit character,
                // offsetByCodePoints gives 3.
                if (!editing) return super.onKeyDown(keyCode, event)
                val end = Selection.getSelectionEnd(editorText)
                val start = Selection.getSelectionStart(editorText)
                if (start != end) editorText.delete(min(start, end), max(start, end)) else if (end > 0) editorText.delete(
                    Character.offsetByCodePoints(editorText, end, -1),
                    end
                )
                invalidate()
                return true
            }

            else -> {
                // unicodeChar is 0 for keys that produce no character, and control characters are
                // left to the default handling.
                val character = event.unicodeChar
                if (character == 0 || Character.isISOControl(character)) return super.onKeyDown(
                    keyCode,
                    event
                )
                // The first printable key starts editing with empty text, so typing replaces the
                // cell's content rather than appending to it.
                if (!editing) beginEdit(selectedRow, selectedColumn, "")
                val selection = Selection.getSelectionEnd(editorText).coerceIn(0, editorText.length)
                editorText.insert(selection, String(Character.toChars(character)))
                invalidate()
                return true
            }
        }
    }

    /**
     * The scroll limits depend on content size known only from a layout, so clamping waits until
     * one exists.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (cachedLayout != null) {
            clampScroll()
        }
        invalidate()
    }

    /**
     * State of another type goes to the default handling. Otherwise the layout is dropped so the
     * next draw reads a window at the restored zoom and scroll; the scroll is clamped once that
     * layout is built.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is OfficeViewSavedState) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.superState)
        sheetIndex = state.sheetIndex
        selectedRow = state.rowIndex
        selectedColumn = state.columnIndex
        zoom = state.zoom
        listener?.let { (it as SheetListenerAdapter).applyScale(this, zoom) }
        tabScrollX = state.tabScrollX
        cachedLayout = null
        cachedSheetIndex = -1
        scrollTo(state.scrollX, state.scrollY)
        invalidate()
    }

    /**
     * Saves sheet, selection, zoom and both scroll offsets, the same fields onRestoreInstanceState
     * reads back.
     */
    override fun onSaveInstanceState(): Parcelable {
        return OfficeViewSavedState(super.onSaveInstanceState()).also {
            it.sheetIndex = sheetIndex
            it.rowIndex = selectedRow
            it.columnIndex = selectedColumn
            it.zoom = zoom
            it.scrollX = scrollX
            it.scrollY = scrollY
            it.tabScrollX = tabScrollX
        }
    }

    /**
     * Only vertical movement flashes the scrollbar, since it tracks rows only.
     */
    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        if (top != oldTop) flashScrollbar()
    }

    /**
     * A new size changes how many rows and columns are visible, so the next frame reads a new
     * window.
     */
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        cachedLayout = null
        cachedSheetIndex = -1
    }

    /**
     * The scrollbar gets the first chance at each event. A down event counts only while the thumb
     * is visible and inside the rail: the touch strip on the right edge, or the left edge when
     * mirrored, between the track's ends. While dragging, all events are consumed and the parent
     * may not intercept; otherwise both gesture detectors receive the event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (getHighlightAlpha() > 0f && updateScrollbarThumb()) {
                val inRail =
                    if (mirrored) event.x <= scrollbarTouchWidth else event.x >= width - scrollbarTouchWidth
                val top = cellsTopPx + scrollbarInset
                val bottom = tabTopPx - scrollbarInset
                if (inRail && event.y in top..bottom) {
                    scroller.forceFinished(true)
                    dragging = true
                    // Grabbing the thumb keeps the finger's offset from its top; pressing
                    // elsewhere on the rail centres the thumb under the finger.
                    dragOffset =
                        if (event.y in scrollbarThumbRect.top..scrollbarThumbRect.bottom) event.y - scrollbarThumbRect.top else scrollbarThumbRect.height() / 2f
                    parent?.requestDisallowInterceptTouchEvent(true)
                    dragScrollbar(event.y)
                    handled = true
                }
            }

            MotionEvent.ACTION_MOVE -> if (dragging) {
                dragScrollbar(event.y)
                handled = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                flashScrollbar()
                invalidate()
                handled = true
            }

            else -> handled = dragging
        }
        // Returns before the detectors, so they never see events belonging to a drag.
        if (handled) {
            return true
        }

        // Both detectors are called before the results are combined, so neither is skipped and
        // each sees the whole event stream, even during a pinch.
        val scaled = scaleDetector.onTouchEvent(event)
        val gestured = gestureDetector.onTouchEvent(event)

        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // performClick runs on every lift so accessibility click handling sees the tap.
            super.performClick()
        }

        return scaled || gestured || super.onTouchEvent(event)
    }

    /**
     * Keeps the sheet point under the focus fixed. With scrollX 0, focus 146, header 46 and scale
     * 1, the point is at 100; at scale 2 the new scrollX is 200 - 146 + 46 = 100, so the point
     * stays at 146 on screen. The changed scale also makes onDraw read a new window.
     */
    private inline fun zoomAt(scale: Float, focusX: Float, focusY: Float) {
        val next = scale.coerceIn(minUserZoom, maxUserZoom)
        if (next == zoom) return
        val oldWorldX = scrollX + focusX - rowHeaderWidth
        val worldX = oldWorldX / renderScale
        val cellsTop = cellsTopPx
        val worldY = (scrollY + focusY - cellsTop) / renderScale
        zoom = next
        val newScale = renderScale
        scrollTo(
            (worldX * newScale - focusX + rowHeaderWidth).roundToInt(),
            (worldY * newScale - focusY + cellsTop).roundToInt()
        )
        clampScroll()
        invalidate()
        listener?.let { (it as SheetListenerAdapter).applyScale(this, zoom) }
    }

    /**
     * Computes the thumb rectangle and reports whether a scrollbar should show. None shows while
     * the style is off, no workbook is loaded, the viewport is empty, or the range is under twice
     * the viewport: a 600 px area needs maxScrollY of at least 1200. The thumb moves in proportion
     * to scroll and widens while dragging.
     */
    private fun updateScrollbarThumb(): Boolean {
        val types = readableHeightPx.toInt()
        val offsets = maxScrollY()
        if (!scrollbarStyle.enabled || currentWorkbook == null || types <= 0 || offsets < max(
                1,
                types
            ) * 2
        ) return false
        val trackTop = cellsTopPx + scrollbarInset
        val trackHeight = tabTopPx - scrollbarInset - trackTop
        if (trackHeight <= 0f) return false
        val thumbHeight = if (trackHeight <= 0f) 0f else if (offsets <= 0) trackHeight else
            (trackHeight * (types.toDouble() / (types + offsets))).toFloat()
                .coerceIn(min(minThumbHeight, trackHeight), trackHeight)
        val current = scrollY.coerceIn(0, offsets)
        val top =
            trackTop + if (offsets <= 0 || thumbHeight >= trackHeight) 0f else ((trackHeight - thumbHeight) * (current.toDouble() / offsets)).toFloat()
        val thickness = if (dragging) thumbWidthActive else thumbWidth
        // The thumb is placed on the left edge for mirrored sheets here, because onDraw draws the
        // scrollbar after the mirroring transform has been restored.
        val left = if (mirrored) scrollbarInset else width - scrollbarInset - thickness
        val right = left + thickness
        scrollbarThumbRect.set(left, top, right, top + thumbHeight)
        return true
    }

    /**
     * Draws the thumb at the fade alpha, at 86% of it while idle. While dragging it also shows a
     * tooltip with the one-based number of the top visible row. It keeps requesting frames until
     * the fade has finished.
     */
    private fun drawScrollIndicator(canvas: Canvas, workbook: OfficeSheetPager) {
        val alpha = getHighlightAlpha()
        if (alpha <= 0f || !updateScrollbarThumb()) return
        val corner = scrollbarThumbRect.width() / 2f
        scrollbarPaint.color = palette.accent
        scrollbarPaint.alpha = (Color.alpha(scrollbarPaint.color) * alpha * (if (dragging) 1f else 0.86f)).toInt()
        canvas.drawRoundRect(scrollbarThumbRect, corner, corner, scrollbarPaint)
        if (dragging) {
            val row = SheetBridge.rowAt(max(0, (scrollY / renderScale).toInt()), workbook.nativeHandle)
            // value is the one-based row and extraDigits ends up as its digit count minus one. For
            // row 12345 that is 4, so the number part is 4 + 1 + 4 / 3 = 6 characters, "12,345";
            // 999 has 2 extra digits and gets no separator.
            var value = max(0, row + 1)
            var rest = value
            var extraDigits = 0
            while (true) {
                rest /= 10
                if (rest <= 0) break
                extraDigits++
            }
            var fullLength = rowLabel.length + extraDigits + 1 + extraDigits / 3
            if (fullLength <= rowNumberChars.size) {
                rowLabel.toCharArray(rowNumberChars, 0, 0, rowLabel.length)
                var write = fullLength - 1
                var place = 0
                while (true) {
                    // Digits are written right to left with a separator every three places.
                    if (place > 0 && place % 3 == 0) rowNumberChars[write--] = ','
                    rowNumberChars[write--] = ('0'.code + value % 10).toChar()
                    value /= 10
                    place++
                    if (value <= 0) break
                }
            } else {
                // A label longer than the buffer is replaced by an empty string, so only the pill
                // is drawn.
                fullLength = 0
            }
            val textWidth = tooltipTextPaint.measureText(rowNumberChars, 0, fullLength)
            val padding = tooltipTextPaint.textSize * 0.85f
            val tooltipHeight = tooltipTextPaint.textSize * 2.5f
            val tooltipWidth = textWidth + padding * 2f
            val gap = 12f * density
            // The tooltip sits 12 dp on the side of the thumb that faces the cells, vertically
            // centred on the thumb but kept between the column header and the tab bar.
            val left = if (mirrored) scrollbarThumbRect.right + gap else scrollbarThumbRect.left - gap - tooltipWidth
            val top = (scrollbarThumbRect.centerY() - tooltipHeight / 2f).coerceIn(
                cellsTopPx,
                max(cellsTopPx, tabTopPx - tooltipHeight)
            )
            tooltipRect.set(left, top, left + tooltipWidth, top + tooltipHeight)
            canvas.drawRoundRect(tooltipRect, tooltipHeight / 2f, tooltipHeight / 2f, tooltipBackgroundPaint)
            canvas.drawText(
                rowNumberChars,
                0,
                fullLength,
                tooltipRect.centerX(),
                tooltipRect.centerY() - (tooltipTextPaint.descent() + tooltipTextPaint.ascent()) / 2f,
                tooltipTextPaint
            )
        }
        // Nothing else invalidates during the fade, so the indicator schedules the next frame
        // itself.
        if (alpha < 1f) postInvalidateOnAnimation()
    }

    /**
     * Advances a running fling. Each step is clamped and another frame requested until the
     * scroller reports it has finished.
     */
    override fun computeScroll() {
        if (!scroller.computeScrollOffset()) return
        scrollTo(scroller.currX, scroller.currY)
        clampScroll()
        postInvalidateOnAnimation()
    }

    /**
     * Turns a freshly read layout buffer into draw-ready arrays: decoded text, one paint per
     * style, each cell's run range, and each cell's fitted width and character count. The text
     * pass in onDraw reads only these arrays for sizes and counts. Style and run records are 24
     * bytes each; a style holds its fill colour at 0, text colour at 4, size at 8, alignments at
     * 14 and 15, border index at 16 and indent at 20.
     */
    private fun prepareLayout(layout: SheetViewportReader) {
        val shared = textChars
        val totalChars = layout.textLength
        val stylesOffset = layout.stylesOffset
        val styleCount = layout.styleCount
        val box = layout.buffer
        val cellCount = layout.cellCount

        if (shared.size < totalChars) {
            // Rounds up to a power of two: 1500 becomes 1499, whose highest bit is 1024, shifted
            // to 2048; exactly 1024 stays 1024; 1 becomes 2.
            textChars = CharArray(max(1, totalChars - 1).takeHighestOneBit() shl 1)
        }

        val charsArray = textChars
        val textOffset = layout.textOffset
        val textLength = layout.textLength

        // Cell text is stored as little-endian UTF-16 inside the layout buffer.
        if (textLength != 0) {
            require(charsArray.size >= textLength) { "destination holds ${charsArray.size}, text needs $textLength" }

            // A duplicate is used so the position and limit changes leave the shared buffer
            // untouched. The limit stops at textOffset plus two bytes per character.
            val source = box.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            (source as Buffer).position(textOffset)
            (source as Buffer).limit(textLength * 2 + textOffset)
            // slice() always returns a big-endian buffer, so little-endian order has to be set
            // again before the chars are read.
            source.slice().order(ByteOrder.LITTLE_ENDIAN)
                .asCharBuffer()
                .get(charsArray, 0, textLength)
        }
        // Existing Paint objects are copied into the larger array so they are reused. ascents and
        // descents are replaced outright because the loop below refills them for every style.
        if (stylePaints.size < styleCount) {
            val grownSize = max(1, styleCount - 1).takeHighestOneBit() shl 1
            val grown = arrayOfNulls<Paint>(grownSize)
            System.arraycopy(stylePaints, 0, grown, 0, stylePaints.size)
            stylePaints = grown
            ascents = FloatArray(grownSize)
            descents = FloatArray(grownSize)
        }
        for (index in 0 until styleCount) {
            val paint = stylePaints[index]
                ?: Paint(Paint.ANTI_ALIAS_FLAG).also { stylePaints[index] = it }
            // Style flag bits: 1 bold and 2 italic (through pickTypeface), 4 underline, 8
            // strike-through; onDraw also reads 0x20 for a fill and 0x40 and 0x80 for text
            // direction.
            val status = layout.getStyleFlags(index)
            val record = index * 24 + stylesOffset
            paint.color = themeColor(box.getInt(record + 4))
            paint.textSize = max(1f, box.getFloat(record + 8))
            paint.typeface = pickTypeface(status)
            paint.isUnderlineText = status and 4 != 0
            paint.isStrikeThruText = status and 8 != 0
            paint.textAlign = Paint.Align.LEFT
            ascents[index] = paint.ascent()
            descents[index] = paint.descent()
        }
        // Only a first index and a count are kept per cell, so the runs of a cell are expected to
        // sit next to each other. Runs for cells [3, 3, 5] give cell 3 start 0 and count 2, and
        // cell 5 start 2 and count 1; runs naming cells outside the window are ignored.
        if (runStarts.size < cellCount) {
            val grown = max(1, cellCount - 1).takeHighestOneBit() shl 1
            runStarts = IntArray(grown)
            runCounts = IntArray(grown)
        }
        // Only the first cellCount entries are reset; entries beyond that are left as they are and
        // never read for this layout.
        runCounts.fill(0, 0, cellCount)
        for (run in 0 until layout.runCount) {
            val cell = box.getInt(run * 24 + layout.runsOffset)
            if (cell in 0 until cellCount) {
                if (runCounts[cell] == 0) runStarts[cell] = run
                runCounts[cell]++
            }
        }
        if (textWidths.size < cellCount) {
            val grown = max(1, cellCount - 1).takeHighestOneBit() shl 1
            textWidths = FloatArray(grown)
            textFitCounts = IntArray(grown)
        }
        for (index in 0 until cellCount) {
            val offset = layout.getTextStart(index)
            val count = layout.getTextEnd(index) - offset
            var fittedWidth = 0f
            if (count <= 0) {
                textFitCounts[index] = 0
                textWidths[index] = 0f
                continue
            }
            val style = layout.getCellStyle(index)
            val paint = stylePaints[style]
            // A missing style paint hides the cell's text by setting its visible count to 0.
            if (paint == null) {
                textFitCounts[index] = 0
                continue
            }
            val merge = layout.getCellMerge(index)
            val cellWidth =
                if (merge >= 0 && merge < layout.mergeCount) layout.getMergeWidth(merge) else layout.getCellWidth(index)
            // Alignment 1 centres and 2 right-aligns, matching the text pass. Centred text may
            // borrow twice the smaller empty side so it stays centred: 40 px free on the left and
            // 100 px on the right give 80. Right-aligned text borrows leftwards and everything
            // else rightwards.
            val align = box.get(style * 24 + stylesOffset + 14).toInt() and 0xff
            // Room a cell may borrow from its empty neighbours, depending on alignment.
            val overflow = when (align) {
                1 -> min(layout.getOverflowLeft(index), layout.getOverflowRight(index)) * 2
                2 -> layout.getOverflowLeft(index)
                else -> layout.getOverflowRight(index)
            }
            // With no room to borrow, the padding is taken on both sides: a 100 px cell at density
            // 1 leaves 100 - 12 = 88 px for text.
            var padding = cellTextPadding
            if (overflow <= 0) padding *= 2f
            val available = (cellWidth + overflow).toFloat() - padding
            if (available <= 0f) {
                textFitCounts[index] = 0
                textWidths[index] = 0f
            } else if (runCounts[index] > 0) {
                textFitCounts[index] = count
                val runTextStart = layout.getTextStart(index)
                val runTextLength = layout.getTextEnd(index) - runTextStart
                val firstRun = runStarts[index]
                val endRun = runCounts[index] + firstRun
                for (run in firstRun until endRun) {
                    val startt = layout.getTextRunStart(run)
                    val endt = min(layout.getTextRunEnd(run), runTextLength)
                    if (endt > startt) {
                        applyCellPaint(layout, run)
                        fittedWidth = measurePaint.measureText(textChars, runTextStart + startt, endt - startt) + fittedWidth
                    }
                }
                textWidths[index] = fittedWidth
            } else {
                // Plain text is kept whole when it fits. Otherwise breakText counts how many
                // characters fit in the available width, and only those are measured and drawn.
                val width = paint.measureText(textChars, offset, count)
                if (width <= available) {
                    textFitCounts[index] = count
                    textWidths[index] = width
                } else {
                    val fit = paint.breakText(textChars, offset, count, available, null)
                    textFitCounts[index] = fit
                    if (fit > 0) fittedWidth = paint.measureText(textChars, offset, fit)
                    textWidths[index] = fittedWidth
                }
            }
        }
    }

    /**
     * Sets measurePaint from a run record: colour at 12, size at 16 (at least 1), and typeface and
     * decorations from the run flags, using the same bits as style flags.
     */
    private fun applyCellPaint(layout: SheetViewportReader, run: Int) {
        val cellStyleId = layout.getRunFlags(run)
        val boxd = layout.buffer
        val off = run * 24 + layout.runsOffset
        val paint = measurePaint
        paint.color = themeColor(boxd.getInt(off + 12))
        paint.textSize = max(1f, boxd.getFloat(off + 16))
        paint.typeface = pickTypeface(cellStyleId)
        paint.isUnderlineText = cellStyleId and 4 != 0
        paint.isStrikeThruText = cellStyleId and 8 != 0
        paint.textAlign = Paint.Align.LEFT
    }

    /**
     * In night mode document colours are passed through ColorUtils.tonalColor; otherwise they are
     * used as stored.
     */
    private fun themeColor(color: Int) =
        if (nightContent) ColorUtils.tonalColor(color) else color

    /**
     * Runs build on the pictures thread and bind on the main thread. The generation captured at
     * posting must still match when bind runs, so results from before a reset or a content change
     * are dropped. The thread is created on first use and then shared by all later tasks.
     */
    private fun postPictureTask(build: () -> Any?, bind: (Any?) -> Unit) {
        val taskGeneration = generation
        var handler = picturesHandler
        if (handler == null) {
            val thread = HandlerThread("office-sheet-pictures")
            thread.start()
            picturesThread = thread
            handler = Handler(thread.looper)
            picturesHandler = handler
        }
        handler.post {
            val data = build()
            mainHandler.post {
                if (generation == taskGeneration) bind(data)
            }
        }
    }

    /**
     * Called by the picture renderers while drawing. It returns a cached shape bitmap, or null
     * while a decode is pending or when there is no image. On the first miss the bytes and extent
     * are read now and decoded in the background at the current renderScale; the redraw after
     * binding then finds the bitmap.
     */
    fun shapeBitmap(index: Int): Bitmap? {
        if (shapeBitmaps.containsKey(index)) return shapeBitmaps[index]
        if (pendingShapes.contains(index)) return null
        val bytes = currentWorkbook?.let { SheetBridge.shapeImage(index, it.nativeHandle) }
        if (bytes == null) {
            shapeBitmaps[index] = null
            return null
        }

        val extent = currentWorkbook?.let { SheetBridge.shapeImageExtent(index, it.nativeHandle) }
        val scale = renderScale

        pendingShapes.add(index)
        postPictureTask({
            // A missing extent gives 0 by 0; decodeImage then still produces at least a 1 px
            // raster for metafiles, and other formats ignore the size.
            val extentWidth = extent?.getOrNull(0) ?: 0
            val extentHeight = extent?.getOrNull(1) ?: 0
            decodeImage((extentWidth * scale).toInt(), (extentHeight * scale).toInt(), bytes)
        }) { result ->
            pendingShapes.remove(index)
            shapeBitmaps[index] = result as Bitmap?
            invalidate()
        }
        stats.allocationsInDraw++

        return null
    }

    /**
     * Edge style codes 2, 5 and 8 are drawn at least 2 px wide (1.5 dp on denser screens); every
     * other nonzero code uses the grid line width.
     */
    private inline fun borderWidth(index: Int) = when (index) {
        2, 5, 8 -> max(
            2f,
            density * 1.5f
        )

        else -> gridLineWidth
    }

    /**
     * Each frame reuses or rebuilds the viewport, then draws in layers from back to front: grid,
     * fills, find highlights, borders, text, pictures, drawings, selection and editor inside the
     * clipped cell area, then headers, tabs and scrollbar. Layout coordinates are sheet pixels at
     * renderScale.
     */
    override fun onDraw(canvas: Canvas) {
        stats.frameCount += 1L
        stats.allocationsInDraw = 0
        canvas.drawColor(themeColor(Color.WHITE))
        val workbook = currentWorkbook
        if (workbook == null || workbook.sheetCount == 0) return
        val headerWidth = rowHeaderWidth
        val scale = renderScale
        val current = cachedLayout

        // The cached viewport is reused while it still covers everything on screen.
        var reusable = false
        // Reuse needs the same sheet and scale, and the visible rows and columns must lie inside
        // the window with one spare row or column on each side unless the window already reaches
        // the sheet's edge. With window rows 0 to 29, a last visible index of 28 is covered and 29
        // forces a rebuild, unless every row is already loaded.
        if (current != null && cachedSheetIndex == sheetIndex && cachedScale == scale) {
            val viewWidth = (width - headerWidth).toInt()
            val viewHeight = (height - cellsTopPx).toInt()
            val firstVisibleRow = current.findRow(scrollY)
            val columns = current.columnCount
            val lastVisibleRow = current.findRow(scrollY + viewHeight)
            val firstVisibleColumn = current.findColumn(scrollX)
            val lastVisibleColumn = current.findColumn(scrollX + viewWidth)
            val rows = current.rowCount
            val rowsBottom = if (rows == 0) 0 else current.getRowStart(rows - 1) + current.getRowHeight(rows - 1)
            val columnsRight =
                if (columns == 0) 0 else current.getColumnStart(columns - 1) + current.getColumnSpan(columns - 1)
            val allRowsLoaded = rowsBottom >= current.totalHeight
            val allColumnsLoaded = columnsRight >= current.totalWidth
            val topCovered = !(firstVisibleRow < 1 && (current.firstRow != 0 || firstVisibleRow < 0))
            val bottomCovered = (lastVisibleRow >= 0 && lastVisibleRow <= rows - 2) ||
                    (allRowsLoaded && scrollY + viewHeight <= rowsBottom)
            val leftCovered = !(firstVisibleColumn < 1 && (current.firstColumn != 0 || firstVisibleColumn < 0))
            val rightCovered = (lastVisibleColumn >= 0 && lastVisibleColumn <= columns - 2) ||
                    (allColumnsLoaded && scrollX + viewWidth <= columnsRight)
            reusable = topCovered && bottomCovered && leftCovered && rightCovered
        }
        if (!reusable) {
            // A failed prepareSheet drops the layout, and the frame ends after the background.
            if (!workbook.selectCell(sheetIndex, queryRows, queryCols)) {
                cachedLayout = null
            } else {
                val viewWidth = width - headerWidth
                val viewHeight = height - cellsTopPx
                if (viewWidth > 0f && viewHeight > 0f) {
                    // Scroll pixels become sheet units by dividing by scale, native code maps them
                    // to rows and columns, and six extra are added on each side: scrollY 1200 at
                    // scale 2 is position 600, and if that is row 30 the window starts at row 24.
                    val topY = (scrollY / scale).toInt()
                    val bottomY = ((scrollY + viewHeight) / scale).toInt()
                    val leftX = (scrollX / scale).toInt()
                    val rightX = ((scrollX + viewWidth) / scale).toInt()
                    val firstRow = max(0, SheetBridge.rowAt(max(0, topY), workbook.nativeHandle) - 6)
                    val lastRow = SheetBridge.rowAt(max(0, bottomY), workbook.nativeHandle) + 6
                    val firstColumn = max(0, SheetBridge.columnAt(max(0, leftX), workbook.nativeHandle) - 6)
                    val lastColumn = SheetBridge.columnAt(max(0, rightX), workbook.nativeHandle) + 6
                    val readStart = System.nanoTime()
                    val sheet = sheetIndex
                    val rowSpan = lastRow - firstRow + 1
                    val columnSpan = lastColumn - firstColumn + 1
                    val handle = workbook.nativeHandle
                    // A zero handle marks a closed workbook, so no read is attempted.
                    val layout = if (handle == 0L) null else SheetBridge.readViewport(
                        handle,
                        sheet,
                        firstRow,
                        firstColumn,
                        rowSpan,
                        columnSpan,
                        scale
                    )
                    if (layout == null) {
                        cachedLayout = null
                    } else {
                        // Records native read and preparation times and keeps the worst sum seen.
                        stats.nativeNanos = System.nanoTime() - readStart
                        cachedLayout = layout
                        cachedScale = scale
                        cachedSheetIndex = sheetIndex
                        contentWidth = layout.totalWidth
                        contentHeight = layout.totalHeight
                        stats.layoutCount += 1L
                        stats.cellCount = layout.cellCount
                        val prepareStart = System.nanoTime()
                        prepareLayout(layout)
                        val prepareNanos = System.nanoTime() - prepareStart
                        stats.prepareNanos = prepareNanos
                        val totalNanos = stats.nativeNanos + prepareNanos
                        if (totalNanos > stats.maxFrameNanos) stats.maxFrameNanos = totalNanos
                        val tag = debugLogTag
                        if (tag != null) Log.i(tag, stats.toString())
                        // The new totals can shrink the scroll range, so the position is clamped
                        // as soon as they are known.
                        clampScroll()
                    }
                }
            }
        }

        val layout = cachedLayout ?: return
        val insetTop = insetTopPx
        val cellsTop = cellsTopPx
        val viewBottom = height.toFloat()
        val originX = scrollX.toFloat()
        val originY = scrollY.toFloat()
        // The View has already offset the canvas by the scroll, so translating by the scroll
        // returns to screen coordinates. The mirror save flips everything about the view's centre
        // for right-to-left sheets. The next save clips to the cell area and translates so layout
        // pixels land at their screen positions.
        val outerSave = canvas.save()
        canvas.translate(originX, originY)
        val mirrorSave = canvas.save()
        if (mirrored) {
            canvas.scale(-1f, 1f, width / 2f, 0f)
        }
        canvas.save()
        canvas.clipRect(headerWidth, cellsTop, width.toFloat(), viewBottom)
        canvas.translate(headerWidth - originX, cellsTop - originY)
        val cellsHeight = viewBottom - cellsTop

        // Four floats per row and column line plus spare room, grown to a power of two. It is
        // counted as an allocation made while drawing.
        var needed = (layout.rowCount + layout.columnCount + 2) * 4
        if (lineCoords.size < needed) {
            needed--
            lineCoords = FloatArray(needed.takeHighestOneBit() shl 1)
            stats.allocationsInDraw++
        }
        // gridRight and gridBottom are the visible extents in layout coordinates. Lines more than
        // a pixel outside them are skipped, and each line spans only the visible width or height.
        val gridRight = width + originX - rowHeaderWidth
        val gridBottom = originY + cellsHeight
        var lineCount = 0
        for (row in 0 until layout.rowCount) {
            val y = layout.getRowStart(row).toFloat()
            if (!(y < originY - 1f) && !(y > gridBottom + 1f)) {
                lineCoords[lineCount] = originX
                lineCoords[lineCount + 1] = y
                lineCoords[lineCount + 2] = gridRight
                lineCoords[lineCount + 3] = y
                lineCount += 4
            }
        }
        for (column in 0 until layout.columnCount) {
            val x = layout.getColumnStart(column).toFloat()
            if (!(x < originX - 1f) && !(x > gridRight + 1f)) {
                lineCoords[lineCount] = x
                lineCoords[lineCount + 1] = originY
                lineCoords[lineCount + 2] = x
                lineCoords[lineCount + 3] = gridBottom
                lineCount += 4
            }
        }
        if (lineCount > 0) {
            canvas.drawLines(lineCoords, 0, lineCount, gridLinePaint)
        }

        // Cell fills; style flag 0x20 marks a style with a background colour.
        var filledCells = 0
        // Fills use the merge rectangle for merged cells and the row's extent otherwise; the
        // colour is the first int of the style record.
        for (cell in 0 until layout.cellCount) {
            val style = layout.getCellStyle(cell)
            if (style < layout.styleCount && (layout.getStyleFlags(style) and 0x20) != 0) {
                val merge = layout.getCellMerge(cell)
                val cellLeft: Float
                val cellTop: Float
                val cellRight: Float
                val cellBottom: Float
                if (merge >= 0 && merge < layout.mergeCount) {
                    cellLeft = layout.getMergeLeft(merge).toFloat()
                    cellTop = layout.getMergeTop(merge).toFloat()
                    cellRight = cellLeft + layout.getMergeWidth(merge)
                    cellBottom = cellTop + layout.getMergeHeight(merge)
                } else {
                    val row = layout.getCellRow(cell)
                    if (row >= layout.rowCount) continue
                    cellLeft = layout.getCellLeft(cell).toFloat()
                    cellTop = layout.getRowStart(row).toFloat()
                    cellRight = layout.getCellWidth(cell) + cellLeft
                    cellBottom = cellTop + layout.getRowHeight(row)
                }
                backgroundPaint.color = themeColor(layout.buffer.getInt(style * 24 + layout.stylesOffset))
                canvas.drawRect(cellLeft, cellTop, cellRight, cellBottom, backgroundPaint)
                filledCells++
            }
        }

        // Find matches are keyed as sheet << 40 | row << 16 | column.
        val matches = selectionState.words
        // Example key: sheet 1, row 5, column 3 gives (1 << 40) | (5 << 16) | 3. The current match
        // gets one highlight colour and all other matches another.
        if (matches.isNotEmpty()) {
            val matchCount = matches.size
            val currentIndex = selectionState.index
            val currentKey = if (currentIndex >= 0 && currentIndex < matchCount) matches[currentIndex] else -1L
            for (cell in 0 until layout.cellCount) {
                val row = layout.getCellRow(cell)
                // Bytes 2 and 3 of each 32-byte cell record are read as the unsigned column index
                // into the window.
                val column = layout.buffer.getShort(cell * 32 + layout.cellsOffset + 2).toInt() and 0xffff
                if (row < layout.rowCount && column < layout.columnCount) {
                    val sheetRow = layout.getRowOffset(row)
                    val sheetColumn = layout.getColumnPosition(column)
                    val sheet = sheetIndex
                    // The lock is taken per cell and the words array re-read inside it, matching
                    // the lock resetState uses when it clears matches.
                    val isMatch = synchronized(selectionState) {
                        val words = selectionState.words
                        words.isNotEmpty() && Arrays.binarySearch(
                            words,
                            0,
                            words.size,
                            (sheet.toLong() shl 40) or (sheetRow.toLong() shl 16) or sheetColumn.toLong()
                        ) >= 0
                    }
                    if (isMatch) {
                        val merge = layout.getCellMerge(cell)
                        val cellLeft: Float
                        val cellTop: Float
                        val cellRight: Float
                        val cellBottom: Float
                        if (merge >= 0 && merge < layout.mergeCount) {
                            cellLeft = layout.getMergeLeft(merge).toFloat()
                            cellTop = layout.getMergeTop(merge).toFloat()
                            cellRight = layout.getMergeWidth(merge) + cellLeft
                            cellBottom = layout.getMergeHeight(merge) + cellTop
                        } else {
                            cellLeft = layout.getCellLeft(cell).toFloat()
                            cellTop = layout.getRowStart(row).toFloat()
                            cellRight = layout.getCellWidth(cell) + cellLeft
                            cellBottom = layout.getRowHeight(row) + cellTop
                        }
                        val key = (sheetIndex.toLong() shl 40) or (sheetRow.toLong() shl 16) or sheetColumn.toLong()
                        highlightPaint.color = if (key == currentKey) 0xFFFF8F00.toInt() else 0xFFFFD54F.toInt()
                        canvas.drawRect(cellLeft, cellTop, cellRight, cellBottom, highlightPaint)
                    }
                }
            }
        }

        // Borders: the record holds four colours followed by four edge styles (left, top, right, bottom).
        val bordersOffset = layout.bordersOffset
        // Borders are drawn after fills and highlights so they stay on top. Each cell draws its
        // own four edges from the border record its style points to, so an edge shared by two
        // bordered cells is drawn twice.
        val buffer = layout.buffer
        if (layout.borderCount != 0) {
            for (cell in 0 until layout.cellCount) {
                val style = layout.getCellStyle(cell)
                if (style < layout.styleCount) {
                    // The border index is read from offset 16 of the cell's 24-byte style record;
                    // indexes outside the border table skip the cell.
                    val border = BufferRecords.readInt(buffer, style, 24, layout.stylesOffset, 16)
                    if (border >= 0 && border < layout.borderCount) {
                        val merge = layout.getCellMerge(cell)
                        val cellLeft: Float
                        val cellTop: Float
                        val cellRight: Float
                        val cellBottom: Float
                        if (merge >= 0 && merge < layout.mergeCount) {
                            cellLeft = layout.getMergeLeft(merge).toFloat()
                            cellTop = layout.getMergeTop(merge).toFloat()
                            cellRight = layout.getMergeWidth(merge) + cellLeft
                            cellBottom = layout.getMergeHeight(merge) + cellTop
                        } else {
                            val row = layout.getCellRow(cell)
                            if (row >= layout.rowCount) continue
                            cellLeft = layout.getCellLeft(cell).toFloat()
                            cellTop = layout.getRowStart(row).toFloat()
                            cellRight = layout.getCellWidth(cell) + cellLeft
                            cellBottom = layout.getRowHeight(row) + cellTop
                        }
                        val record = border * 24
                        val leftStyle = layout.buffer.get(record + layout.bordersOffset + 16).toInt() and 0xff
                        if (leftStyle > 0) {
                            borderPaint.color = themeColor(buffer.getInt(record + bordersOffset))
                            borderPaint.strokeWidth = borderWidth(leftStyle)
                            canvas.drawLine(cellLeft, cellTop, cellLeft, cellBottom, borderPaint)
                        }
                        val topStyle = layout.buffer.get(record + layout.bordersOffset + 17).toInt() and 0xff
                        if (topStyle > 0) {
                            borderPaint.color = themeColor(buffer.getInt(record + bordersOffset + 4))
                            borderPaint.strokeWidth = borderWidth(topStyle)
                            canvas.drawLine(cellLeft, cellTop, cellRight, cellTop, borderPaint)
                        }
                        val rightStyle = layout.buffer.get(record + layout.bordersOffset + 18).toInt() and 0xff
                        if (rightStyle > 0) {
                            borderPaint.color = themeColor(buffer.getInt(record + bordersOffset + 8))
                            borderPaint.strokeWidth = borderWidth(rightStyle)
                            canvas.drawLine(cellRight, cellTop, cellRight, cellBottom, borderPaint)
                        }
                        val bottomStyle = layout.buffer.get(record + layout.bordersOffset + 19).toInt() and 0xff
                        if (bottomStyle > 0) {
                            borderPaint.color = themeColor(buffer.getInt(record + bordersOffset + 12))
                            borderPaint.strokeWidth = borderWidth(bottomStyle)
                            canvas.drawLine(cellLeft, cellBottom, cellRight, cellBottom, borderPaint)
                        }
                    }
                }
            }
        }

        // Text pass. Horizontal position: centred across the cell for alignment 1, inset by
        // padding from the right for 2, otherwise inset from the left plus indent times 10 dp, so
        // indent 2 at density 1 gives 20 px.
        val padding = cellTextPadding
        val stylesOffset = layout.stylesOffset
        var drawnTexts = 0
        for (cell in 0 until layout.cellCount) {
            val fit = textFitCounts[cell]
            if (fit <= 0) continue
            val style = layout.getCellStyle(cell)
            if (style >= layout.styleCount) continue
            if (style >= stylePaints.size) continue
            val paint = stylePaints[style] ?: continue
            val merge = layout.getCellMerge(cell)
            val cellLeft: Float
            val cellTop: Float
            val cellRight: Float
            val cellBottom: Float
            if (merge >= 0 && merge < layout.mergeCount) {
                cellLeft = layout.getMergeLeft(merge).toFloat()
                cellTop = layout.getMergeTop(merge).toFloat()
                cellRight = layout.getMergeWidth(merge) + cellLeft
                cellBottom = cellTop + layout.getMergeHeight(merge)
            } else {
                val row = layout.getCellRow(cell)
                if (row >= layout.rowCount) continue
                cellLeft = layout.getCellLeft(cell).toFloat()
                cellTop = layout.getRowStart(row).toFloat()
                cellRight = layout.getCellWidth(cell) + cellLeft
                cellBottom = cellTop + layout.getRowHeight(row)
            }
            val record = style * 24
            val indent = buffer.getInt(record + stylesOffset + 20).toFloat()
            val indentPx = cellIndent * indent
            val align = layout.buffer.get(record + layout.stylesOffset + 14).toInt() and 0xff
            var textX = when (align) {
                1 -> (cellRight - cellLeft - textWidths[cell]) / 2f + cellLeft
                2 -> cellRight - padding - textWidths[cell]
                else -> cellLeft + padding + indentPx
            }
            val ascent = ascents[style]
            val descent = descents[style]
            val verticalAlign = buffer.get(record + stylesOffset + 15).toInt() and 0xff
            // Ascent is negative, so a top-aligned baseline at cellTop + padding - ascent puts the
            // tops of glyphs padding below the cell top; 1 centres the text box and anything else
            // sits on the bottom padding.
            val baseline = when (verticalAlign) {
                0 -> cellTop + padding - ascent
                1 -> (cellTop + cellBottom) / 2f - (ascent + descent) / 2f
                else -> cellBottom - padding - descent
            }
            // Rich text is clipped to the cell plus its borrowed overflow. Each run is drawn with
            // drawTextRun in its own direction, and textX advances by its measured width. On
            // mirrored sheets the runs are flipped back about the text's centre so glyphs read
            // normally.
            if (runCounts[cell] > 0) {
                val paintRuns = measurePaint
                val textStart = layout.getTextStart(cell)
                val textLength = layout.getTextEnd(cell) - textStart
                val clipSave = canvas.save()
                canvas.clipRect(
                    cellLeft - layout.getOverflowLeft(cell),
                    cellTop,
                    cellRight + layout.getOverflowRight(cell),
                    cellBottom
                )
                val pivot = textWidths[cell] / 2f + textX
                val mirroredText = mirrored
                var runsSave = 0
                if (mirroredText) {
                    runsSave = canvas.save()
                    canvas.scale(-1f, 1f, pivot, 0f)
                }
                val firstRun = runStarts[cell]
                val endRun = runCounts[cell] + firstRun
                for (run in firstRun until endRun) {
                    val runStart = layout.getTextRunStart(run)
                    val runEnd = min(layout.getTextRunEnd(run), textLength)
                    if (runEnd > runStart) {
                        applyCellPaint(layout, run)
                        // Run flag 0x40 marks right-to-left text.
                        val rightToLeft = (layout.getRunFlags(run) and 0x40) != 0
                        val start = textStart + runStart
                        val count = runEnd - runStart
                        canvas.drawTextRun(textChars, start, count, start, count, textX, baseline, rightToLeft, paintRuns)
                        textX = paintRuns.measureText(textChars, start, count) + textX
                    }
                }
                if (mirroredText) {
                    canvas.restoreToCount(runsSave)
                }
                canvas.restoreToCount(clipSave)
            } else {
                val pivot = textWidths[cell] / 2f + textX
                val mirroredText = mirrored
                var textSave = 0
                if (mirroredText) {
                    textSave = canvas.save()
                    canvas.scale(-1f, 1f, pivot, 0f)
                }
                // A leading LRM or RLM mark forces the paragraph direction set by the style.
                var mark = 8206
                // Flag 0x40 selects the right-to-left mark and takes priority; 0x80 alone keeps
                // the left-to-right mark; with neither the text is drawn straight from textChars.
                // With a mark, fit 10 draws 11 characters.
                val flags = layout.getStyleFlags(style)
                if ((flags and 0x40) != 0) {
                    mark = 8207
                } else if ((flags and 0x80) == 0) {
                    mark = 0
                }
                if (mark != 0) {
                    val total = fit + 1
                    if (bidiBuffer.size < total) {
                        bidiBuffer = CharArray(total)
                    }
                    bidiBuffer[0] = mark.toChar()
                    System.arraycopy(textChars, layout.getTextStart(cell), bidiBuffer, 1, fit)
                    canvas.drawText(bidiBuffer, 0, total, textX, baseline, paint)
                } else {
                    canvas.drawText(textChars, layout.getTextStart(cell), fit, textX, baseline, paint)
                }
                if (mirroredText) {
                    canvas.restoreToCount(textSave)
                }
            }
            drawnTexts++
        }
        val drawnItems = filledCells + drawnTexts

        // A new content version clears all picture caches and advances generation, so decodes
        // still running for old content are dropped when they finish.
        val pictureBook = currentWorkbook
        if (pictureBook != null) {
            val version = SheetBridge.contentVersion(pictureBook.nativeHandle)
            if (version != lastSheetVersion) {
                pictureCache.clear()
                pendingPictures.clear()
                shapeBitmaps.clear()
                pendingShapes.clear()
                generation++
                vectorPictures.clear()
                lastSheetVersion = version
            }
            // Each picture's bounds are asked for at the current scale, and pictures entirely
            // outside the visible layout area are skipped. Vector data is tried first; pictures
            // without it are drawn as bitmaps.
            val pictureCount = SheetBridge.pictureCount(sheetIndex, pictureBook.nativeHandle)
            if (pictureCount != 0) {
                val pictureScale = renderScale
                val visibleRight = width + originX - rowHeaderWidth
                for (index in 0 until pictureCount) {
                    if (!SheetBridge.pictureBounds(pictureBook.nativeHandle, sheetIndex, index, pictureScale, pictureBounds)) continue
                    val pictureLeft = pictureBounds[0].toFloat()
                    val pictureTop = pictureBounds[1].toFloat()
                    val pictureWidth = pictureBounds[2]
                    val pictureHeight = pictureBounds[3]
                    if (pictureLeft > visibleRight || pictureTop > gridBottom) continue
                    val widthF = pictureWidth.toFloat()
                    val pictureRight = pictureLeft + widthF
                    if (pictureRight < originX) continue
                    val pictureBottom = pictureTop + pictureHeight
                    if (pictureBottom < originY) continue
                    val key = (sheetIndex.toLong() shl 32) or index.toLong()
                    val vector: DisplayList?
                    if (vectorPictures.containsKey(key)) {
                        vector = vectorPictures[key]
                    } else {
                        // Data is fetched once per key for the vector check; the resulting display
                        // list or null is cached. If the data is not vector, the bitmap path
                        // fetches the bytes again once more.
                        val bytes = SheetBridge.pictureData(
                            pictureBook.nativeHandle,
                            sheetIndex,
                            index,
                            OfficeRuntime.current.renderContext()
                        )
                        // Vector pictures start with a fixed little-endian magic number.
                        var decoded = if (bytes != null && bytes.size >= 4 &&
                            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == 827081807
                        ) {
                            // Bytes that carry the signature but fail to parse count as
                            // non-vector.
                            runCatching { DisplayList(ByteBuffer.wrap(bytes)) }.getOrNull()
                        } else {
                            null
                        }
                        if (nightContent && decoded != null) {
                            decoded = ColorUtils.nightPicture(decoded)
                        }
                        vectorPictures[key] = decoded
                        vector = decoded
                    }
                    // Scaling about the picture's own centre undoes the sheet mirror for the
                    // image, so it keeps its orientation at its mirrored position.
                    val pictureSave = canvas.save()
                    if (mirrored) {
                        canvas.scale(-1f, 1f, widthF / 2f + pictureLeft, 0f)
                    }
                    if (vector != null) {
                        canvas.save()
                        canvas.translate(pictureLeft, pictureTop)
                        // Vector pictures are in sheet units, so they are scaled by the current
                        // render scale once moved to their pixel position.
                        canvas.scale(pictureScale, pictureScale)
                        pictureRenderer.draw(canvas, vector)
                        canvas.restore()
                        canvas.restoreToCount(pictureSave)
                    } else {
                        val bitmapKey = (sheetIndex.toLong() shl 32) or index.toLong()
                        val bitmap: Bitmap?
                        if (pictureCache.containsKey(bitmapKey)) {
                            bitmap = pictureCache[bitmapKey]
                        } else {
                            // With no cached entry, a decode at the displayed pixel size is queued
                            // unless one is already running, and nothing is drawn this frame. Null
                            // bytes are cached as null so they are not fetched again.
                            if (!pendingPictures.contains(bitmapKey)) {
                                val bytes = SheetBridge.pictureData(
                                    pictureBook.nativeHandle,
                                    sheetIndex,
                                    index,
                                    OfficeRuntime.current.renderContext()
                                )
                                if (bytes == null) {
                                    pictureCache[bitmapKey] = null
                                } else {
                                    pendingPictures.add(bitmapKey)
                                    postPictureTask({ decodeImage(pictureWidth, pictureHeight, bytes) }) { result ->
                                        pendingPictures.remove(bitmapKey)
                                        pictureCache[bitmapKey] = result as Bitmap?
                                        invalidate()
                                    }
                                    stats.allocationsInDraw++
                                }
                            }
                            bitmap = null
                        }
                        if (bitmap == null) {
                            canvas.restoreToCount(pictureSave)
                        } else {
                            pictureRect.set(pictureLeft, pictureTop, pictureRight, pictureBottom)
                            val rotation = SheetBridge.pictureRotation(sheetIndex, index, pictureBook.nativeHandle)
                            val pivot: FloatArray? = if (rotation == 0f) {
                                null
                            } else {
                                val boundsLeft = pictureBounds[0]
                                // Infix shr binds looser than +, so this is (2 * left + width) >>
                                // 1, the centre: left 100 and width 50 give 125.
                                val centerX = boundsLeft + boundsLeft + pictureBounds[2] shr 1
                                val boundsTop = pictureBounds[1]
                                floatArrayOf(
                                    rotation,
                                    centerX.toFloat(),
                                    (boundsTop + boundsTop + pictureBounds[3] shr 1).toFloat()
                                )
                            }
                            if (pivot != null) {
                                canvas.save()
                                canvas.rotate(pivot[0], pivot[1], pivot[2])
                            }
                            canvas.drawBitmap(bitmap, null, pictureRect, bitmapPaint)
                            if (pivot != null) {
                                canvas.restore()
                            }
                            canvas.restoreToCount(pictureSave)
                        }
                    }
                }
            }
        }

        // Drawings get the screen metrics before rendering. Each is rendered natively into a
        // display list at its current pixel size and scale and cached under that key, so zooming
        // builds new entries. A cached null records a failed render, which is not retried.
        val drawingBook = currentWorkbook
        if (drawingBook != null) {
            val drawingCount = SheetBridge.drawingCount(sheetIndex, drawingBook.nativeHandle)
            if (drawingCount != 0) {
                val metrics = resources.displayMetrics
                SheetBridge.setDisplayMetrics(drawingBook.nativeHandle, metrics.widthPixels, metrics.heightPixels, density)
                val drawingScale = renderScale
                val visibleRight = originX + width - rowHeaderWidth
                for (index in 0 until drawingCount) {
                    if (!SheetBridge.drawingBounds(drawingBook.nativeHandle, sheetIndex, index, drawingScale, drawingBounds)) continue
                    val drawingLeft = drawingBounds[0].toFloat()
                    val drawingTop = drawingBounds[1].toFloat()
                    val drawingWidth = drawingBounds[2]
                    val drawingHeight = drawingBounds[3]
                    if (drawingLeft > visibleRight || drawingTop > gridBottom) continue
                    val widthF = drawingWidth.toFloat()
                    if (drawingLeft + widthF < originX || drawingHeight + drawingTop < originY) continue
                    val key = "$sheetIndex:$index:$drawingWidth:$drawingHeight:$drawingScale"
                    val drawing: DisplayList?
                    if (drawingCache.containsKey(key)) {
                        drawing = drawingCache[key]
                    } else {
                        val bytes = SheetBridge.renderDrawing(
                            drawingBook.nativeHandle,
                            sheetIndex,
                            index,
                            drawingWidth,
                            drawingHeight,
                            drawingScale,
                            OfficeRuntime.current.renderContext()
                        )
                        var rendered = if (bytes == null) null else DisplayList(ByteBuffer.wrap(bytes))
                        if (nightContent && rendered != null) {
                            rendered = ColorUtils.nightPicture(rendered)
                        }
                        if (drawingCache.size > 32) {
                            drawingCache.clear()
                        }
                        drawingCache[key] = rendered
                        stats.allocationsInDraw++
                        drawing = rendered
                    }
                    if (drawing != null) {
                        val drawingSave = canvas.save()
                        if (mirrored) {
                            canvas.scale(-1f, 1f, widthF / 2f + drawingLeft, 0f)
                        }
                        canvas.translate(drawingLeft, drawingTop)
                        drawingRenderer.draw(canvas, drawing)
                        canvas.restoreToCount(drawingSave)
                    }
                }
            }
        }

        // The outline is drawn only when the selected cell lies inside the loaded window. If a
        // merge covers it, the outline grows to the merge. Merge records are 32 bytes, with the
        // first row at 0, the last row at 8 and the last column at 12.
        val selectionRow = selectedRow - layout.firstRow
        val selectionColumn = selectedColumn - layout.firstColumn
        if (selectionRow >= 0 && selectionRow < layout.rowCount && selectionColumn >= 0 && selectionColumn < layout.columnCount) {
            var selectionLeft = layout.getColumnStart(selectionColumn).toFloat()
            var selectionTop = layout.getRowStart(selectionRow).toFloat()
            var selectionRight = layout.getColumnSpan(selectionColumn) + selectionLeft
            var selectionBottom = layout.getRowHeight(selectionRow) + selectionTop
            for (merge in 0 until layout.mergeCount) {
                val record = merge * 32
                val firstMergeRow = layout.buffer.getInt(layout.mergesOffset + record)
                val lastMergeRow = layout.buffer.getInt(layout.mergesOffset + record + 8)
                val row = selectedRow
                if (firstMergeRow <= row && row <= lastMergeRow) {
                    val firstMergeColumn = layout.getMergeFirstColumn(merge)
                    val lastMergeColumn = layout.buffer.getInt(record + layout.mergesOffset + 12)
                    val column = selectedColumn
                    if (firstMergeColumn <= column && column <= lastMergeColumn) {
                        selectionLeft = layout.getMergeLeft(merge).toFloat()
                        selectionTop = layout.getMergeTop(merge).toFloat()
                        selectionRight = selectionLeft + layout.getMergeWidth(merge)
                        selectionBottom = layout.getMergeHeight(merge) + selectionTop
                        break
                    }
                }
            }
            // The rectangle is inset by half the stroke width so the whole border falls inside the
            // cell; a handle dot marks the bottom-right corner.
            val inset = selectionStrokeWidth / 2f
            canvas.drawRect(
                selectionLeft + inset,
                selectionTop + inset,
                selectionRight - inset,
                selectionBottom - inset,
                selectionBorderPaint
            )
            canvas.drawCircle(selectionRight, selectionBottom, cursorRadius, cursorPaint)
        }
        // The editor is drawn inside the cell clip. The restore then removes that clip, so the
        // headers draw in the mirrored but unclipped space, and the corner block painted
        // afterwards covers where they overlap. Tabs and scrollbar come after the mirroring is
        // undone, so they are never flipped.
        drawCellEditor(canvas, layout)
        canvas.restore()
        drawColumnHeaders(canvas, layout, originX, insetTop)
        drawRowHeaders(canvas, layout, originY, cellsTop, viewBottom)
        val headerBottom = insetTop + columnHeaderHeight
        headerPaint.color = palette.background
        canvas.drawRect(0f, insetTop, rowHeaderWidth, headerBottom, headerPaint)
        headerPaint.color = palette.gridLine
        canvas.drawRect(rowHeaderWidth - gridLineWidth, insetTop, rowHeaderWidth, headerBottom, headerPaint)
        canvas.drawRect(0f, headerBottom - gridLineWidth, rowHeaderWidth, headerBottom, headerPaint)
        canvas.restoreToCount(mirrorSave)
        drawSheetTabs(canvas)
        drawScrollIndicator(canvas, workbook)
        canvas.restoreToCount(outerSave)
        stats.drawnCount = drawnItems
    }

    /**
     * Draws the open editor over its cell. It is at least 28 dp tall and widens past the column
     * when the text is longer. The text size is 60% of the row height within 12 to 18 dp: a 40 px
     * row at density 1 gives 24, capped to 18. The caret is a 1.5 dp bar at the selection end, and
     * on mirrored sheets text and caret are flipped back about the box's centre.
     */
    private inline fun drawCellEditor(canvas: Canvas, layout: SheetViewportReader) {
        if (!editMode || !editing) return
        val rowIndex = editRow - layout.firstRow
        val columnIndex = editCol - layout.firstColumn
        if (rowIndex !in 0 until layout.rowCount || columnIndex !in 0 until layout.columnCount) return
        val left = layout.getColumnStart(columnIndex).toFloat()
        val top = layout.getRowStart(rowIndex).toFloat()
        val height = layout.getRowHeight(rowIndex).toFloat()
        val rowHeight = max(height, 28f * density)
        textPaint.textSize = max(12f * density, min(rowHeight * 0.60f, 18f * density))
        textPaint.color = themeColor(Color.BLACK)
        val text = editorText.toString()
        val contentWidth = textPaint.measureText(text) + 4f * density
        val width = max(layout.getColumnSpan(columnIndex).toFloat(), contentWidth + cellTextPadding * 2f)
        val bottom = top + rowHeight
        highlightRect.set(left, top, left + width, bottom)
        fillPaint.color = themeColor(Color.WHITE)
        fillPaint.style = Paint.Style.FILL
        canvas.drawRect(highlightRect, fillPaint)
        canvas.drawRect(highlightRect, selectionBorderPaint)
        val baseline = top + rowHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        val caret = Selection.getSelectionEnd(editorText).coerceIn(0, text.length)
        val textX = left + cellTextPadding
        val caretX = textX + textPaint.measureText(text, 0, caret)
        val pivot = left + width / 2f
        if (mirrored) {
            val count = canvas.save()
            canvas.scale(-1f, 1f, pivot, 0f)
            canvas.drawText(text, textX, baseline, textPaint)
            canvas.drawRect(
                caretX,
                top + 4f * density,
                caretX + 1.5f * density,
                bottom - 4f * density,
                cursorPaint
            )
            canvas.restoreToCount(count)
        } else {
            canvas.drawText(text, textX, baseline, textPaint)
            canvas.drawRect(
                caretX,
                top + 4f * density,
                caretX + 1.5f * density,
                bottom - 4f * density,
                cursorPaint
            )
        }
    }

    /**
     * Paints the strip background and its top line, plus a bottom line when padding lies below it.
     * Tabs are shifted by tabScrollX, those entirely off screen are skipped, and the selected one
     * gets a rounded pill behind its bold name.
     */
    private inline fun drawSheetTabs(canvas: Canvas) {
        if (!showSheetTabs || sheetNameChars.isEmpty()) return
        val top = tabTopPx
        val bottom = top + tabHeightPx
        headerPaint.color = palette.background
        canvas.drawRect(
            0f,
            top,
            width.toFloat(),
            bottom,
            headerPaint
        )
        headerPaint.color = palette.gridLine
        canvas.drawRect(0f, top, width.toFloat(), top + gridLineWidth, headerPaint)
        if (bottom < height)
            canvas.drawRect(
                0f,
                bottom - gridLineWidth,
                width.toFloat(),
                bottom,
                headerPaint
            )
        val save = canvas.save()
        canvas.clipRect(0f, top, width.toFloat(), bottom)
        canvas.translate(-tabScrollX, 0f)
        val pillTop = top + 6f * density
        val pillBottom = bottom - 6f * density
        for (index in sheetNameChars.indices) {
            val left = tabStarts[index]
            val width = tabWidths[index]
            if (left - tabScrollX > this.width || left + width - tabScrollX < 0f) continue
            val selected = index == sheetIndex
            if (selected) {
                headerPaint.color = palette.selection
                canvas.drawRoundRect(
                    left,
                    pillTop,
                    left + width,
                    pillBottom,
                    10f * density,
                    10f * density,
                    headerPaint
                )
            }
            val paint = if (selected) tabSelectedTextPaint else tabTextPaint
            val name = sheetNameChars[index]
            canvas.drawText(
                name,
                0,
                name.size,
                left + width / 2f,
                (pillTop + pillBottom) / 2f - (paint.descent() + paint.ascent()) / 2f,
                paint
            )
        }
        canvas.restoreToCount(save)
    }

    /**
     * Paints the top padding and the header background, then for each column with nonzero width a
     * selection band, its label and its left divider. The label's start and end offsets into
     * textChars come from bytes 12 and 16 of the 24-byte column record, and it is drawn only if it
     * fits the column's width.
     */
    private fun drawColumnHeaders(
        canvas: Canvas,
        layout: SheetViewportReader,
        originX: Float,
        top: Float
    ) {
        val paint = headerPaint
        if (top > 0f) {
            paint.color = palette.background
            canvas.drawRect(0f, 0f, width.toFloat(), top, paint)
        }
        canvas.save()
        canvas.translate(0f, top)
        canvas.clipRect(rowHeaderWidth, 0f, width.toFloat(), columnHeaderHeight)
        paint.color = palette.background
        canvas.drawRect(
            rowHeaderWidth,
            0f,
            width.toFloat(),
            columnHeaderHeight,
            paint
        )
        canvas.translate(rowHeaderWidth - originX, 0f)
        val columns = layout.columnCount
        val columnsOffset = layout.columnsOffset
        val buffer = layout.buffer
        for (index in 0 until columns) {
            val left = layout.getColumnStart(index).toFloat()
            val width = layout.getColumnSpan(index)
            if (width == 0) continue
            val selected = layout.getColumnPosition(index) == selectedColumn
            if (selected) {
                paint.color = palette.selection
                canvas.drawRect(
                    left,
                    0f,
                    left + width,
                    columnHeaderHeight,
                    paint
                )
            }
            // Header labels are stored as start/end offsets into the shared text.
            val offset = buffer.getInt(columnsOffset + index * 24 + 12)
            val textEnd = buffer.getInt(columnsOffset + index * 24 + 16)
            val count = textEnd - offset
            val textPaint = if (selected) headerSelectedTextPaint else headerTextPaint
            if (count > 0 && width.toFloat() >= textPaint.measureText(
                    textChars,
                    offset,
                    count
                )
            ) {
                val center = left + width / 2f
                // On mirrored sheets the label is flipped back about its centre so it reads
                // normally while staying over its mirrored column.
                if (!mirrored) {
                    canvas.drawText(
                        textChars,
                        offset,
                        count,
                        center,
                        columnHeaderHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f,
                        textPaint
                    )
                } else {
                    val mirrorIds = canvas.save()
                    canvas.scale(-1f, 1f, center, 0f)
                    canvas.drawText(
                        textChars,
                        offset,
                        count,
                        center,
                        columnHeaderHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f,
                        textPaint
                    )
                    canvas.restoreToCount(mirrorIds)
                }
            }
            canvas.drawLine(
                left,
                0f,
                left,
                columnHeaderHeight,
                gridLinePaint
            )
        }
        canvas.restore()
        paint.color = palette.gridLine
        canvas.drawRect(
            0f,
            top + columnHeaderHeight - gridLineWidth,
            width.toFloat(),
            top + columnHeaderHeight,
            paint
        )
    }

    /**
     * Paints the row header strip and, for each row with nonzero height, a selection band, its
     * label and a top divider. A label is skipped when its centre is closer than one text height
     * to the last drawn label: 8 px rows with 14 px text show every other label. The right-hand
     * divider extends up by the header height to close the corner.
     */
    private fun drawRowHeaders(
        canvas: Canvas,
        layout: SheetViewportReader,
        originY: Float,
        top: Float,
        bottom: Float
    ) {
        canvas.save()
        canvas.clipRect(0f, top, rowHeaderWidth, bottom)
        val paint = headerPaint
        paint.color = palette.background
        canvas.drawRect(0f, top, rowHeaderWidth, bottom, paint)
        canvas.translate(0f, top - originY)
        val textPaint = headerTextPaint
        val rowHeight = textPaint.descent() - textPaint.ascent()
        val rows = layout.rowCount
        val rowsOffset = layout.rowsOffset
        val buffer = layout.buffer
        var rowLabelBottom = Float.NEGATIVE_INFINITY
        for (index in 0 until rows) {
            val height = layout.getRowStart(index).toFloat()
            val heightHeight = layout.getRowHeight(index)
            if (heightHeight == 0) continue
            val selected = layout.getRowOffset(index) == selectedRow
            if (selected) {
                paint.color = palette.selection
                canvas.drawRect(
                    0f,
                    height,
                    rowHeaderWidth,
                    height + heightHeight,
                    paint
                )
            }
            val offset = buffer.getInt(rowsOffset + index * 24 + 12)
            val textEnd = buffer.getInt(rowsOffset + index * 24 + 16)
            val count = textEnd - offset
            val currentPaint = if (selected) headerSelectedTextPaint else textPaint
            val centerY = height + heightHeight / 2f
            // Labels that would overlap the previous one are skipped.
            if (count > 0 && centerY - rowLabelBottom >= rowHeight) {
                val centerX = rowHeaderWidth / 2f
                if (!mirrored) {
                    canvas.drawText(
                        textChars,
                        offset,
                        count,
                        centerX,
                        centerY - (currentPaint.descent() + currentPaint.ascent()) / 2f,
                        currentPaint
                    )
                } else {
                    val mirrorIds = canvas.save()
                    canvas.scale(-1f, 1f, centerX, 0f)
                    canvas.drawText(
                        textChars,
                        offset,
                        count,
                        centerX,
                        centerY - (currentPaint.descent() + currentPaint.ascent()) / 2f,
                        currentPaint
                    )
                    canvas.restoreToCount(mirrorIds)
                }
                rowLabelBottom = centerY
            }
            canvas.drawLine(
                0f,
                height,
                rowHeaderWidth,
                height,
                gridLinePaint
            )
        }
        canvas.restore()
        // The vertical divider starts columnHeaderHeight above the cells so it also runs down the
        // corner block's right edge.
        paint.color = palette.gridLine
        canvas.drawRect(
            rowHeaderWidth - gridLineWidth,
            top - columnHeaderHeight,
            rowHeaderWidth,
            bottom,
            paint
        )
    }
}
