/*
 * Runs one of many small jobs picked by an integer code, so that one Runnable class can carry work
 * for unrelated callers. Each instance stores the code, an integer (an index, page or request
 * number, depending on the branch) and two untyped payloads, and run casts them to the types that
 * branch expects. A code paired with the wrong payload therefore throws ClassCastException.
 * Several branches do native PDF or slide queries, or consume image and layout results, on the
 * calling thread and then post a follow-up to a main Handler. The others hand values to listeners,
 * activity-result registries or file-list adapters.
 */
package androidx.media3.common.util

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.media3.exoplayer.drm.DrmSessionEventListener

import activity.ActivityRegistry
import activity.IntProvider

import adapter.FavoriteFileViewHolder
import adapter.FileItemViewHolder
import adapter.FileListAdapter
import adapter.FilePathNotifier
import adapter.FilePathNotifierB
import adapter.FilePathNotifierC
import adapter.FilePathNotifierD
import adapter.FilePathNotifierE
import adapter.FilePathNotifierF
import adapter.ItemViewHolder
import adapter.RecentFileViewHolder
import adapter.RecentItemViewHolder
import adapter.SearchItemViewHolder

import browser.ScrollCallback

import callbacks.IndexedAction
import callbacks.TextCallback

import contracts.ResultBox

import app.delegate.DelegateHolder

import app.dispatch2.ScrollRevealRunnable

import app.editor.PdfEditorCallback
import app.editor.SelectionCallback
import app.editor.ViewActionHandler

import errors.ResultUtils

import pdf.annotation.Paragraph

import lists.EmptyListHolder

import listeners.ListenerHolder

import app.office.OfficeDocumentView
import app.office.OfficeImageInfo
import app.office.ResolvedFile
import office.ViewerState
import app.office.ZoomImageView

import kotlin.Result.Failure
import app.coroutines.ResultHelper
import outcome.ValuePair

import app.actions2.IntPairCallbackTask
import app.actions2.PageHandle
import app.actions2.PdfSession
import app.actions2.UiTask

import results.CallbackEntry
import results.ResultCallback
import results.ResultRegistry

import shared.FavoriteEvents

import office.viewer.DocumentView
import office.viewer.OfficeValueCallback
import office.viewer.OfficeView
import office.viewer.PageBitmapCache
import viewer.PageChangeCallback
import office.viewer.PageDocumentView
import viewer.PageLayout
import office.viewer.PageMode
import office.viewer.SlideEditorPresenter
import office.viewer.ViewerTask

import com.airbnb.lottie.LottieAnimationView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.bumptech.glide.e_2
import com.inmobi.media.K1
import com.inmobi.media.Ya
import com.ironsource.a0_2
import com.ironsource.hd_2
import com.lorvivo.editor.pdf.PdfiumBridge
import com.vungle.ads.internal.util.i_2

import kotlin.jvm.internal.w_2

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

import pdfreader.pdfviewer.officetool.officetools.nativebridge.SlideBridge

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The private constructor stores the fields in a fixed order, and the public constructors only
 * reorder their arguments into it. opCode picks the branch in run. position is an index, a page or
 * a request number, depending on that branch. receiver and data are cast inside the branch, so
 * both must have the types that branch expects.
 */
class c_2 private constructor(
    @JvmField val opCode: Int,
    @JvmField val position: Int,
    @JvmField val receiver: Any?,
    @JvmField val data: Any?
) : Runnable {

    /**
     * Fixes opCode at 12, the ZoomImageView load-result branch, so the caller passes only the
     * request number, the view and the load result.
     */
    constructor(position: Int, receiver: ZoomImageView, data: Serializable) : this(12, position, receiver, data)

    /**
     * Takes receiver first, then position, data and opCode. The constructor below takes data
     * before position. Both feed the same fields.
     */
    constructor(receiver: Any?, position: Int, data: Any?, opCode: Int) : this(opCode, position, receiver, data)

    constructor(receiver: Any?, data: Any?, position: Int, opCode: Int) : this(opCode, position, receiver, data)

    /**
     * Everything here runs on whichever thread calls run. Only the explicit mainHandler or Handler
     * posts below move later steps onto another thread.
     */
    override fun run() {
        when (opCode) {
            0 -> {
                // Passes the stored set, position and event straight on and does nothing else.
                ListenerSet.a(receiver as CopyOnWriteArraySet<*>, position, data as ListenerSet.Event<*>)
            }
            1 -> {
                // Forwards the dispatcher, listener and position, with position moved to the last
                // argument.
                DrmSessionEventListener.EventDispatcher.c(
                    receiver as DrmSessionEventListener.EventDispatcher,
                    data as DrmSessionEventListener,
                    position
                )
            }
            // Codes 2 to 4 only forward the stored values. data must be a Collection for code 2
            // and a String for codes 3 and 4.
            2 -> {
                MaxAdPlacer.b(receiver as MaxAdPlacer, position, data as Collection<*>)
            }
            3 -> {
                a0_2.k(receiver as a0_2, position, data as String)
            }
            4 -> {
                hd_2.M(receiver as hd_2, position, data as String)
            }
            5 -> {
                // Code 5 queries the edit session on this thread, then sends the resulting pair of
                // integers to callback through the session's main Handler.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as ViewActionHandler
                val handle = session.editHandle
                // A zero editHandle means there is no open edit handle, so the native call is
                // skipped and the range is empty.
                val range = if (handle != 0L) {
                    PdfiumBridge.nativeEditWordAt(handle, pageIndex)
                } else {
                    IntArray(0)
                }
                // Missing range entries fall back to position. For example, a native result of [3,
                // 7] posts (3, 7), while an empty array with position 5 posts (5, 5).
                val start = if (range.size > 0) range[0] else pageIndex
                val end = if (1 < range.size) range[1] else pageIndex
                session.mainHandler.post(IntPairCallbackTask(callback, start, end, 0))
            }
            6 -> {
                (receiver as androidx.lifecycle.viewmodel.compose.a_2).invoke(position, data)
            }
            7 -> {
                // Code 7 reads the selection rectangles for the page here and posts them with
                // callback to the main Handler.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as SelectionCallback
                val rects = session.getSelectionRect(pageIndex)
                session.mainHandler.post(com.unity3d.services.ads.gmascar.managers.a_2(26, callback, rects))
            }
            8 -> {
                // Code 8 calls action with a value taken from ref, followed by position.
                val action = receiver as IndexedAction
                val ref = data as w_2
                action.invoke(ref.a, position)
            }
            9 -> {
                // Code 9 builds Paragraph objects for the page's image rectangles off the main
                // thread and posts the list, or the empty holder, to callback.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as PdfEditorCallback
                // Stays as the shared empty value unless a well-formed native array is parsed, so
                // callback always receives a non-null result.
                var result: Any? = EmptyListHolder.empty
                val bridge = PdfiumBridge
                var page: PageHandle? = null
                // getPage is reached only when the native bridge reports it is loaded. Otherwise
                // page stays null and the empty result is posted.
                if (bridge.isLoaded()) {
                    page = session.getPage(pageIndex)
                }
                if (page != null) {
                    val values = bridge.nativeImageRects(page.pagePtr)
                    // Fewer than eight floats cannot hold even one entry, so such arrays are
                    // ignored.
                    if (values != null && values.size >= 8) {
                        // Each entry is eight floats: kind, four bounds, then three integer fields.
                        val count = values.size / 8
                        // Rejects arrays whose length is not a multiple of eight. For example, 17
                        // floats give count 2 and 16 is not 17, so the result stays empty. 16
                        // floats give two Paragraphs.
                        if (count * 8 == values.size) {
                            val list = ArrayList<Paragraph>(count)
                            result = list
                            for (i in 0 until count) {
                                val base = i * 8
                                val kind = values[base].toInt()
                                val bounds = floatArrayOf(values[base + 1], values[base + 2], values[base + 3], values[base + 4])
                                val first = values[base + 5].toInt()
                                val second = values[base + 6].toInt()
                                val third = values[base + 7].toInt()
                                list.add(Paragraph(kind, first, second, third, bounds))
                            }
                        }
                    }
                }
                // The post happens on every path, so callback fires once whether or not parsing
                // succeeded.
                session.mainHandler.post(UiTask(4, callback, result))
            }
            10 -> {
                // Code 10 delivers an activity result value for a request code. Without a
                // registered key for that code, nothing happens.
                val registry: ResultRegistry = receiver as ActivityRegistry
                val requestCode = position
                val value = (data as ResultBox).value
                val key = registry.keysByRequestCode[requestCode] as String?
                if (key != null) {
                    // With no callback registered yet, the value is kept in parsedPendingResults,
                    // and any older pending entry under that key is dropped first.
                    val entry = registry.callbacksByKey[key] as CallbackEntry?
                    if (entry?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, value)
                    } else {
                        val callback = entry.callback as ResultCallback<Any?>
                        // The callback runs only if the key was in launchedKeys. Removing it means
                        // a second dispatch for the same key is ignored until the key is added
                        // again.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(value)
                        }
                    }
                }
            }
            11 -> {
                val registry: ResultRegistry = receiver as ActivityRegistry
                val requestCode = position
                // Code 11 turns a failed IntentSender launch into a result for the same request
                // code.
                val exception = data as IntentSender.SendIntentException
                // Result code 0 is Activity.RESULT_CANCELED. The intent carries the standard
                // androidx intent-sender action and the exception as an extra, so the receiving
                // contract can tell this case from an ordinary cancel.
                registry.dispatch(
                    requestCode, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                )
            }
            12 -> {
                // Code 12 consumes a bitmap load result for a ZoomImageView. The result is either
                // a Failure or a ValuePair of bitmap and OfficeImageInfo.
                val requestId = position
                val imageView = receiver as ZoomImageView
                val result = data as Serializable
                // position is the request number captured when the load started. Any mismatch with
                // the view's current generation means the result is discarded.
                if (requestId != imageView.generation) {
                    // A newer load superseded this one; drop its bitmap.
                    val pair = (if (result !is Failure) result else null) as ValuePair?
                    if (pair != null) {
                        // A stale bitmap is recycled at once, because nothing else will display
                        // it.
                        val bitmap = pair.first as Bitmap?
                        bitmap?.recycle()
                    }
                } else {
                    // A null throwable means success. The result is then cast to ValuePair, and a
                    // non-pair result would throw here.
                    val throwable = ResultHelper.exceptionOf(result)
                    if (throwable == null) {
                        val pair = result as ValuePair
                        val bitmap = pair.first as Bitmap
                        val imageInfo = pair.second as OfficeImageInfo
                        // The bitmap and its info are stored before the matrix is built, because
                        // the matrix uses the bitmap's size and the info's EXIF orientation.
                        imageView.bitmap = bitmap
                        imageView.imageInfo = imageInfo
                        val orientation = imageInfo.exifOrientation
                        imageView.orientation = orientation
                        val matrix = imageView.baseMatrix
                        val width = bitmap.width.toFloat()
                        val height = bitmap.height.toFloat()
                        // EXIF orientation as the first two rows of an affine matrix.
                        val rows = when (orientation) {
                            2 -> floatArrayOf(-1.0f, 0.0f, width, 0.0f, 1.0f, 0.0f)
                            // Orientation 3 maps (x, y) to (width - x, height - y). On a 400 by
                            // 300 bitmap, the corner (0, 0) lands at (400, 300), a half turn.
                            3 -> floatArrayOf(-1.0f, 0.0f, width, 0.0f, -1.0f, height)
                            4 -> floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, -1.0f, height)
                            5 -> floatArrayOf(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f)
                            // Orientation 6 maps (x, y) to (height - y, x). On a 400 by 300
                            // bitmap, (0, 0) lands at (300, 0), so the drawn image becomes 300
                            // wide.
                            6 -> floatArrayOf(0.0f, -1.0f, height, 1.0f, 0.0f, 0.0f)
                            7 -> floatArrayOf(0.0f, -1.0f, height, -1.0f, 0.0f, width)
                            8 -> floatArrayOf(0.0f, 1.0f, 0.0f, -1.0f, 0.0f, width)
                            else -> floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f)
                        }
                        // Appends the fixed third row so that setValues receives the nine values a
                        // 3x3 Matrix needs.
                        matrix.setValues(rows + floatArrayOf(0.0f, 0.0f, 1.0f))
                        // Resets zoom and pan before centring, so a new image never inherits the
                        // previous image's transform.
                        imageView.scale = 1.0f
                        imageView.offsetX = 0.0f
                        imageView.offsetY = 0.0f
                        imageView.centerImage()
                        // The pending zoom is cleared before it is applied, so it is used once.
                        // Zero or negative values mean no zoom was requested.
                        val pendingZoom = imageView.pendingZoom
                        imageView.pendingZoom = 0.0f
                        if (pendingZoom > 0.0f) {
                            // Zooms about the view's centre. For example, a 1080 by 1920 view
                            // zooms about (540, 960).
                            imageView.applyZoom(pendingZoom, imageView.width / 2.0f, imageView.height / 2.0f)
                        }
                        imageView.invalidate()
                        // Without a listener, the image still shows, but the document view and its
                        // host are not told about it.
                        val listener = imageView.listener
                        if (listener != null) {
                            // The listener must be a DelegateHolder whose target is a
                            // PageDocumentView, or this cast throws.
                            val document = (listener as DelegateHolder).target as PageDocumentView
                            document.imageLoaded = true
                            val controller = document.controller
                            val state = controller.pageState as ViewerState
                            // A page request made before the image finished loading is replayed
                            // now.
                            if (state.hasPending()) {
                                document.showPage(state.pendingPage)
                            }
                            // The action is cleared before it runs, so it cannot run a second time
                            // if runAction leads back here.
                            val pendingAction = document.pendingAction
                            if (pendingAction != null) {
                                document.pendingAction = null
                                document.runAction(pendingAction)
                            }
                            // document.host is read again before each step, and any step whose
                            // host is null is skipped. A single image is reported as one page,
                            // with page 0 current.
                            val titleHost = document.host
                            if (titleHost != null) {
                                val title = document.title
                                (titleHost as OfficeView).toolbar.setTitle(title)
                            }
                            val countHost = document.host
                            if (countHost != null) {
                                (countHost as OfficeView).setPageCount(1)
                            }
                            val pageHost = document.host
                            if (pageHost != null) {
                                (pageHost as OfficeView).setCurrentPage(0)
                            }
                            val zoomHost = document.host
                            if (zoomHost != null) {
                                val zoom = imageView.getZoom()
                                val viewOptions = document.viewOptions
                                (zoomHost as OfficeView).updateZoom(zoom, viewOptions)
                            }
                            val progressHost = document.host
                            if (progressHost != null) {
                                (progressHost as OfficeView).setProgressVisible(false)
                            }
                            (controller.stateHolder as DelegateHolder).update(1)
                        }
                    } else {
                        // On failure, the progress indicator is hidden and the error is reported.
                        // Nothing is stored on the image view.
                        val listener = imageView.listener
                        if (listener != null) {
                            val document = (listener as DelegateHolder).target as PageDocumentView
                            val progressHost = document.host
                            if (progressHost != null) {
                                (progressHost as OfficeView).setProgressVisible(false)
                            }
                            val errorHost = document.host
                            if (errorHost != null) {
                                // Falls back to the exception's simple class name, so an
                                // IOException with a null message is reported as "IOException".
                                val message = throwable.message
                                val text = message ?: throwable.javaClass.simpleName
                                (errorHost as OfficeView).reportError(text, throwable)
                            }
                        }
                    }
                }
            }
            13 -> {
                // Code 13 runs e_2.y on this thread with the view's context and the resolved file.
                // It then posts the outcome, tagged with the request number, to the view's main
                // Handler.
                val documentView = receiver as OfficeDocumentView
                val file = data as ResolvedFile
                val requestId = position
                // Any Throwable is wrapped by ResultUtils.failureOf rather than thrown, so the
                // posted task always runs with either a value or a failure.
                val result: Any? = try {
                    val context = documentView.context
                    e_2.y(context, file)
                } catch (throwable: Throwable) {
                    ResultUtils.failureOf(throwable)
                }
                documentView.mainHandler.post(ScrollRevealRunnable(requestId, documentView, file, result, 5))
            }
            14 -> {
                // In code 14, receiver holds the layout result, either a PageLayout or a Failure,
                // and data holds the DocumentView.
                val result = receiver
                val documentView = data as DocumentView
                val requestId = position
                // A Failure, or anything that is not a layout, becomes null here. The error itself
                // is still read from result further down.
                val layout = (if (result !is Failure) result else null) as PageLayout?
                val remaining = documentView.resizeCount - 1
                // Every returning result decrements resizeCount, stale or not, and the progress
                // indicator hides only when the count reaches zero.
                documentView.resizeCount = remaining
                if (remaining == 0) {
                    val host = documentView.host
                    if (host != null) {
                        (host as OfficeView).setProgressVisible(false)
                    }
                }
                // Clears lastRequestedWidth when this result answers the request recorded in
                // requestSerialDone.
                if (requestId == documentView.requestSerialDone) {
                    documentView.lastRequestedWidth = 0
                }
                // Only a result whose number equals requestSerial is applied. Any older result
                // releases its layout so that it is not leaked.
                if (requestId != documentView.requestSerial) {
                    // Stale result: only release its layout.
                    if (layout != null) {
                        documentView.releaseLayout(layout)
                    }
                } else {
                    // A current layout is installed only when it has at least one page size and
                    // the view is in REFLOW mode. Every other case releases it below.
                    if (layout != null && layout.pageSizes.count > 0) {
                        val mode = documentView.viewMode
                        if (mode == PageMode.REFLOW) {
                            val pageView = documentView.pageView
                            // Without a page view there is nowhere to show the layout, so it is
                            // released and the method returns.
                            if (pageView == null) {
                                documentView.releaseLayout(layout)
                                return
                            }
                            // The scroll position is captured before anything is swapped, so
                            // computePosition can map it onto the new layout.
                            val scrollPosition = documentView.computeScrollPosition()
                            val previousActive = documentView.activeLayout
                            val previousCache = documentView.renderCache
                            val cacheSize = DocumentView.defaultCacheSize()
                            // A fresh bitmap cache is built for the new layout, with the default
                            // size.
                            val cache = PageBitmapCache(layout, cacheSize)
                            val current = documentView.currentLayout
                            if (current != null) {
                                // Gives the page view the first page width of currentLayout as its
                                // reflow reference before the new source is set.
                                pageView.setReflowReferenceWidth((current.pageSizes.sizes as IntArray)[0])
                            }
                            documentView.previousLayout = layout
                            // layoutBusy is true only during setSource, for code that checks it
                            // while the source changes.
                            documentView.layoutBusy = true
                            pageView.setSource(layout, cache, documentView.computePosition(layout, scrollPosition, mode))
                            documentView.layoutBusy = false
                            documentView.activeLayout = layout
                            documentView.renderCache = cache
                            // The old cache is stopped only after the new layout and cache are in
                            // place.
                            previousCache?.stop()
                            // The previous layout is released unless it is still currentLayout or
                            // is the same object as the new one, so a layout still in use is never
                            // freed.
                            if (previousActive != null && previousActive !== documentView.currentLayout && previousActive !== layout) {
                                documentView.releaseLayout(previousActive)
                            }
                            val handler = documentView.documentHandler
                            handler?.post(ViewerTask(documentView, 0))
                            val tracker = documentView.pageSource
                            // A negative page from the provider leaves the tracker unchanged, and
                            // no listener is called.
                            val page = ((tracker.pageProvider as IntProvider).invoke() as Number).toInt()
                            if (page >= 0) {
                                tracker.currentPage = page
                                (tracker.pageListener as PageChangeCallback).invoke(page)
                            }
                            val size = DocumentView.computeLayoutSize(pageView)
                            // If the page view's measured width differs from the width this layout
                            // was built for, another layout pass is scheduled. For example, 1080
                            // measured against a layout built for 1000 triggers one.
                            if (size != null && size[0] != layout.document.referenceWidth()) {
                                documentView.scheduleLayoutUpdate()
                            }
                            return
                        }
                    }
                    // In non-REFLOW mode or with an empty layout, the result is released without
                    // being shown.
                    if (layout != null) {
                        documentView.releaseLayout(layout)
                    }
                    // Only a failure result reports an error. A released successful layout is
                    // dropped silently.
                    val throwable = ResultHelper.exceptionOf(result)
                    if (throwable != null) {
                        val host = documentView.host
                        if (host != null) {
                            val message = throwable.message
                            val text = message ?: throwable.javaClass.simpleName
                            (host as OfficeView).reportError(text, throwable)
                        }
                    }
                }
            }
            15 -> {
                // Code 15 reads one slide's notes through the native bridge and posts the text to
                // callback. The text is never null: an empty string stands in for no document or
                // no notes.
                val presenter = receiver as SlideEditorPresenter
                val slideIndex = position
                val callback = data as OfficeValueCallback
                val document = presenter.document
                var notes: Any? = null
                if (document != null) {
                    var handle = 0L
                    var acquired = false
                    // Under the lock, a non-zero handle on a document that is not closing is
                    // marked in use by raising pendingOps. The native call itself runs outside the
                    // lock.
                    synchronized(document.lock) {
                        handle = document.handle
                        if (handle != 0L && !document.closing) {
                            document.pendingOps = document.pendingOps + 1
                            acquired = true
                        }
                    }
                    // While pendingOps is above zero, the close path leaves the handle alone. The
                    // last caller to finish after closing is set calls releaseNative.
                    if (acquired) {
                        // The native handle stays alive while pendingOps is above zero.
                        try {
                            notes = SlideBridge.nativeSlideNotes(handle, slideIndex)
                        } catch (throwable: Throwable) {
                            // If the native call throws, pendingOps is still decremented, with the
                            // same deferred release, so a closing document is not held open
                            // forever.
                            synchronized(document.lock) {
                                document.pendingOps = document.pendingOps - 1
                                if (document.closing && document.pendingOps == 0) {
                                    document.releaseNative()
                                }
                            }
                            // Rethrowing means callback is never posted for this call.
                            throw throwable
                        }
                        // For example, if closing was set while this call ran with pendingOps at
                        // 1, the count drops to 0 here and releaseNative runs on this thread.
                        synchronized(document.lock) {
                            val pending = document.pendingOps - 1
                            document.pendingOps = pending
                            if (document.closing && pending == 0) {
                                document.releaseNative()
                            }
                        }
                    }
                    if (notes == null) {
                        notes = ""
                    }
                }
                val text = notes ?: ""
                presenter.mainHandler.post(UiTask(23, callback, text))
            }
            16 -> {
                // Code 16 loads the page text on this thread, then posts it with callback to the
                // main Handler.
                val presenter = receiver as SlideEditorPresenter
                val pageIndex = position
                val callback = data as TextCallback
                val text = presenter.loadPageText(pageIndex).text
                presenter.mainHandler.post(i_2(3, text, callback))
            }
            17 -> {
                // Forwards the receiver, data and position as they are.
                K1.a(receiver as K1, data as Ya, position)
            }
            18 -> {
                // Code 18 reports the position and item to the holder's listener.
                val holder = receiver as ListenerHolder
                holder.listener.onItemChanged(position, data)
            }
            // Code 19 hands position on as the new greatest scroll percentage, with an optional
            // Bundle.
            19 -> {
                (receiver as ScrollCallback).onGreatestScrollPercentageIncreased(position, data as Bundle?)
            }
            20 -> {
                // Codes 20 to 24, and every other code, toggle a file's favourite flag in a list
                // row, differing only in the holder type and the notifier class. items must be
                // non-null, and index must be within its bounds.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as ItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                // Only a flag exactly equal to FALSE takes the add path. true, or a null flag,
                // takes the else branch and sends FALSE for the file's path.
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    // Handler() binds to the calling thread's Looper, so this code must run on a
                    // Looper thread. The notifier runs 350 ms later, after the icon has been
                    // swapped for the animation view.
                    Handler().postDelayed(FilePathNotifier(adapter, index, 1), 350L)
                } else {
                    // A null favoriteListener means nothing happens on this path.
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            21 -> {
                // Same as code 20, with RecentItemViewHolder and FilePathNotifierB.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as RecentItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierB(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            22 -> {
                // Same as code 20, with FileItemViewHolder and FilePathNotifierC.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as FileItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierC(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            23 -> {
                // Same as code 20, with SearchItemViewHolder and FilePathNotifierD.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as SearchItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierD(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            24 -> {
                // Same as code 20, with RecentFileViewHolder and FilePathNotifierE.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as RecentFileViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierE(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            else -> {
                // Every code not matched above, including 25 and any negative value, lands here
                // and expects a FileListAdapter with a FavoriteFileViewHolder.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as FavoriteFileViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).e()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierF(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
        }
    }
}
