/*
 * Hosts an Office document preview inside a FrameLayout, with all chrome and listener wiring
 * delegated to an inner OfficeView. loadOptions applies the chrome settings, tears down the
 * previous document and its temporary files, then queues a PageLoadTask on a lazily created
 * single-thread executor. showDocument later picks a presenter by document family, installs its
 * content view and restores a saved position. Find results come back through findReporter and are
 * applied on the main thread. Saving, the save-changes prompt and closing all go through the
 * current presenter, and the reading position is written back when the view leaves the window.
 */
package app.office

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import app.dispatch.ActionDispatcher
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2
import dispatchers.IntCompare
import office.position.SavedPosition
import office.render.PresenterArgs
import office.viewer.DocumentView
import office.viewer.DocumentViewBase
import office.viewer.FindOutcome
import office.viewer.OfficeView
import office.viewer.PageDocumentView
import office.viewer.PageMode
import office.viewer.PositionStore
import office.viewer.SheetPresenter
import office.viewer.SlideEditorPresenter
import office.viewer.TextViewPresenter
import pdf.documentreader.pdfreader.documentviewer.R
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge

/**
 * Android view for previewing an Office document.
 *
 * [loadOptions] opens a source. Loading another source resets the view's state
 * (Find, page index, saved position) and reloads.
 */
public class OfficeDocumentView(themeWrapper: ContextThemeWrapper) : FrameLayout(themeWrapper, null) {

    // ── Public configuration ───────────────────────────────────────────

    /** Format state of the open document; `null` unless a document is open for editing. */
    public var formatState: OfficeFormatState? = null
        get() = if (hasActiveDocument()) field else null
        private set

    /**
     * Needs an active document as well, so this is always false while no presenter is installed.
     */
    public val hasUnsavedEdits: Boolean
        get() = hasActiveDocument() && presenter?.isPrintable() == true

    /**
     * Reports false when no presenter exists; formatState, hasUnsavedEdits, performSave and
     * promptSaveChanges all gate on this result.
     */
    internal fun hasActiveDocument(): Boolean {
        return presenter?.isBusy() ?: false
    }

    /** Receives errors raised while opening a document. */
    public var listener: ActionDispatcher? = null

    /**
     * Throws IllegalStateException from checkNotNull before touching any state when the options
     * carry no source, so a failed call leaves the current document untouched.
     */
    public fun loadOptions(options: OfficeViewOptions) {
        val next = checkNotNull(options.source) { "no source: call fromFile/fromUri/fromBytes first" }
        this.options = options
        // These chrome steps repeat the ones in init so that new options replace the defaults
        // applied at construction.
        pageView.setShownActions(options.actions)
        pageView.setChromeParts(options.chromeParts ?: e_2.x(options.chrome))
        pageView.backgroundLight = options.backgroundLight
        pageView.backgroundDark = options.backgroundDark
        pageView.applyBackground()
        // Save the current reading position, then discard any in-flight document before loading
        // the new source.
        flushPendingSave()
        resetState()
        try {
            // A Throwable is caught here, so a failure in the native call cannot stop the new load
            // from being queued.
            SourceTextBridge.nativeCancelPreview()
        } catch (e: Throwable) {
            // Cancelling is best-effort.
        }
        sourceInfo = next
        // Each load gets a new number: the first load makes it 1, so onAttachedToWindow sees 0
        // only before anything has been loaded.
        val generation = ++loadGeneration
        val previewCache = options.rememberPosition
        // The executor is created when needed and then reused, so all load tasks and scheduled file
        // deletions run one at a time, in submission order, on one daemon thread.
        val exec = executor ?: Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "office-preview").apply { isDaemon = true }
        }.also { executor = it }
        exec.execute(PageLoadTask(this, next, previewCache, generation))
    }

    /** The family of [format]. */
    public val family: DocumentFamily get() = format.family

    /** The detected format of the current source, or [DocumentFormat.UNKNOWN] when none is open. */
    public val format: DocumentFormat
        get() = (backupSource ?: source)?.format ?: DocumentFormat.UNKNOWN

    /**
     * Every child view, toolbar, find bar and callback lives in this one view, which fills the
     * whole frame.
     */
    private val pageView = OfficeView(themeWrapper)
    private var options: OfficeViewOptions = OfficeViewOptions.DEFAULT
    private val mainHandler = Handler(Looper.getMainLooper())
    private var executor: ExecutorService? = null
    private var presenter: DocumentViewBase? = null

    /** File the presenter was opened from. `null` while empty / loading. */
    private var source: ResolvedFile? = null
    private var sourceInfo: FileSource? = null
    /**
     * Starts at 0 and only grows; onAttachedToWindow reads 0 as "never loaded".
     */
    private var loadGeneration = 0
    private var recentStore: PositionStore? = null
    private var pendingName: String? = null
    private var pendingSource: ResolvedFile? = null
    private var pendingStore: PositionStore? = null
    private var pendingName2: String? = null
    private var loading = false
    /**
     * -1 means no index is pending; resetState puts this value back.
     */
    private var pendingIndex: Int = -1
    private var searchState = OfficeFindState.DEFAULT_STATE

    /**
     * Original file handed over together with [source]; [format] prefers it.
     * `null` when none was given.
     */
    private var backupSource: ResolvedFile? = null

    /**
     * Callbacks are wired before any document exists; each one forwards to whatever listener is
     * set at the time it fires, so the listener can be assigned or replaced later.
     */
    init {
        addView(
            pageView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        pageView.onNavigateUp = { listener?.onNavigateUp(this) }
        pageView.onError = { error -> handleError(error) }
        pageView.onShareRequested = { target -> listener?.onShareRequested(this, target) }
        pageView.onPreviewRequested = { listener?.onPreviewRequested(this) }
        pageView.onEditDoneRequested = { listener?.onEditDoneRequested(this) }
        pageView.onActionsChanged = { actions -> listener?.onActionsChanged(this, actions) }
        pageView.onThumbnailsVisibilityChanged = { visible -> listener?.onThumbnailsVisibilityChanged(this, visible) }
        pageView.onSpeakerNotesVisibilityChanged = { visible ->
            listener?.onSpeakerNotesVisibilityChanged(this, visible)
        }
        pageView.onFindMatchCaseChanged = { matchCase -> listener?.onFindMatchCaseChanged(this, matchCase) }
        pageView.onPageChanged = { page -> listener?.onPageChanged(this, page) }
        pageView.onPageCountChanged = { count -> listener?.onPageCountChanged(this, count) }
        pageView.onPresentationProgress = { step, total -> listener?.onPresentationProgress(this, step, total) }
        // Find results are applied on the main thread.
        pageView.findReporter = { outcome, callback -> mainHandler.post { completeSearch(outcome, callback) } }
        pageView.onZoomChanged = { zoom -> listener?.onZoomChanged(this, zoom) }
        pageView.onSelectionChanged = { selection -> listener?.onSelectionChanged(this, selection) }
        pageView.onPageModeChanged = { mode -> listener?.onPageModeChanged(this, mode) }
        pageView.onBusyChanged = { busy -> listener?.onBusyChanged(this, busy) }
        pageView.onContentTapped = { listener?.onContentTapped(this) }
        pageView.onPresentingChanged = { presenting -> listener?.onPresentingChanged(this, presenting) }
        pageView.setShownActions(options.actions)
        pageView.setChromeParts(options.chromeParts ?: e_2.x(options.chrome))
        pageView.backgroundLight = options.backgroundLight
        pageView.backgroundDark = options.backgroundDark
        pageView.applyBackground()
    }

    /**
     * Registered on the application context in onAttachedToWindow and removed in
     * onDetachedFromWindow, so each attach has a matching detach.
     */
    private val configListener = OnConfigurationChangedListener(this)

    private val mupdfListener = BackgroundWorker(this)

    /**
     * Opens [file] in the presenter that matches its family and installs it in the page view.
     * [restore] supplies the position store, key and position to restore.
     */
    internal fun showDocument(
        file: ResolvedFile,
        restore: SavedPosition?,
        preview: ResolvedFile? = null,
        original: ResolvedFile? = null,
    ) {
        // source is set before the family check, so it holds the file even when the
        // unsupported-family branch returns early.
        source = file
        backupSource = original
        // Originals in the formats at ordinals 14..17 of DocumentFormat open documents in reflow mode.
        val legacyLevel = when (original?.format?.ordinal) {
            14 -> 4
            15 -> 5
            16, 17 -> 7
            else -> null
        }
        // The level is only tested for null here. For example, an original at ordinal 14 gives 4,
        // which is not null, so a DOCUMENT-family file is shown with PageMode.REFLOW, while other
        // families keep the options unchanged.
        val viewOptions = if (preview == null && legacyLevel == null) {
            options
        } else if (file.format.family == DocumentFamily.DOCUMENT) {
            options.copy(pageMode = PageMode.REFLOW)
        } else {
            options
        }
        // Night mode is read from the current configuration once per document, so the presenter
        // gets the value that held when it was built.
        val isNight = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val args = PresenterArgs(context, file, viewOptions, mupdfListener, isNight, preview, original)
        // Branches follow the declaration order of DocumentFamily.
        val next: DocumentViewBase = when (file.format.family.ordinal) {
            0 -> DocumentView(args)
            1 -> SheetPresenter(args)
            2 -> SlideEditorPresenter(args)
            3 -> TextViewPresenter(args)
            4 -> PageDocumentView(args)
            5 -> {
                // With no listener there is nowhere to report the error, so the method returns
                // without installing a presenter.
                val listener = listener ?: return
                // Builds the list from every known format except UNKNOWN; duplicates are dropped.
                // For example, extensions a, b and a give ".a, .b".
                val readable = DocumentFormat.entries
                    .filter { it != DocumentFormat.UNKNOWN }
                    .flatMap { it.extensions }
                    .distinct()
                    .joinToString(", ") { ".$it" }
                listener.showOpenError(
                    this,
                    ImageDecodeException("${file.name} is not a format this SDK reads; it opens $readable", 0),
                )
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // The find settings are pushed before the presenter is installed, so a new document keeps
        // the view's matchCase and wraps values.
        next.setMatchCase(findMatchCase)
        next.wraps = findWraps
        presenter = next
        // The page view is cleared before the new content view is added, so the old document's
        // content does not stay alongside the new one.
        pageView.reset()
        pageView.presenter = next
        val view = next.createView(pageView.context)
        pageView.contentView = view
        pageView.contentContainer.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        pageView.refreshLayout()
        pageView.applyBackground()
        pageView.toolbar.setTitle(next.getDocumentName())
        // Clears any pending jump and zeroes the find progress, so page labels and the find bar
        // below start fresh for the new document.
        pageView.pendingJump = null
        pageView.jumpRequested = false
        val findProgress = pageView.findProgress
        findProgress.matchCount = 0
        findProgress.matchIndex = 0
        findProgress.pageIndex = -1
        findProgress.wrapped = false
        pageView.refreshPageLabel()
        pageView.refreshActions()
        pageView.applyPageMode(next.getPageMode())
        pageView.refreshFindBar()
        // attach runs after the layout, page mode and find bar have been refreshed, and before the
        // panels, thumbnails, speaker notes and zoom limits are set up.
        next.attach(pageView)
        pageView.refreshPanels()
        pageView.setThumbnailsSupported(next.hasThumbnails())
        pageView.setSpeakerNotesSupported(next.hasSpeakerNotes())
        pageView.setZoomLimits(next.minZoom(), next.maxZoom())
        // The store and key are kept even when no position is given, so flushPendingSave can still
        // record the reading position later.
        if (restore != null) {
            recentStore = restore.store
            pendingName = restore.key
            val position = restore.position
            if (position != null) {
                pageView.presenter?.restorePosition(position)
            }
        }
    }

    public fun setChromeParts(parts: OfficeChromeParts) {
        // Also stored in options, so a later loadOptions that has no chromeParts of its own keeps
        // these parts.
        options = options.copy(chromeParts = parts)
        pageView.setChromeParts(parts)
    }

    public var findMatchCase: Boolean = false
        set(value) {
            field = value
            pageView.setFindMatchCase(value)
        }

    public fun setZoom(scale: Float) {
        presenter?.setZoom(scale)
    }

    public fun setPageMode(mode: PageMode) {
        pageView.setPageMode(mode)
    }

    /**
     * Does nothing unless a store, a key and a current presenter position are all present. The
     * encoded position is written on PositionStore.EXECUTOR, so no disk write happens on the
     * calling thread.
     */
    private fun flushPendingSave() {
        val store = recentStore ?: return
        val name = pendingName ?: return
        val position = pageView.presenter?.getCurrentPosition() ?: return
        val payload = IntCompare.encode(position)
        PositionStore.EXECUTOR.execute { store.save(name, payload) }
    }

    /**
     * Called before every load and after a categorised error. It promotes any pending source,
     * clears the load, find and position state, deletes temporary copies of the current files, and
     * ends with no document open.
     */
    private fun resetState() {
        val pendingSource = pendingSource
        if (pendingSource != null) {
            this.pendingSource = null
            source = pendingSource
            // A missing pending store or name falls back to the current one.
            recentStore = pendingStore ?: recentStore
            pendingName = pendingName2 ?: pendingName
        }
        pendingStore = null
        pendingName2 = null
        loading = false
        pendingIndex = -1
        pageView.reset()
        setSearchState(OfficeFindState.DEFAULT_STATE)
        presenter = null
        recentStore = null
        pendingName = null
        // Only temporary copies are deleted.
        for (file in listOfNotNull(source, backupSource).filter { it.isTemporary }) {
            val target = file.file
            val exec = executor
            if (exec != null) {
                // Deletion is queued behind any running load. If there is no executor, or execute
                // throws (for example after shutdown), the file is deleted right away on the
                // calling thread.
                val scheduled = runCatching { exec.execute { target.delete() } }
                if (scheduled.isSuccess) continue
            }
            target.delete()
        }
        source = null
        backupSource = null
    }

    /**
     * Errors that f_2.o does not categorise are only reported, and the document stays open.
     * Categorised errors also clear the tile cache, pause the presenter, reset the view and show a
     * toast.
     */
    internal fun handleError(error: Throwable) {
        val categorised = f_2.o(error)
        if (categorised == null) {
            listener?.showOpenError(this, error)
            return
        }
        pageView.tileCache?.clearAll()
        pageView.pageSurface.invalidate()
        pageView.presenter?.onPause()
        resetState()
        listener?.showOpenError(this, categorised)
        // Only the LOW_MEMORY detail selects the device-memory message; every other categorised
        // error gets the too-large message.
        val msg = if (categorised.detail == LowMemoryReason.LOW_MEMORY)
            context.getString(R.string.office_error_device_memory)
        else
            context.getString(R.string.office_error_too_large)
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    private fun setSearchState(state: OfficeFindState) {
        // Equal states are skipped, so nothing is reassigned when a result changes nothing.
        if (state == searchState) return
        searchState = state
    }

    /**
     * Runs on the main thread through mainHandler. It scrolls to the match, updates the find state
     * and only then calls the page view's callback.
     */
    private fun completeSearch(event: FindOutcome, view: (FindOutcome) -> Unit) {
        val pageIndex = event.pageIndex
        // A negative page index means the outcome has no page to scroll to.
        if (pageIndex >= 0) {
            presenter?.onPageScrolled(event.matchOffset, pageIndex)
        }
        applySearchOutcome(event)
        view.invoke(event)
    }

    private fun applySearchOutcome(event: FindOutcome) {
        val before = searchState
        // A negative total is clamped. For example, total -1 gives count 0, ordinal 0, page -1 and
        // not truncated, the same as "no matches".
        val total = event.total
        setSearchState(
            OfficeFindState(
                before.query,
                before.matchCase,
                false,
                max(0, total),
                if (total > 0) event.ordinal else 0,
                if (total > 0) event.pageIndex else -1,
                total > 0 && event.truncated,
            ),
        )
    }

    /**
     * Every path reports through result, even failure. Errors use code 2 and leave savedFile null;
     * successful saves get savedFile and error from the presenter's Result.
     */
    private fun performSave(
        request: db.ResultUtils,
        result: (OfficeSaveResult) -> Unit,
    ) {
        val current = presenter
        if (current == null || !hasActiveDocument()) {
            result(OfficeSaveResult(request, null, ImageDecodeException("no document is open for editing", 2)))
            return
        }
        when (request) {
            EditSession -> {
                val primary = sourceInfo
                // A non-null reason blocks overwriting, and the reason text becomes the error
                // message.
                val readOnlyReason = PageRequestFilter.readOnlyReason(primary)
                if (readOnlyReason != null) {
                    result(
                        OfficeSaveResult(
                            request,
                            null,
                            ImageDecodeException(readOnlyReason, 2),
                        ),
                    )
                    return
                }
                if (primary is FileSource) {
                    current.saveCopy(primary.file) { saveResult ->
                        result(
                            OfficeSaveResult(
                                request = request,
                                savedFile = saveResult.getOrNull(),
                                error = saveResult.exceptionOrNull(),
                            ),
                        )
                    }
                } else {
                    result(
                        OfficeSaveResult(
                            request,
                            null,
                            ImageDecodeException("no original to overwrite", 2),
                        ),
                    )
                }
            }
            is SaveAsRequest -> {
                // Save-as writes to the file named in the request, with no read-only check.
                current.saveCopy(request.file) { saveResult ->
                    result(
                        OfficeSaveResult(
                            request = request,
                            savedFile = saveResult.getOrNull(),
                            error = saveResult.exceptionOrNull(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Returns `false` when no document is open for editing. Without unsaved edits the
     * view closes through [tryClose]; otherwise a dialog offers to overwrite the
     * original (when it is writable), save a copy or discard the changes, and `true`
     * is returned.
     */
    public fun promptSaveChanges(): Boolean {
        // Returns before any dialog is built when no presenter exists.
        if (!hasActiveDocument()) {
            return false
        }
        if (!hasUnsavedEdits) {
            // With no edits there is nothing to save, so the result of a non-forced close is
            // returned directly.
            return tryClose(false)
        }
        if (listener != null && hasActiveDocument()) {
            PageRequestFilter.readOnlyReason(sourceInfo)
        }
        // The overwrite choice is offered only when the source has no read-only reason. Choices
        // and labels share order, so the dialog's index maps straight back to a SaveChoice.
        val choices = buildList {
            if (hasActiveDocument() && PageRequestFilter.readOnlyReason(sourceInfo) == null) {
                add(SaveChoice.SAVE_OVERWRITE)
            }
            add(SaveChoice.SAVE_COPY)
            add(SaveChoice.DISCARD)
        }
        val labels = choices.map { choice ->
            context.getString(
                when (choice) {
                    SaveChoice.SAVE_OVERWRITE -> R.string.office_save_overwrite
                    SaveChoice.SAVE_COPY -> R.string.office_save_as_copy
                    SaveChoice.DISCARD -> R.string.office_discard_changes
                },
            )
        }.toTypedArray()
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.office_save_changes_title)
            .setItems(labels) { _, which ->
                when (choices[which]) {
                    // The view closes only if the save reports no error. On failure the dialog is
                    // already gone and the document stays open.
                    SaveChoice.SAVE_OVERWRITE -> performSave(EditSession) { saved ->
                        if (saved.error == null) tryClose(true)
                    }
                    // Saving a copy is left to the listener. Without one, this choice does
                    // nothing.
                    SaveChoice.SAVE_COPY -> listener?.requestSaveCopy(this)
                    SaveChoice.DISCARD -> tryClose(true)
                }
            }
            .setNegativeButton(R.string.office_keep_editing, null)
            .show()
        // True means a dialog is showing; the outcome is handled later, in its item callback.
        return true
    }

    internal fun tryClose(force: Boolean): Boolean {
        // With no presenter, a forced close gives false and a non-forced close gives true.
        return presenter?.computeFlag(force) ?: !force
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.applicationContext.registerComponentCallbacks(configListener)
        // Load the options' source when nothing has been loaded yet.
        if (options.source != null && loadGeneration == 0) {
            loadOptions(options)
        }
    }

    override fun onDetachedFromWindow() {
        context.applicationContext.unregisterComponentCallbacks(configListener)
        // The reading position is saved on every detach, before the view is taken down.
        flushPendingSave()
        executor?.shutdown()
        executor = null
        super.onDetachedFromWindow()
    }

    public fun setChromeVisible(visible: Boolean) {
        pageView.setChromeVisible(visible)
    }

    /** Whether find wraps past the first or last match. On by default. */
    public var findWraps: Boolean = true
        set(value) {
            field = value
            // Also applied to each new presenter in showDocument, so the setting survives reloads.
            presenter?.wraps = value
        }
}
