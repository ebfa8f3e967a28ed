/*
 * Dispatches small units of UI and loading work by an integer kind, casting target and argument to
 * the types that kind expects; a mismatched pair throws at the cast. Several kinds form chains
 * that post their outcome to a main handler: 11 leads to 12 or an i8_2 task for a document, 19
 * leads to 16, which queues 17 and 20 for a workbook, and 21 leads to 22 or an i8_2 task for
 * slides. Other kinds forward the argument to a callback, close resources or apply layout params.
 * Any kind without its own branch runs a search on an OfficeView.
 */
package office.viewer

import android.graphics.Typeface
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import app.billing2.HostContext
import app.delegate.DelegateHolder
import app.editor.EditorViewCallback
import app.editor.PdfEditorCallback
import app.selvelin.UpdateManagerFactory
import app.slide.SlideSupport
import com.applovin.impl.i8_2
import com.lorvivo.editor.pdf.PdfiumBridge
import fonts.TypefaceCallback
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import listeners.LineCountListener
import loading.SlideLoader
import messages.MessageSink
import navigation.SlideNavigator
import office.viewer.DocumentView
import office.viewer.FitMode
import office.viewer.OfficeValueCallback
import office.viewer.OfficeView
import office.viewer.OfficeViewerPosition
import office.viewer.PageRenderer2
import office.viewer.SheetPresenter
import office.viewer.SlideEditorPresenter
import office.viewer.TextViewPresenter
import office.viewer.ViewerTask
import params.ParamsCollector
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge
import prefs.AppPrefs
import app.office.EncryptedFileException
import app.office.MemoryEstimates
import app.office.NativeTextSearch
import app.office.OfficeFormatState
import app.office.OfficeSheetPager
import app.office.OfficeSlideAdvance
import app.office.OfficeTextView
import app.office.OfficeViewOptions
import app.office.PageDataProvider
import app.office.ResolvedFile
import app.office.SheetPagerTask
import app.office.SheetView
import app.office.SlideDocument

/**
 * Runnable that performs one of several small tasks, selected by [kind], on [target] with
 * [argument].
 */
class UiTask(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Runnable {

    /**
     * The constructor checks nothing, so whoever creates the task must pair kind with objects of
     * the types its branch casts to.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            0 -> {
                val ctx = this.target
                val bounds = this.argument as FloatArray

                val editorViewCallback = ctx as EditorViewCallback
                editorViewCallback.invoke(bounds)
            }

            1 -> {
                // The typing font is applied only while an edit field is open; a zero handle skips
                // font loading entirely.
                val target = this.target as PdfSession
                val argument = this.argument as AppPrefs

                val handle = target.editHandle
                if (handle != 0L) {
                    val typeface = target.loadFont(argument)
                    PdfiumBridge.nativeEditSetTypingFont(handle, typeface)
                }
            }

            // Kinds 2 and 3 unwrap a holder and pass its contents to a function. Kind 3 passes a
            // Ref's element, which may be null.
            2 -> {
                val ctx = this.target as (Any?) -> Any?
                val bounds = this.argument as kotlin.jvm.internal.a0_2

                ctx.invoke(bounds.a)
            }

            3 -> {
                val ctx = this.target as (Any?) -> Any?
                val bounds = this.argument as Ref.ObjectRef<*>

                ctx.invoke(bounds.element)
            }

            4 -> {
                val ctx = this.target
                val bounds = this.argument

                val callback = ctx as PdfEditorCallback
                callback.invoke(bounds)
            }

            5 -> {
                val ctx = this.target as ParamsCollector
                val bounds = this.argument as HashMap<*, *>

                // The map is handed over as is; only its star-projected HashMap type is checked
                // here.
                ParamsCollector.collect(ctx, bounds)
            }

            6 -> {
                val ctx = this.target
                val bounds = this.argument as OnBackPressedDispatcher

                val activity = ctx as ComponentActivity
                activity.addObserverForBackInvoker(bounds)
            }

            7 -> {
                val ctx = this.target as MessageSink
                val bounds = this.argument as String?

                MessageSink.deliver(ctx, bounds)
            }

            8 -> {
                val ctx = this.target
                val bounds = this.argument as Typeface?

                val holder = ctx as TypefaceCallback
                holder.onTypefaceLoaded(bounds)
            }

            // The search is closed first, then its thread is stopped with quitSafely, which lets
            // messages already due finish before the looper exits. A null search just stops the
            // thread.
            9 -> {
                val textSearch = this.target as NativeTextSearch?
                val thread = this.argument as HandlerThread

                if (textSearch != null) {
                    textSearch.close()
                }

                thread.quitSafely()
            }

            10 -> {
                val self = this.target as OfficeTextView
                val aborted = this.argument as AtomicBoolean

                // Runs only if this token was not cancelled and is still the view's current
                // indexCancelled, so a result from a superseded indexing pass is ignored. A null
                // textFile also skips the whole update.
                if (!aborted.get()
                    && aborted === self.indexCancelled
                    && self.textFile != null) {
                    self.refreshLineCounts()
                    self.applyPendingSeek()

                    val listener = self.listener
                    if (listener != null) {
                        val exact = self.lineCountExact
                        val presenter = (listener as LineCountListener).target as TextViewPresenter
                        // progress is computed before nightMode is overwritten, so it is 1 only on
                        // the first run where the count becomes exact. With nightMode false and
                        // exact true, progress is 1; later runs see nightMode true and get 0.
                        val progress = if (exact && !presenter.nightMode) 1 else 0

                        presenter.nightMode = exact

                        val total = self.lineCount
                        val maxInt: Long = 2147483647L // max Int
                        // The Long line count is clamped to Int: 3,000,000,000 lines yields
                        // 2147483647.
                        val pageCount = if (total > maxInt) maxInt.toInt() else total.toInt()

                        // The host's page count and current page are pushed only when the clamped
                        // count differs from lastPage, so repeated passes with the same total make
                        // no host calls.
                        if (pageCount != presenter.lastPage) {
                            presenter.lastPage = pageCount

                            val host = presenter.host as OfficeView?
                            if (host != null) {
                                host.setPageCount(pageCount)
                            }

                            val host2 = presenter.host as OfficeView?
                            if (host2 != null) {
                                val current = presenter.getRotation()
                                host2.setCurrentPage(current)
                            }
                        }

                        if (progress != 0) {
                            val host = presenter.host as OfficeView?
                            if (host != null) {
                                val current = presenter.getDisplayMode()
                                host.setPageCount(current)
                            }
                        }

                        // ready latches after the first pass, so the delegate's updatePage is
                        // called once per presenter.
                        if (!presenter.ready) {
                            presenter.ready = true
                            (presenter.context.delegate as DelegateHolder).updatePage(presenter.getDisplayMode())
                        }

                        // The progress indicator is hidden only once the line count is exact.
                        if (exact) {
                            val host = presenter.host as OfficeView?
                            if (host != null) {
                                host.setProgressVisible(false)
                            }
                        }
                    }

                    // invalidate runs whenever the guard passes, even when no listener is set.
                    self.invalidate()
                }
            }

            // Opens the document and installs a PageRenderer2 as the current layout. An
            // EncryptedFileException is not treated as an error: it sets encrypted and still posts
            // the i8_2 task. Any other failure posts kind 12 and returns, so the i8_2 task is not
            // posted.
            11 -> {
                val target = this.target as DocumentView
                val argument = this.argument as String

                var encrypted = false
                try {
                    val document = target.openDocument(argument)
                    val layout = DocumentView.buildLayoutTable(document)
                    val renderer = PageRenderer2(target, document, layout)

                    if (!document.isReady()) {
                        renderer.getState()
                    }

                    target.currentLayout = renderer
                    target.closed = document.isClosed()
                } catch (error: EncryptedFileException) {
                    encrypted = true
                } catch (error: Throwable) {
                    val g1 = target.mainHandler
                    val task: Runnable = UiTask(12, target, error)
                    g1.post(task)
                    return
                }
                val g1 = target.mainHandler
                val task: Runnable = i8_2(encrypted, target, argument, 6)
                g1.post(task)
            }

            // Hides progress and reports the error. It falls back to the exception's simple class
            // name when there is no message, so a bare IllegalStateException reports
            // IllegalStateException.
            12 -> {
                val target = this.target as DocumentView
                val argument = this.argument as Throwable

                val host = target.host as OfficeView?
                if (host != null) {
                    host.setProgressVisible(false)
                }

                val host2 = target.host as OfficeView?
                if (host2 != null) {
                    val message = argument.message
                    val safeMessage = message ?: argument.javaClass.simpleName
                    host2.reportError(safeMessage, argument)
                }
            }

            13 -> {
                val target = this.target as DocumentView
                val argument = this.argument as Ref.ObjectRef<*>

                // The element is cast to OfficeFormatState, so a Ref holding anything else throws
                // here.
                val delegate = target.env.delegate
                val holder = delegate as DelegateHolder
                holder.setState(argument.element as OfficeFormatState)
            }

            // Runs the function on the pending document, if there is one. An exception is caught
            // and forwarded to the main handler as a ViewerTask instead of propagating here.
            14 -> {
                val target = this.target as DocumentView
                val argument = this.argument as (Any?) -> Any?

                val document = target.pendingDocument
                if (document != null) {
                    val result = runCatching { argument.invoke(document) }
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        val handler = target.mainHandler
                        val task = ViewerTask(target, error, 4)
                        handler.post(task)
                    }
                }
            }

            15 -> {
                val target = this.target as (Any?) -> Any?
                val argument = this.argument

                val cause = argument as Throwable
                target.invoke(cause)
            }

            // Consumes the workbook Result posted by kind 19.
            16 -> {
                val result = this.target as Result<*>
                val presenter = this.argument as SheetPresenter

                val error = result.exceptionOrNull()

                if (error == null) {
                    val pager = result.getOrNull() as OfficeSheetPager
                    val env = presenter.hostEnv as HostContext
                    val options = env.options as OfficeViewOptions

                    val view = presenter.sheetView
                    if (view == null) {
                        // No sheet view is attached.
                        val viewNull: Runnable = SheetPagerTask(pager, 1)
                        OfficeSheetPager.EXECUTOR.execute(viewNull)
                    } else {
                        view.loadWorkbook(pager, true)

                        val host = presenter.host as OfficeView?
                        if (host != null) {
                            val alive = pager.isWorkerAlive()
                            host.setProgressVisible(alive)
                        }

                        // While the pager's worker is alive, progressPoll is scheduled to run
                        // after 400 ms.
                        if (pager.isWorkerAlive()) {
                            presenter.mainHandler.postDelayed(presenter.progressPoll, 400L)
                        }

                        val totalPages = pager.sheetCount
                        // A negative initial page becomes 0, and only indexes from 1 to sheetCount
                        // - 1 are applied, so sheet 0 is never set here. With 5 sheets,
                        // initialPage 3 selects sheet 3, while -1 or 7 leave the view's current
                        // sheet.
                        val initialSheetIndex = options.initialPage.let { if (it < 0) 0 else it }
                        val hasValidInitialSheetIndex =
                            initialSheetIndex >= 1 && initialSheetIndex < totalPages
                        if (hasValidInitialSheetIndex) {
                            view.setSheet(initialSheetIndex)
                        }

                        // The initial zoom is applied through kind 17, posted to the view so it
                        // runs later on the UI thread.
                        if (options.hasInitialZoom()) {
                            view.post(UiTask(17, view, presenter))
                        }

                        val r = presenter.pendingPosition
                        if (r != null) {
                            // Cleared before use, so a saved position is restored only once.
                            // Unlike the initial page, index 0 is accepted here, and zoom and
                            // scroll follow later through kind 20.
                            presenter.pendingPosition = null

                            val targetSheetIndex = r.page
                            val hasValidTargetSheetIndex =
                                targetSheetIndex >= 0 && targetSheetIndex < totalPages
                            if (hasValidTargetSheetIndex) {
                                view.setSheet(targetSheetIndex)
                            }

                            view.post(UiTask(20, r, view))
                        }

                        val host2 = presenter.host as OfficeView?
                        if (host2 != null) {
                            host2.setPageCount(totalPages)
                        }

                        val host3 = presenter.host as OfficeView?
                        if (host3 != null) {
                            // Read after any setSheet calls above, so the host shows the sheet
                            // that ends up selected.
                            val sheetIndex = view.getSheetIndex()
                            host3.setCurrentPage(sheetIndex)
                        }

                        val host4 = presenter.host as OfficeView?
                        if (host4 != null) {
                            val zoom = view.getUserZoom()
                            host4.onZoomFitChanged(zoom, FitMode.FREE)
                        }

                        val host5 = presenter.host as OfficeView?
                        if (host5 != null) {
                            val fileName = presenter.fileName
                            host5.toolbar.setTitle(fileName)
                        }

                        (env.delegate as DelegateHolder).updatePage(totalPages)
                    }
                } else {
                    // Errors are reported only while a sheet view exists. An encrypted file asks
                    // for a password instead of reporting an error.
                    if (presenter.sheetView != null) {
                        if (error is EncryptedFileException) {
                            presenter.findHelper.requestPassword(presenter.loaded)
                        } else {
                            val host = presenter.host as OfficeView?
                            if (host != null) {
                                host.setProgressVisible(false)
                            }
                            val hostErr = presenter.host as OfficeView?
                            if (hostErr != null) {
                                val message = error.message
                                val msg = message ?: error.javaClass.simpleName
                                hostErr.reportError(msg, error)
                            }
                        }
                    }
                }
            }

            17 -> {
                val sheetView = this.target as SheetView
                val presenter = this.argument as SheetPresenter

                val env = presenter.hostEnv as HostContext
                val options = env.options as OfficeViewOptions
                sheetView.zoomAt(options.initialZoom, 0f, 0f)
            }

            // Saves the workbook while holding the pager's monitor, so reading the handle and
            // saving cannot interleave with other code synchronized on the pager. The status is -1
            // for a closed workbook, 5 while the pager is in the background, otherwise the
            // SheetBridge.save result, and 3 if anything threw. The status is then posted in a p_2
            // task.
            18 -> {
                val presenter = this.target as SheetPresenter
                val pager = this.argument as OfficeSheetPager

                val result = runCatching {
                    val worker = OfficeSheetPager.EXECUTOR
                    val format = UpdateManagerFactory.formatOf(presenter.fileName)

                    val saveResult = synchronized(pager) {
                        // A zero handle means the workbook was already closed.
                        val saveNativeHandle = pager.nativeHandle
                        if (saveNativeHandle == 0L) -1
                        else if (pager.background) 5
                        else {
                            val status = SheetBridge.save(format, saveNativeHandle)
                            if (status == 0) pager.dirty = true
                            status
                        }
                    }
                    saveResult
                }
                val status = result.getOrDefault(3)
                val handler2 = presenter.mainHandler
                val task: Runnable = com.applovin.impl.adview.p_2(presenter, status, 10)
                handler2.post(task)
            }

            // Clears the page cache, estimates the memory needed to decode, and opens the
            // workbook. The Result is posted back as kind 16, success or failure.
            19 -> {
                val self = this.target as SheetPresenter
                val sheetFilePath = this.argument as String

                val result1 = runCatching {
                    val cache2 = PageDataProvider.pageCache
                    cache2.reset()
                    cache2.flush(false, false)
                    val env = self.hostEnv
                    val file = self.file
                    val resolved = env.source as ResolvedFile
                    val ctx = env.context
                    val displayName = resolved.displayName
                    val unpackedBytes = file.length()
                    val status = MemoryEstimates.memoryStatus(ctx)
                    val estimate = MemoryEstimates.estimateDecodeBytes(unpackedBytes, displayName)
                    // Low-memory mode applies when the decode estimate exceeds 256 MiB
                    // (268,435,456 bytes) or when lowMemoryWarning returns a message.
                    val lowMemory = estimate > 256L * 1024 * 1024 || MemoryEstimates.lowMemoryWarning(
                        displayName, estimate, status.length, status.lastModified, status.readable
                    ) != null

                    val worker = OfficeSheetPager.EXECUTOR
                    val sheetFile = self.file
                    val cacheDir = File(ctx.cacheDir, "office-sheets")

                    // The warning is only computed for large or low-memory loads.
                    val warning =
                        if (!lowMemory) null
                        else {
                            val length = file.length()
                            val status1 = MemoryEstimates.memoryStatus(ctx)
                            val estimate1 =
                                MemoryEstimates.estimateDecodeBytes(length, displayName)
                            MemoryEstimates.lowMemoryWarning(
                                displayName,
                                estimate1,
                                status1.length,
                                status1.lastModified,
                                status1.readable
                            )
                        }

                    UpdateManagerFactory.openWorkbook(sheetFile, displayName, sheetFilePath, lowMemory, cacheDir, warning)
                }

                val g1 = self.mainHandler
                val posted = UiTask(16, result1, self)
                g1.post(posted)
            }

            // Zoom is applied only if it is positive, and scrolling only if the row or column is
            // past 0. A position at 0,0 with zoom 0 changes nothing.
            20 -> {
                val position = this.target as OfficeViewerPosition
                val target = this.argument as SheetView

                val zoom = position.zoom
                val col = position.column
                if (zoom > 0f) target.zoomAt(zoom, 0f, 0f)
                if (position.row > 0 || col > 0) target.scrollToRowColumn(position.row, col)
            }

            // Same pattern as kind 11 for slides: an encrypted file still posts the i8_2 task with
            // encrypted true, and other failures post kind 22 and return.
            21 -> {
                val target = this.target as SlideEditorPresenter
                val argument = this.argument as String

                var encrypted = false
                try {
                    val items = SlideDocument.items
                    target.document = SlideSupport.openSlideDocument(target.file, argument)
                } catch (error: EncryptedFileException) {
                    encrypted = true
                } catch (error: Throwable) {
                    val handler = target.mainHandler
                    val x = UiTask(22, target, error)
                    handler.post(x)
                    return
                }
                val handler = target.mainHandler
                val x = i8_2(encrypted, target, argument, 7)
                handler.post(x)
            }

            // Mirrors kind 12, but the host cast happens after the null check.
            22 -> {
                val target = this.target as SlideEditorPresenter
                val argument = this.argument as Throwable

                val host = target.host
                if (host != null) {
                    (host as OfficeView).setProgressVisible(false)
                }

                val host2 = target.host
                if (host2 != null) {
                    val message = argument.message
                    val safeMessage = message ?: argument.javaClass.simpleName
                    (host2 as OfficeView).reportError(safeMessage, argument)
                }
            }

            23 -> {
                val callback = this.target as OfficeValueCallback
                val localePart = this.argument as String
                callback.invoke(localePart)
            }

            // stateFlags needs at least three entries: index 2 is the edit version, and indexes 0
            // and 1 are nonzero flags for an edit session and a selection.
            24 -> {
                val presenter = this.target as SlideEditorPresenter
                val stateFlags = this.argument as LongArray

                presenter.editVersion = stateFlags[2]

                val hasEditSession = stateFlags[0] != 0L
                val hasSelection = stateFlags[1] != 0L

                (presenter.environment.delegate as DelegateHolder).setState(
                    OfficeFormatState(hasEditSession, hasSelection, 40959)
                )
            }

            25 -> {
                val callback = this.target as ViewActionFunction
                val argument = this.argument as List<String>
                callback.invoke(argument)
            }

            26 -> {
                val callback = this.target as EditorActionHandler
                val argument = this.argument as List<String>
                callback.invoke(argument)
            }

            27 -> {
                val navigator = this.target as SlideNavigator
                val slide = this.argument as OfficeSlideAdvance

                // Clear the pending request, then load the requested slide.
                navigator.pendingRequest = null
                navigator.pendingResult = null
                val loader = navigator.loader as SlideLoader
                loader.invoke(slide.targetSlide)
            }

            // The argument must be MarginLayoutParams; any other LayoutParams subclass throws at
            // the cast.
            28 -> {
                val target = this.target
                val argument = this.argument
                val view = target as View
                view.setLayoutParams(argument as ViewGroup.MarginLayoutParams)
            }

            else -> {
                val target = this.target as OfficeView
                val argument = this.argument as String
                target.search(argument)
            }
        }
    }
}
