/*
 * Holds the state of one open document and routes work on it through the worker executor. The
 * public add, search, query, load and render-request methods only wrap their arguments in task
 * objects and queue them, so they return before the work runs. getPage, renderPage, commitPage,
 * markPageDirty and the edit helpers make native calls directly on the calling thread. getPage
 * keeps an access-ordered cache of native page handles and never evicts the requested page, the
 * current edit page or pinned dirty pages. close releases any active edit, every cached page and
 * the document, then resets the counters and lists.
 */
package app.actions2

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.exoplayer.audio.i_2
import app.editor.EditorEventHandler
import com.lorvivo.editor.pdf.PdfEngine
import com.lorvivo.editor.pdf.PdfiumBridge
import resolver.FontResolver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong

/**
 * Owns one open PDF document: the native document handle, the page-handle cache and the worker queue
 * that runs page work off the main thread.
 */
class PdfSession {
  /**
   * Native document handle, 0 when nothing is open; getPage returns null and close skips the
   * native close while it is 0.
   */
  @JvmField var docHandle: Long = 0
  val documentHandle: Long get() = docHandle
  /**
   * Valid page indices run from 0 to pageCount - 1, and getPage rejects anything outside that
   * range.
   */
  @Volatile var pageCount = 0
  @Volatile var cb: EditorEventHandler? = null
  /**
   * Handle of the active text edit, 0 when none; getSelectionRect, syncEditTextPage and close
   * check it before any native edit call.
   */
  @JvmField var editHandle: Long = 0
  var modified = false
  @Volatile var listener: ((Any?) -> Any?)? = null
  var onChange: ((Any?) -> Any?)?
    get() = listener
    set(value) { listener = value }
  /** False keeps the document read-only. */
  var editable = true
  @Volatile var stateListener: (() -> Unit)? = null

  /**
   * Taken from PdfEngine rather than created per session; every queued task in this class goes to
   * it.
   */
  @JvmField val worker: ExecutorService = PdfEngine.worker
  @JvmField val executor: ExecutorService = worker

  /**
   * Delivers page-origin updates from getPage to the main thread.
   */
  @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())

  /**
   * Page sizes indexed by page; getPage swaps in an updated copy instead of changing the list in
   * place, so a reader holding the old reference keeps a consistent list.
   */
  @Volatile var origins: List<PageSize> = emptyList()
  /**
   * Passed unchanged to nativeRenderPage as its last argument.
   */
  @Volatile var renderScale = true
  var renderFlag: Boolean
    get() = renderScale
    set(value) { renderScale = value }

  // Access-ordered, so iteration starts at the least recently used page.
  @JvmField val pageCache: LinkedHashMap<Int, PageHandle> = LinkedHashMap(16, 0.75f, true)
  /**
   * Indices of pages with changes that commitPage has not yet written; getPage never evicts these.
   */
  val pinnedPages: HashSet<Int> = HashSet()
  /**
   * Index of the page under edit, -1 when none; this page is also kept out of eviction.
   */
  @JvmField var currentPage: Int = -1
  var currentPageIndex: Int
    get() = currentPage
    set(value) { currentPage = value }
  /**
   * Incremented once per requestRender call, so every render request gets a unique, increasing
   * number.
   */
  val renderGeneration = AtomicLong(0L)
  val requestCounter: AtomicLong get() = renderGeneration
  val querySequence = AtomicLong(0L)
  /** Tile generation: a tile task queued under an older value is dropped. */
  @JvmField val sequence = AtomicLong(0L)
  /**
   * Latest generation requested for each page index; close clears it.
   */
  @JvmField val renderRequests = ConcurrentHashMap<Int, Long>()
  @JvmField val pendingRequests: ConcurrentHashMap<Int, Long> = renderRequests
  val latestRequests: ConcurrentHashMap<Int, Long> get() = renderRequests
  val queryRequests = ConcurrentHashMap<Any, Any>()
  val modifiedPages: HashSet<Any> = HashSet()
  /** Paths of the system faces already registered as substitutes. */
  val dirtyPages: HashSet<String> = HashSet()
  /** Set once the bundled fallback fonts have been tried. */
  var loaded = false
  /** Called on the main thread with (refusal code, page, extra) when an edit is refused. */
  var pendingCallback: ((Int, Int, Int) -> Any?)? = null
  var onEdit: ((Int, Int, Int) -> Any?)?
    get() = pendingCallback
    set(value) { pendingCallback = value }
  var pageSizes: List<PageSize>
    get() = origins
    set(value) { origins = value }

  // Closing bumps the epoch so work queued before the close can tell it is stale.
  val epochCounter = AtomicLong(0L)
  /**
   * Holds the epoch number produced by the most recent close.
   */
  val currentEpoch = AtomicLong(0L)

  /**
   * Maps the font choice to a native font handle; NoFont yields 0 without touching the document.
   */
  fun loadFont(font: FontResolver): Long =
    when (font) {
      is StandardLabel -> PdfiumBridge.nativeLoadStandardFont(docHandle, font.name)
      is Asset -> PdfiumBridge.nativeLoadAssetFont(docHandle, font.name, font.bytes ?: ByteArray(0))
      else -> 0L
    }

  /**
   * Bounding rect of the first [count] selection rects plus the caret, as (left, top, right, bottom).
   */
  fun getSelectionRect(count: Int): FloatArray? {
    val edit = editHandle
    // Returns null before any native call when there is no active edit or the count is not
    // positive.
    if (edit == 0L || count <= 0) return null
    val rects = PdfiumBridge.nativeEditSelectionRects(edit, 0, count)
    // Rects arrive as flat groups of four floats. Example: [10,20,30,40, 5,25,35,38] gives left 5,
    // top 20, right 35, bottom 40.
    if (rects.size < 4) return null
    var left = rects[0]
    var top = rects[1]
    var right = rects[2]
    var bottom = rects[3]
    var i = 4
    // The i + 3 bound ignores a trailing group with fewer than four values.
    while (i + 3 < rects.size) {
      if (rects[i] < left) left = rects[i]
      if (rects[i + 1] < top) top = rects[i + 1]
      if (rects[i + 2] > right) right = rects[i + 2]
      if (rects[i + 3] > bottom) bottom = rects[i + 3]
      i += 4
    }
    val caret = PdfiumBridge.nativeEditCaret(editHandle, -1)
    // The caret widens the box only when it returns exactly three values: index 0 is used as x,
    // index 2 as the upper edge and index 1 as the lower edge.
    if (caret.size == 3) {
      if (caret[0] < left) left = caret[0]
      if (caret[0] > right) right = caret[0]
      if (caret[2] < top) top = caret[2]
      if (caret[1] > bottom) bottom = caret[1]
    }
    return floatArrayOf(left, top, right, bottom)
  }

  /**
   * Queues SessionTask with code 1; queueDocumentTask queues the same task type with code 0.
   */
  fun queueFinishTask(callback: (Any?) -> Unit) {
    worker.execute(SessionTask(1, this, callback))
  }

  fun setPageListener(listener: (Any?) -> Any?) {
    this.listener = listener
  }

  /** Takes over the text page of the active edit, if there is one. */
  fun fillTextPageFromEdit(page: PageHandle) = syncEditTextPage(page)

  fun syncEditTextPage(page: PageHandle) {
    val edit = editHandle
    // Leaves page.editPtr unchanged when no edit is active or the edit has no text page.
    if (edit != 0L) {
      val textPage = PdfiumBridge.nativeEditTextPage(edit)
      if (textPage != 0L) {
        page.editPtr = textPage
      }
    }
  }

  fun addCustomAnnotation(
    pageIndex: Int,
    nm: String,
    rect: FloatArray?,
    actionId: Int,
    actionFlags: Int,
    onResult: EditCallback,
    callback: EditCallback,
  ) {
    // The AnnotFunction built with code 0 serves as the build step and goes through the same
    // submitEdit path as the other add methods.
    submitEdit(pageIndex, actionId, actionFlags, callback, AnnotFunction(0, nm, rect ?: FloatArray(0)))
  }

  /** Acquire (or create) a cached native page handle for [index], running eviction cleanup. */
  fun getPage(index: Int): PageHandle? {
    // An out-of-range index or a closed document returns null without any native call.
    if (docHandle == 0L || index < 0 || index >= pageCount) return null
    val cached = pageCache[index]
    // A cache hit also moves the entry to the most recently used end of the access-ordered map,
    // which puts it last in line for eviction.
    if (cached != null) return cached
    val ptr = PdfiumBridge.nativeLoadPage(docHandle, index)
    // A failed native load caches nothing, so the next call tries again.
    if (ptr == 0L) return null
    val page = PageHandle(index, ptr)
    pageCache[index] = page
    // Read the page origin once; a non-zero origin is stored and reported on the main thread.
    val size = origins.getOrNull(index)
    // Only pages whose stored origin is still (0, 0) are queried, so a page that already has a
    // non-zero origin skips the native call.
    if (size != null && size.originXPt == 0f && size.originYPt == 0f) {
      val org = PdfiumBridge.nativeGetPageOrigin(ptr)
      val ox = if (org.isNotEmpty()) org[0] else 0f
      val oy = if (org.size > 1) org[1] else 0f
      if (ox != 0f || oy != 0f) {
        // A fresh list is built and assigned in one step, so the volatile field always points to a
        // complete list.
        val updated = ArrayList(origins)
        updated[index] = PageSize(size.widthPt, size.heightPt, ox, oy)
        origins = updated
        // PointCallbackTask carries the new offset to the main looper.
        mainHandler.post(PointCallbackTask(this, index, ox, oy))
      }
    }
    // Evict least recently used pages beyond the limit, keeping the requested page, the edited page
    // and pinned pages (dirty, awaiting generateContent).
    if (pageCache.size > MAX_CACHED_PAGES) {
      // Iteration starts at the least recently used entry. Example: with 9 pages cached, the first
      // entry that is not the requested, pinned or current page is closed and removed.
      val it: MutableIterator<MutableMap.MutableEntry<Int, PageHandle>> = pageCache.entries.iterator()
      // The loop stops once the size is back at the limit or no entries remain, so protected pages
      // can keep the cache above eight.
      while (pageCache.size > MAX_CACHED_PAGES && it.hasNext()) {
        val entry = it.next()
        val idx = entry.key
        if (idx == index || idx in pinnedPages || idx == currentPageIndex) continue
        val evicted = entry.value
        // The text page is closed before its page, and each handle only when it is non-zero.
        if (evicted.editPtr != 0L) PdfiumBridge.nativeCloseTextPage(evicted.editPtr)
        if (evicted.pagePtr != 0L) PdfiumBridge.nativeClosePage(evicted.pagePtr)
        // Removal goes through the iterator so the map can be changed while it is being iterated.
        it.remove()
      }
    }
    return page
  }

  fun addFileAttachment(
    pageIndex: Int,
    rectPt: FloatArray,
    fileName: String,
    data: ByteArray?,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    // PdfActionCallback in its attachment form becomes the build step and is later called with the
    // target PageHandle.
    submitEdit(pageIndex, actionId, actionFlags, callback, PdfActionCallback(this, rectPt, fileName, data, nm))
  }

  fun addFreeText(
    pageIndex: Int,
    rectPt: FloatArray,
    text: String,
    fontName: String?,
    fontSize: Float,
    color: Int,
    style: Int,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(pageIndex, actionId, actionFlags, callback, AddFreeTextAction(rectPt, text, fontName ?: "", fontSize, color, style, nm))
  }

  fun addInk(
    pageIndex: Int,
    points: FloatArray?,
    strokeSizes: IntArray?,
    color: Int,
    lineWidth: Float,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(pageIndex, actionId, actionFlags, callback, AddInkAction(points ?: FloatArray(0), strokeSizes ?: IntArray(0), color, lineWidth, nm))
  }

  fun addShape(
    pageIndex: Int,
    rectPt: FloatArray,
    linePts: FloatArray?,
    subtype: Int,
    color: Int,
    lineWidth: Float,
    startStyle: String?,
    endStyle: String?,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(
      pageIndex, actionId, actionFlags, callback,
      AnnotWorkItem(rectPt, linePts ?: FloatArray(0), subtype, color, lineWidth, startStyle ?: "", endStyle ?: "", nm),
    )
  }

  fun addLink(
    pageIndex: Int,
    rect: FloatArray?,
    uri: String,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    // Links use RectAnnotAction with code 1; addRectAnnotation uses code 0 and passes contents
    // where this passes the URI.
    submitEdit(pageIndex, actionId, actionFlags, callback, AddStampOrLinkAction(rect ?: FloatArray(0), uri, nm, 1))
  }

  fun addTextMarkup(
    pageIndex: Int,
    subtype: Int,
    quadsPt: FloatArray,
    color: Int,
    nm: String,
    contents: String?,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(pageIndex, actionId, actionFlags, callback, AnnotationEditAction(subtype, quadsPt, color, nm, contents ?: ""))
  }

  fun addTextNote(
    pageIndex: Int,
    rect: FloatArray?,
    text: String?,
    color: Int,
    nm: String,
    title: String?,
    subject: String?,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(pageIndex, actionId, actionFlags, callback, AnnotationAction(rect ?: FloatArray(0), text ?: "", color, subject ?: "", title ?: "", nm))
  }

  fun addPolygon(
    pageIndex: Int,
    subtype: Int,
    rectPt: FloatArray,
    vertsPt: FloatArray,
    strokeColor: Int,
    fillColor: Int,
    lineWidth: Float,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(
      pageIndex, actionId, actionFlags, callback,
      AnnotPolyAction(subtype, rectPt, vertsPt, strokeColor, fillColor, lineWidth, nm),
    )
  }

  fun addRectAnnotation(
    pageIndex: Int,
    rectPt: FloatArray,
    contents: String?,
    nm: String,
    actionId: Int,
    actionFlags: Int,
    callback: EditCallback,
  ) {
    submitEdit(pageIndex, actionId, actionFlags, callback, AddStampOrLinkAction(rectPt, contents ?: "", nm, 0))
  }

  /** Runs [build] against the page on the worker and reports the outcome to [callback]. */
  fun submitEdit(
    pageIndex: Int,
    heightPx: Int,
    widthPx: Int,
    callback: EditCallback,
    build: (PageHandle) -> Any?,
  ) {
    // Only queues EditTask, so the call returns before build runs. Callers give the page bitmap's
    // height first; EditTask renders into a bitmap of width, height.
    worker.execute(EditTask(this, pageIndex, { build(it) == true }, widthPx, heightPx, callback))
  }

  fun requestRefresh() {
    // SessionJob receives code 3 here and code 1 in requestReload.
    worker.execute(DocumentEditTask(this, 3))
  }

  fun requestReload() {
    worker.execute(DocumentEditTask(this, 1))
  }

  /**
   * Cancels any active edit, closes every cached page and the document, and resets the session state.
   */
  fun reset() = close()

  fun close() {
    val edit = editHandle
    // The edit is cancelled first, and the text page it returns is attached to the current page so
    // the loop below closes it together with the others.
    if (edit != 0L) {
      val textPage = PdfiumBridge.nativeEditCancel(edit)
      val page = pageCache[currentPageIndex]
      if (page != null && textPage != 0L) {
        page.editPtr = textPage
      }
      editHandle = 0L
      currentPageIndex = -1
    }
    // Pinned pages are closed here too, without commitPage being called.
    for (page in pageCache.values) {
      if (page.editPtr != 0L) PdfiumBridge.nativeCloseTextPage(page.editPtr)
      if (page.pagePtr != 0L) PdfiumBridge.nativeClosePage(page.pagePtr)
    }
    pageCache.clear()
    pinnedPages.clear()
    renderRequests.clear()
    queryRequests.clear()
    // The epoch changes before the document handle is freed.
    currentEpoch.set(epochCounter.incrementAndGet())
    val doc = docHandle
    if (doc != 0L) {
      PdfiumBridge.nativeCloseDocument(doc)
      docHandle = 0L
    }
    modified = false
    modifiedPages.clear()
    pageCount = 0
    // After this, pageCount 0 and docHandle 0 make getPage return null for every index.
    origins = emptyList()
  }

  fun queueDocumentTask(callback: (Any?) -> Unit) {
    worker.execute(SessionTask(0, this, callback))
  }

  fun queuePointQuery(x: Float, y: Float, callback: (Any?) -> Unit) {
    worker.execute(BoundaryTask(this, x, y, callback))
  }

  fun search(text: String, pageIndex: Int, options: Int, limit: Int, callback: SearchCallback) {
    // search reuses EditTask through a constructor that takes the query text, options and limit.
    worker.execute(EditTask(this, text, pageIndex, options, limit, callback))
  }

  fun queuePageQuery(pageIndex: Int, callback: (Any?) -> Unit) {
    worker.execute(SessionTask(this, pageIndex, callback, 4))
  }

  /** Writes the page's pending changes into its content stream and unpins it. */
  fun generateAndUnpin(page: PageHandle) = commitPage(page)

  fun commitPage(page: PageHandle) {
    // Content is generated before the page is unpinned, so the page cannot be evicted until its
    // changes are written. The snapshot is cleared because the page contents changed.
    PdfiumBridge.nativeGenerateContent(page.pagePtr)
    pinnedPages.remove(page.index)
    page.snapshot = null
  }

  /** Pins a changed page so it is not evicted before its content is generated. */
  fun pinPage(page: PageHandle) = markPageDirty(page)

  fun markPageDirty(page: PageHandle) {
    // Pinning stops getPage's eviction from closing the handle before commitPage runs.
    pinnedPages.add(page.index)
    page.snapshot = null
  }

  fun openDocument(bytes: ByteArray, label: String?, callback: (Boolean, Int) -> Unit) {
    // Queues an i_2 instance with code 14 that carries the bytes, label and callback.
    worker.execute(i_2(this, bytes, label, callback, 14))
  }

  fun renderPage(
    pageIndex: Int,
    widthPx: Int,
    tag: String?,
    heightPx: Int,
    useRgb565: Boolean,
  ): Bitmap? {
    // getPage runs first, so a render can load and cache the page and trigger eviction.
    val page = getPage(pageIndex) ?: return null
    if (widthPx <= 0 || heightPx <= 0) return null
    // RGB_565 uses 2 bytes per pixel and ARGB_8888 uses 4: a 1000x1400 bitmap takes about 2.8 MB
    // against 5.6 MB.
    val config = if (useRgb565) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
    val bmp: Bitmap
    try {
      bmp = Bitmap.createBitmap(widthPx, heightPx, config)
    } catch (e: OutOfMemoryError) {
      // Skip this page rather than crash.
      Log.w("PdfSession", "$tag p$pageIndex ${widthPx}x$heightPx: out of memory, skipping")
      return null
    }
    val rendered = PdfiumBridge.nativeRenderPage(page.pagePtr, bmp, widthPx, heightPx, renderScale)
    // If the native render fails, null is returned instead of the bitmap.
    if (!rendered) return null
    return bmp
  }

  fun queuePageLoad(pageIndex: Int, callback: (Any?) -> Unit) {
    worker.execute(SessionTask(this, pageIndex, callback, 2))
  }

  /** Queues a render; the page's latest generation lets older requests for it be recognized as stale. */
  fun renderPageAsync(pageIndex: Int, widthPx: Int, heightPx: Int, lowQuality: Boolean, callback: (Any?) -> Unit) =
    requestRender(pageIndex, widthPx, heightPx, lowQuality, callback)

  fun requestRender(pageIndex: Int, widthPx: Int, heightPx: Int, lowQuality: Boolean, callback: (Any?) -> Unit) {
    // Example: two requests for page 3 that get generations 5 and 6 leave renderRequests[3] at 6,
    // so the task carrying 5 can tell it is older.
    val generation = renderGeneration.incrementAndGet()
    renderRequests[pageIndex] = generation
    worker.execute(RenderPageTask(this, pageIndex, generation, widthPx, heightPx, lowQuality, callback))
  }

  // The editor's pieces ask for a page's grouped text blocks under these names (queuePageQuery);
  // the list reaches the callback on the main thread.
  fun loadPage(pageIndex: Int, callback: (Any?) -> Any?) = queuePageQuery(pageIndex) { callback(it) }

  fun loadBlocks(pageIndex: Int, callback: (Any?) -> Any?) = queuePageQuery(pageIndex) { callback(it) }

  fun getTextAsync(pageIndex: Int, callback: (Any?) -> Any?) = queuePageQuery(pageIndex) { callback(it) }

  fun runOnPage(pageIndex: Int, callback: (Any?) -> Any?) = queuePageQuery(pageIndex) { callback(it) }

  fun requestPage(pageIndex: Int, callback: (Any?) -> Any?) = queuePageQuery(pageIndex) { callback(it) }

  /** The character index at a PDF point of the open edit reaches the callback (queuePointQuery). */
  fun toPageCoordsAsync(x: Float, y: Float, callback: (Any?) -> Any?) = queuePointQuery(x, y) { callback(it) }

  /** The page's link annotations (LinkOnPage) reach the callback on the main thread. */
  fun loadLinks(pageIndex: Int, callback: (List<LinkOnPage>) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    SessionTask(this, pageIndex, { callback(it as List<LinkOnPage>) }, 1).run()
  }

  /** Page request stamps: a thumbnail or bitmap request older than its page's stamp is stale. */
  val tokenCounter = AtomicLong(0L)
  val pageTokens = ConcurrentHashMap<Int, Long>()
  val inFlightTokens = ConcurrentHashMap<Int, Long>()
  /** ThumbnailTask's name for the thumbnail stamps. */
  @JvmField val pendingTokens: ConcurrentHashMap<Int, Long> = pageTokens

  /** OpenUriForWrite's fallback: the document saved to bytes (null without one) reaches the callback on the main thread. */
  fun enqueue(callback: (Any?) -> Any?) = worker.execute(DocumentTask2(1, this) { callback(it) })

  /** Set from the editor's annotation visibility flags (visible and not drawn client-side). */
  var renderAnnotations = true

  /** Source of the typing style of the open edit; the editor drops it on release. */
  var styleSource: Any? = null

  val size: Int get() = pageCount

  /** The search's latest request: a search task queued under an older value stops. */
  val latestRequest: AtomicLong get() = currentEpoch

  fun setTypingColor(color: Int) = editHandle != 0L && PdfiumBridge.nativeEditSetTypingColor(editHandle, color)

  fun setTypingSize(size: Float) = editHandle != 0L && PdfiumBridge.nativeEditSetTypingSize(editHandle, size)

  fun clearTypingStyle() = editHandle != 0L && PdfiumBridge.nativeEditClearTypingStyle(editHandle)

  /** Undo/redo availability of the open text edit (none without an edit). */
  fun textHistory(callback: (Boolean, Boolean) -> Unit) {
    val edited = editHandle != 0L && PdfiumBridge.nativeEditEdited(editHandle)
    mainHandler.post { callback(edited, false) }
  }

  /** Writes the edit's text with the caret on the worker; the native result reaches the callback. */
  fun writeText(text: String, caret: Int, widthPx: Int, heightPx: Int, callback: (Any?) -> Any?) {
    worker.execute {
      val result = if (editHandle == 0L) null else PdfiumBridge.nativeEditSetText(editHandle, text, caret)
      mainHandler.post { callback(result) }
    }
  }

  /** Drops the open text edit without keeping it. */
  fun discardEdit() {
    worker.execute {
      val edit = editHandle
      if (edit != 0L) {
        val textPage = PdfiumBridge.nativeEditCancel(edit)
        val page = pageCache[currentPageIndex]
        if (page != null && textPage != 0L) page.editPtr = textPage
        editHandle = 0L
        currentPageIndex = -1
      }
    }
  }

  fun closeAsync() = worker.execute { close() }

  /** The page's annotation headers (readAnnots) reach the callback on the main thread. */
  fun getPageSizeAsync(pageIndex: Int, callback: (List<AnnotHeader>) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    worker.execute(SessionTask(this, pageIndex, { callback(it as List<AnnotHeader>) }, 2))
  }

  /** Empties text block [blockIndex] of the page through a text edit on the worker. */
  fun deleteBlock(pageIndex: Int, blockIndex: Int, actionId: Int, actionFlags: Int, callback: EditCallback) {
    submitEdit(pageIndex, actionId, actionFlags, callback) { page ->
      val edit = PdfiumBridge.nativeEditBeginBlock(docHandle, page.pagePtr, getTextPage(page), blockIndex, 0)
      if (edit == 0L) {
        false
      } else {
        PdfiumBridge.nativeEditSetText(edit, "", 0)
        val result = PdfiumBridge.nativeEditCommit(edit)
        result.isNotEmpty() && result[0] != 0L
      }
    }
  }

  /** Runs an image operation (document, page pointer, image index) on the worker; its status reaches the callback. */
  fun imageOp(pageIndex: Int, imageIndex: Int, callback: (Any?) -> Any?, op: (Long, Long, Int) -> Int) {
    worker.execute {
      val page = getPage(pageIndex)
      val status = if (page == null) 0 else op(docHandle, page.pagePtr, imageIndex)
      if (page != null && status == 1) markPageDirty(page)
      mainHandler.post { callback(status) }
    }
  }

  /** Moves the named annotation's rect to the bounds of [points] (x,y pairs) on the worker. */
  fun addNamedAnnot(pageIndex: Int, name: String, points: FloatArray, actionId: Int, actionFlags: Int, mapper: Any?, callback: EditCallback) {
    var l = Float.MAX_VALUE; var b = Float.MAX_VALUE; var r = -Float.MAX_VALUE; var t = -Float.MAX_VALUE
    var i = 0
    while (i + 1 < points.size) {
      l = minOf(l, points[i]); r = maxOf(r, points[i]); b = minOf(b, points[i + 1]); t = maxOf(t, points[i + 1])
      i += 2
    }
    submitEdit(pageIndex, actionId, actionFlags, callback, AnnotFunction(0, name, floatArrayOf(l, b, r, t)))
  }

  /** The open edit's selection rects for [start, end) (four values per rect) reach the callback. */
  fun selectionRects(start: Int, end: Int, callback: (Any?) -> Unit) {
    worker.execute {
      val rects = if (editHandle == 0L) FloatArray(0) else PdfiumBridge.nativeEditSelectionRects(editHandle, start, end)
      mainHandler.post { callback(rects) }
    }
  }

  /** Quads and text of the character range [start, end) on the page reach the callback. */
  fun resolveRange(pageIndex: Int, start: Int, end: Int, callback: (FloatArray?, String) -> Unit) {
    val page = getPage(pageIndex)
    val textPage = if (page == null) 0L else getTextPage(page)
    val quads = if (textPage == 0L || end <= start) null else PdfiumBridge.nativeTextRangeQuads(textPage, start, end)
    val text = if (textPage == 0L || end <= start) "" else PdfiumBridge.nativeTextRangeText(textPage, start, end)
    mainHandler.post { callback(quads?.takeIf { it.isNotEmpty() }, text) }
  }

  /** Writes the pinned pages' content on the worker, then tells the callback on the main thread. */
  fun commitPages(incremental: Boolean, callback: (Boolean) -> Unit) {
    worker.execute {
      for (p in pinnedPages.toList()) getPage(p)?.let { commitPage(it) }
      mainHandler.post { callback(docHandle != 0L) }
    }
  }

  /** DocumentTask2's names: the pages with pending changes, a page by index, and its commit. */
  val openPageIndices: Set<Int> get() = pinnedPages
  fun pageAt(index: Int) = getPage(index)
  fun flushPage(page: PageHandle) = commitPage(page)

  /** Commits the open text edit on the worker; the callback hears whether the engine took it. */
  fun commitEdit(callback: (Boolean) -> Unit) {
    worker.execute {
      val edit = editHandle
      val result = if (edit == 0L) LongArray(0) else PdfiumBridge.nativeEditCommit(edit)
      editHandle = 0L
      mainHandler.post { callback(result.isNotEmpty() && result[0] != 0L) }
    }
  }

  companion object {
    /**
     * Companion fields are shared by all sessions in the process.
     */
    @JvmField @Volatile var emptyList: List<FallbackFont> = emptyList()
    @JvmField @Volatile var enabled: Boolean = true
    val sharedList: List<Any?> get() = emptyList

    /**
     * The size getPage evicts down to; protected pages can keep the cache above it.
     */
    private const val MAX_CACHED_PAGES = 8

    @JvmStatic
    fun ensureTextPageLoaded(page: PageHandle): Long = getTextPage(page)

    @JvmStatic
    fun getTextPage(page: PageHandle): Long {
      // Loads the text page on first use and stores it on the handle, so later calls return the
      // same pointer; a load that returns 0 is retried on the next call.
      if (page.editPtr == 0L) {
        page.editPtr = PdfiumBridge.nativeLoadTextPage(page.pagePtr)
      }
      return page.editPtr
    }

    // PageMatch → SearchHit with a known page index.
    @JvmStatic
    fun toTextRuns(pageIndex: Int, matches: List<PageMatch>): ArrayList<SearchHit> = toSearchHits(pageIndex, matches)

    @JvmStatic
    fun toSearchHits(pageIndex: Int, matches: List<PageMatch>): ArrayList<SearchHit> {
      // Presized to the match count; the output keeps the input order.
      val hits = ArrayList<SearchHit>(matches.size)
      for (match in matches) {
        hits.add(SearchHit(pageIndex, match.charIndex, match.charCount, match.rects))
      }
      return hits
    }

    @JvmStatic
    fun loadPageAsync(pageIndex: Int, session: PdfSession, callback: (Any?) -> Unit) {
      // Unlike queuePageLoad, this queues a PageTask with -1 and code 1 instead of a PageJob.
      session.worker.execute(PageTask(session, pageIndex, -1, callback, 1))
    }

    /** A single negative value other than -1 is an error code; anything else reads as 0. */
    @JvmStatic
    fun readTagCode(out: FloatArray): Int = readErrorCode(out)

    @JvmStatic
    fun readErrorCode(out: FloatArray): Int {
      // Example: [-3f] gives -3, while [-1f], [2f] or any array with two or more values gives 0.
      if (out.size == 1) {
        val code = out[0].toInt()
        if (code < 0 && code != -1) return code
      }
      return 0
    }
  }
}

/** A bundled fallback font: [loader] gives its bytes. */
class FallbackFont(val loader: () -> Any?)

/** Result of an edit: success flag and the re-rendered page. */
typealias EditCallback = (Boolean, Bitmap?) -> Any?

/** Result of a text edit: bitmap, caret, run range, selection, refused text, code, code point. */
typealias SearchCallback = (Bitmap?, FloatArray?, IntArray?, FloatArray?, String?, Int, Int) -> Unit

typealias EditSession = PdfSession

typealias EditorSession = PdfSession

typealias PageTask = DocumentTask

typealias LoadedPage = PageHandle

typealias EditorPage = PageHandle
