/*
 * Runs one of the actions numbered 0 to 24, picked by the selector a, against the target b, which
 * each branch casts to the type it needs. Any other selector sets a drag helper's state to 0.
 * Several branches repost this same instance, so selector and target persist and form repeating
 * timers: cursor blinks every 500 ms, sheet refresh every 300 ms, load polling every 400 ms,
 * player checks at their interval, auto-scroll every animation frame. Branches 5 and 24 instead
 * loop on whatever thread runs them.
 */
package androidx.viewpager.widget

import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.source.h_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.q_2

import appbar.ToolbarMenuHost

import cache.FileListingBinding

import com.bumptech.glide.o_2
import com.bytedance.sdk.openadsdk.core.Oa.RKY.ud_2
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjs
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.n0_2
import com.pelveno.pdf_editor_lib.presentation.pdf_view.TextJoin
import com.lorvivo.editor.PdfPageView

import app.holder.TaggedHolder

import compat.ViewCompatHelper

import constraints.ConstraintsTracker

import core.BillingClientCore
import app.billing2.BillingResponse
import core.PendingBillingCall

import deferred.DeferredAction

import drag.DragHelper

import pdf.annotation.AnnotationLayer

import installations.InstallationIds

import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.Date
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

import listview.DropDownList

import logutil.ColorUtils

import menu.MenuImpl

import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge

import pending.PendingCallback

import app.flow.RootView

import playback.PlayerStateAccess

import realtime.RealtimeConnection
import realtime.RealtimeContinuation

import refs.TrackedReference

import settle.SettlingTracker

import sheet.MergeSplitViewHolder
import app.office.ResolvedFile
import app.office.SheetView

import strings.TextConcat

import tasks.TaskScheduler

import v4.AutoScroller

import office.viewer.OfficeView
import office.viewer.PageView
import office.viewer.SheetPresenter

import workimpl.WorkManagerInstance

/** Runnable whose action on [b] is selected by [a]. */
class a_2(o: Any?, i1: Int) : Runnable {
    /**
     * Chooses the branch in run. Values outside 0 to 24 take the default DragHelper branch. The
     * constructor takes the target first and the selector second.
     */
    @JvmField
    val a: Int = i1

    /**
     * Target of the action. It must be an instance of the type its selector's branch casts to, or
     * run throws ClassCastException.
     */
    @JvmField
    val b: Any? = o

    override fun run() {
        when (a) {
            0 -> {
                // 0 is ViewPager's idle scroll state; it is set before populate, so the pages are
                // repopulated as if scrolling had ended.
                val pager = b as ViewPager
                pager.setScrollState(0)
                pager.populate()
            }
            1 -> {
                val holder = b as TaggedHolder
                // Any Throwable from the listener is caught and logged under the BillingClient tag
                // instead of escaping the thread that runs this.
                try {
                    (holder.owner as BillingClientCore).stateListener.onBillingServiceDisconnected()
                } catch (e: Throwable) {
                    zzc.zzo("BillingClient", "Exception calling onBillingServiceDisconnected.", e)
                }
            }
            2 -> {
                // On timeout, the connection state is reset to 0 and SERVICE_TIMEOUT is logged
                // with the async-timeout reason. Only then is the result delivered to the waiting
                // caller.
                val call = b as PendingBillingCall
                val client = call.client
                client.setConnectionState(0)
                val reason = zzjs.EXECUTE_ASYNC_TIMEOUT
                val result = BillingResponse.SERVICE_TIMEOUT
                client.logResult(call.operation, result, reason)
                call.deliver(result)
            }
            3 -> {
                val request = b as o_2
                request.c.b(request)
            }
            4 -> {
                // Replaces the view's backend: children and the old ad component are dropped, and
                // a new media API is loaded from the original constructor context. It is attached
                // before it is initialized with the original parameters and this view.
                val mediaView = b as MediaView
                mediaView.removeAllViews()
                mediaView.mAdComponentViewApi = null
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.context)
                    .createMediaViewApi()
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi)
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView)
            }
            5 -> {
                val cleaner = b as FileListingBinding
                // Drains the reference queue for as long as the thread lives.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued. Every queued
                            // reference must be a TrackedReference, or the cast throws.
                            cleaner.cleanUp((cleaner.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            6 -> {
                val sheetView = b as SheetView
                val workbook = sheetView.workbook
                if (workbook != null) {
                    // The version stays 0 while the workbook is not open or is already closed, so
                    // the native call is never made on a closed handle.
                    var version = 0L
                    val sheetIndex = sheetView.sheetIndex
                    if (workbook.isOpen && !workbook.isClosed.get()) {
                        version = SheetBridge.getSheetVersion(sheetIndex, workbook.nativeHandle)
                    }
                    val loading = workbook.isLoading()
                    // While loading, a redraw happens only when the native version changed; once
                    // loading ends, every run redraws. Example: with rendered version 5, native 5
                    // and still loading, the run is skipped; native 6 redraws and stores 6.
                    if (version != sheetView.renderedVersion || !loading) {
                        sheetView.renderedVersion = version
                        // Drops the cached layout and index, so nothing cached for the previous
                        // version is kept.
                        sheetView.cachedLayout = null
                        sheetView.cachedIndex = -1
                        sheetView.invalidate()
                    }
                    // Polls every 300 ms until loading ends. The first run after loading redraws
                    // once and does not repost.
                    if (loading) {
                        sheetView.refreshHandler.postDelayed(this, 300L)
                    }
                }
            }
            7 -> {
                val pageView = b as PageView
                // Toggles the cursor and reposts every 500 ms. This branch has no stop condition,
                // unlike branch 22.
                pageView.cursorVisible = !pageView.cursorVisible
                pageView.invalidate()
                pageView.postDelayed(this, 500L)
            }
            8 -> {
                val presenter = b as SheetPresenter
                val document = presenter.document
                val status = presenter.statusBuffer
                val sheetView = presenter.sheetView
                if (sheetView != null) {
                    val workbook = sheetView.workbook
                    if (workbook != null) {
                        // Polls every 400 ms while loading; the loading indicator is cleared only
                        // once loading has ended.
                        if (workbook.isLoading()) {
                            presenter.handler.postDelayed(this, 400L)
                        } else {
                            val callback = presenter.callback
                            if (callback != null) {
                                (callback as OfficeView).setLoading(false)
                            }
                            // The status buffer is read only from an open, unclosed workbook, and
                            // is used only when readStatus returns true.
                            if (workbook.isOpen && !workbook.isClosed.get() &&
                                SheetBridge.readStatus(workbook.nativeHandle, status)
                            ) {
                                val code = status[1]
                                // An error is shown only when element 1 is nonzero and element 4
                                // is zero. Both the message and the cause quote element 1.
                                if (code != 0L && status[4] == 0L) {
                                    val errorCallback = presenter.callback
                                    if (errorCallback != null) {
                                        val message = (document.data as ResolvedFile).displayName +
                                            " could not be read (status " + code + ")"
                                        val cause = MergeSplitViewHolder(
                                            "the C++ spreadsheet reader could not page " +
                                                (document.data as ResolvedFile).displayName +
                                                " (status " + status[1] + ")",
                                            0,
                                        )
                                        (errorCallback as OfficeView).showError(message, cause)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            9 -> {
                val host = b as ToolbarMenuHost
                val callback = host.windowCallback
                val menu = host.obtainMenu()
                val menuImpl: MenuImpl? = if (menu is MenuImpl) menu else null
                // Item-change dispatch is paused while the menu is cleared and rebuilt, and the
                // finally block resumes it even if a callback throws. For a menu that is not a
                // MenuImpl, nothing is paused.
                menuImpl?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If either panel callback returns false, the partly built menu is cleared
                    // again, so an empty menu remains.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuImpl?.startDispatchingItemsChanged()
                }
            }
            10 -> {
                val root = b as RootView
                // Removes any other pending post of this runnable, so only this run sends a
                // simulated event.
                root.removeCallbacks(this)
                val event = root.previousMotionEvent
                if (event != null) {
                    // Tool type 3 is a mouse, which also ends on a hover exit.
                    val isMouse = event.getToolType(0) == 3
                    val actionMasked = event.actionMasked
                    // The gesture counts as finished on ACTION_UP, and for a mouse also on
                    // ACTION_HOVER_EXIT; otherwise the last event is replayed. Hover enter or move
                    // is replayed as ACTION_HOVER_MOVE (7) and anything else as ACTION_MOVE (2).
                    // So a finger whose last event was ACTION_DOWN gets a simulated move.
                    if (if (isMouse) actionMasked != 10 && actionMasked != 1 else actionMasked != 1) {
                        val action = if (actionMasked != 7 && actionMasked != 9) 2 else 7
                        val target = b as RootView
                        target.sendSimulatedEvent(event, action, target.lastEventTime, false)
                    }
                }
            }
            11 -> {
                val tracker = b as SettlingTracker
                // Cleared first, so a later settle request can post this runnable again.
                tracker.posted = false
                val behavior = tracker.behavior as BottomSheetBehavior<*>
                val dragHelper = behavior.Q
                // While the drag helper still reports motion, settling continues toward the same
                // target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingToState(tracker.targetState)
                } else if (behavior.P == 2) {
                    behavior.N(tracker.targetState)
                }
            }
            12 -> {
                val endIcon = (b as TextInputLayout).c.g
                // Clicks the end icon, then jumps its drawables to their current state, so no
                // state-change animation plays for the simulated press.
                endIcon.performClick()
                endIcon.jumpDrawablesToCurrentState()
            }
            13 -> {
                val worker = b as ConstraintTrackingWorker
                val className = worker.inputData
                    .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                // Three dead ends complete worker.d with androidx.work.m(): no class name, a
                // factory that returns null, and no stored WorkSpec for this worker's id.
                if (TextUtils.isEmpty(className)) {
                    q_2.e().d(ConstraintTrackingWorker.f, "No worker to delegate to.")
                    worker.d.h(androidx.work.m())
                } else {
                    worker.e = worker.workerFactory.a(worker.applicationContext, className, worker.a)
                    if (worker.e == null) {
                        q_2.e().c(ConstraintTrackingWorker.f, "No worker to delegate to.")
                        worker.d.h(androidx.work.m())
                    } else {
                        val spec = WorkManagerInstance.getInstance(worker.applicationContext).workDatabase
                            .workSpecDao().getWorkSpec(worker.id.toString())
                        if (spec == null) {
                            worker.d.h(androidx.work.m())
                        } else {
                            val tracker = ConstraintsTracker(worker.applicationContext, worker.taskExecutor, worker)
                            // The tracker is given only this worker's spec, so the check below
                            // covers just that spec's constraints.
                            tracker.replace(Collections.singletonList(spec))
                            if (tracker.areAllConstraintsMet(worker.id.toString())) {
                                q_2.e().c(
                                    ConstraintTrackingWorker.f,
                                    TextConcat.concat("Constraints met for delegate ", className),
                                )
                                try {
                                    val future = worker.e.startWork()
                                    // The listener on the delegate's future runs on the worker's
                                    // background executor, not on the thread running this.
                                    future.addListener(n0_2(worker, false, future, 21), worker.backgroundExecutor)
                                } catch (e: Throwable) {
                                    val logger = q_2.e()
                                    val tag = ConstraintTrackingWorker.f
                                    logger.c(
                                        tag,
                                        TextJoin.join("Delegated worker ", className, " threw exception in startWork."),
                                        e,
                                    )
                                    // The outcome is chosen while holding the lock on worker.b. If
                                    // worker.c is set, the throwing delegate completes with n()
                                    // after a retry message; otherwise it completes with m().
                                    synchronized(worker.b) {
                                        if (worker.c) {
                                            q_2.e().c(tag, "Constraints were unmet, Retrying.")
                                            worker.d.h(androidx.work.n())
                                        } else {
                                            worker.d.h(androidx.work.m())
                                        }
                                    }
                                }
                            } else {
                                q_2.e().c(
                                    ConstraintTrackingWorker.f,
                                    TextJoin.join("Constraints not met for delegate ", className, ". Requesting retry."),
                                )
                                // Constraints unmet before the start complete with n(), after
                                // logging that a retry is requested.
                                worker.d.h(androidx.work.n())
                            }
                        }
                    }
                }
            }
            14 -> (b as DeferredAction).resume(null)
            15 -> {
                val list = b as DropDownList
                // Cleared first, so a later hover can post a new runnable; then the drawable state
                // is recomputed.
                list.hoverRunnable = null
                list.drawableStateChanged()
            }
            16 -> {
                val searchField = b as SearchView.SearchAutoComplete
                // The keyboard is requested only while f is true. f is then cleared, so later runs
                // do nothing until it is set again.
                if (searchField.f) {
                    (searchField.context.getSystemService("input_method") as InputMethodManager)
                        .showSoftInput(searchField, 0)
                    searchField.f = false
                }
            }
            17 -> (b as Toolbar).u()
            18 -> {
                val player = b as ud_2
                // Nothing runs when the player has no listener, not even the repost, so the
                // polling loop stops then.
                if (PlayerStateAccess.getPlayerListener(player) != null) {
                    val position = player.uKn()
                    // Stall tracking needs a positive position, Yn() true and a recorded last
                    // position; Long.MIN_VALUE means no position has been recorded.
                    if (position > 0L && player.Yn() && PlayerStateAccess.getLastPosition(player) != Long.MIN_VALUE) {
                        try {
                            if (PlayerStateAccess.getLastPosition(player) == position) {
                                // Position has not moved: report buffering start (701) once stalled long enough.
                                if (!PlayerStateAccess.isBuffering(player) &&
                                    PlayerStateAccess.getStallDuration(player) >= 400L
                                ) {
                                    PlayerStateAccess.notifyInfo(player, 701, 800)
                                    PlayerStateAccess.setBuffering(player, true)
                                }
                                // Each unchanged check adds the check interval. With 200 ms checks
                                // the stall goes 0, 200, 400, so buffering is reported on the
                                // third unchanged check.
                                PlayerStateAccess.setStallDuration(
                                    player,
                                    PlayerStateAccess.getStallDuration(player) + PlayerStateAccess.getCheckInterval(player),
                                )
                            } else {
                                // Position moved again: report buffering end (702).
                                if (PlayerStateAccess.isBuffering(player)) {
                                    // The stall that just ended is added to the total buffering
                                    // time before the end is reported and counted.
                                    PlayerStateAccess.setTotalBufferingTime(
                                        player,
                                        PlayerStateAccess.getTotalBufferingTime(player) +
                                            PlayerStateAccess.getStallDuration(player),
                                    )
                                    PlayerStateAccess.notifyInfo(player, 702, 800)
                                    PlayerStateAccess.incrementBufferingCount(player)
                                    PlayerStateAccess.onBufferingEnded(player)
                                }
                                PlayerStateAccess.setStallDuration(player, 0L)
                                PlayerStateAccess.setBuffering(player, false)
                            }
                        } catch (e: Throwable) {
                            // A failure in this bookkeeping is swallowed, so the progress update
                            // and repost below still run.
                            e.message
                        }
                    }
                    if (player.Qs() > 0L) {
                        // Progress is reported only when the position changed, and the last
                        // position is recorded only while Qs() is positive.
                        if (PlayerStateAccess.getLastPosition(player) != position) {
                            PlayerStateAccess.notifyProgress(player, position, player.Qs())
                        }
                        PlayerStateAccess.setLastPosition(player, position)
                    }
                    // While tXY() is false, the check reposts after the check interval if a
                    // handler exists. Once it is true, one final progress report with both values
                    // set to Qs() is sent and polling stops.
                    if (!player.tXY()) {
                        if (PlayerStateAccess.getHandler(player) != null) {
                            PlayerStateAccess.getHandler(player)
                                .postDelayed(this, PlayerStateAccess.getCheckInterval(player))
                        }
                    } else {
                        PlayerStateAccess.notifyProgress(player, player.Qs(), player.Qs())
                    }
                }
            }
            19 -> (b as PendingCallback).resume(null)
            20 -> {
                val scroller = b as AutoScroller
                val target = scroller.target
                val ramp = scroller.ramp
                if (scroller.animating) {
                    // A reset restarts the ramp now, with no stop time (-1). It also sets the
                    // delta baseline to now, so the first step is measured from this run.
                    if (scroller.needsReset) {
                        scroller.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        ramp.startTime = now
                        ramp.stopTime = -1L
                        ramp.deltaTime = now
                        ramp.stopValue = 0.5F
                    }
                    // This reads as (stopped and ramp-down elapsed) or shouldAnimate() false.
                    // Either one ends the animation without a repost.
                    if (ramp.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.effectiveRampDown ||
                        !scroller.shouldAnimate()
                    ) {
                        scroller.animating = false
                    } else {
                        // A single ACTION_CANCEL (3) is sent to the target before scrolling, so
                        // its own touch handling is cancelled.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cancel = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0)
                            target.onTouchEvent(cancel)
                            cancel.recycle()
                        }
                        // A zero baseline means the ramp was never started, so no elapsed time can
                        // be computed from it.
                        if (ramp.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        val value = ramp.getValueAt(now)
                        val elapsed = now - ramp.deltaTime
                        ramp.deltaTime = now
                        // The factor 4v - 4v² is 0 at v 0 and at v 1, and peaks at 1 when v is
                        // 0.5. Example: 16 ms elapsed, v 0.5 and velocity 0.5 give 16 × 1 × 0.5 =
                        // 8.
                        val delta = (elapsed * (value * 4.0F + -4.0F * value * value) * ramp.targetVelocityY).toInt()
                        scroller.listView.scrollListBy(delta)
                        ViewCompatHelper.animatorMap
                        // Reposted every animation frame until one of the stop conditions above
                        // holds.
                        target.postOnAnimation(this)
                    }
                }
            }
            21 -> {
                val connection = b as RealtimeConnection
                // The check and the isConnecting update both happen while holding the connection's
                // lock. The inner synchronized on the same object is reentrant.
                val canConnect = synchronized(connection) {
                    val allowed = connection.canConnect()
                    if (allowed) {
                        synchronized(connection) {
                            connection.isConnecting = true
                        }
                    }
                    allowed
                }
                if (canConnect) {
                    val backoff = connection.metadata.getBackoffInfo()
                    // While the current time is still before the backoff end, no connection is
                    // attempted and a retry is scheduled instead.
                    if (Date(connection.clock.currentTimeMillis()).before(backoff.backoffEndTime)) {
                        connection.retryWhenBackoffEnds()
                    } else {
                        val installations = connection.installations as InstallationIds
                        val idTask = installations.getId()
                        val tokenTask = installations.getToken()
                        // whenAllComplete waits for both the id and the token task, whether they
                        // succeed or fail, before the continuation runs on the connection's
                        // executor. The outer whenAllComplete likewise runs RealtimeContinuation
                        // once that task finishes either way.
                        val connectTask = Tasks.whenAllComplete(idTask, tokenTask)
                            .continueWithTask(connection.executor, h_2(connection, idTask, tokenTask, 11))
                        Tasks.whenAllComplete(connectTask)
                            .continueWith(connection.executor, RealtimeContinuation(2, connection, connectTask))
                    }
                }
            }
            22 -> {
                val layer = b as AnnotationLayer
                val host = layer.hostView
                // Unlike branches 7 and 23, this blink stops itself once blinking is turned off or
                // the host view is detached.
                if (layer.cursorBlinking && host.isAttachedToWindow) {
                    layer.cursorVisible = !layer.cursorVisible
                    host.invalidate()
                    host.postDelayed(this, 500L)
                }
            }
            23 -> {
                val pageView = b as PdfPageView
                pageView.caretVisible = !pageView.caretVisible
                pageView.invalidate()
                pageView.postDelayed(this, 500L)
            }
            24 -> {
                while (true) {
                    val runner = b as TaskScheduler
                    // The next task is taken while holding the scheduler's lock. A null task ends
                    // the loop and lets this thread return.
                    val task = synchronized(runner) {
                        runner.awaitNextTask()
                    }
                    if (task == null) {
                        return
                    }
                    // Every task handed out here must belong to a queue; a null queue throws.
                    val queue = task.queue!!
                    val scheduler = b as TaskScheduler
                    val loggable = TaskScheduler.logger.isLoggable(Level.FINE)
                    val startNs: Long
                    if (loggable) {
                        startNs = System.nanoTime()
                        ColorUtils.log(task, queue, "starting")
                    } else {
                        // -1 is only a placeholder; the start time is read only when FINE logging
                        // is enabled.
                        startNs = -1L
                    }
                    try {
                        TaskScheduler.runTask(scheduler, task)
                    } catch (e: Throwable) {
                        try {
                            // Hand the loop to a fresh thread before propagating the failure.
                            (scheduler.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                ColorUtils.log(
                                    task,
                                    queue,
                                    "failed a run in ${ColorUtils.formatDuration(System.nanoTime() - startNs)}",
                                )
                            }
                        }
                    }
                    if (loggable) {
                        ColorUtils.log(
                            task,
                            queue,
                            "finished run in ${ColorUtils.formatDuration(System.nanoTime() - startNs)}",
                        )
                    }
                }
            }
            else -> (b as DragHelper).setDragState(0)
        }
    }
}
