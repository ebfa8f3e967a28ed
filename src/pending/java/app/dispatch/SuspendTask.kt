/*
 * Runs one of many suspending bodies behind a single function type. It picks the body from kind,
 * then casts holder, first, second and the receiver to whatever that body needs. Each secondary
 * constructor fixes kind and fills the captured slots in a fixed order, so the casts in invoke
 * hold only when a task is built with the matching kind. The bodies cover data-store reads and
 * writes, directory watching, worker foreground info, PDF password protection, file deletion, DAO
 * lookups, table-observer syncing and paywall state. Most bodies return Unit; a few return the
 * value they read or await.
 */
package app.dispatch

import app.editor.input.x2_2
import android.content.pm.ShortcutManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import androidx.work.CoroutineWorker
import app.util.o1_2
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import dao.DocumentDaoCall
import dao.DocumentDaoImpl
import events.EventHub
import home.DeleteCallback
import home.HomeUiTask
import home.ScanListener
import items.ItemPayload
import items.ItemSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.flow.u1_2
import merge.MergeUiTask
import messages.ItemMessage
import model.PdfDocument
import paywall.PaywallScreenView
import paywall.PaywallStyle
import paywall.PaywallView
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import app.prefs.PrefsStore
import prefs.PutValueTask
import repository.FileRepository
import storage.StorageResultTask
import sync.SyncCollector
import sync.SyncController
import sync.SyncTarget
import app.ads.listing.deleteFileByPath
import app.ads.listing.deleteFileFromSdCard
import app.ads.listing.isSDCardPath
import z0.p1_2
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * A suspending body chosen by [kind]; [holder], [first] and [second] are the values it captured.
 * The argument of [invoke] is the receiver the body runs on.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTask(
    val holder: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves holder null, so use this only for kinds whose body never reads holder.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(null, first, second, kind)

    /**
     * Leaves holder and first null, which fits bodies such as kinds 19 and 22 that read only
     * second and the receiver.
     */
    constructor(second: Any?, kind: Int) : this(null, null, second, kind)

    /**
     * Builds kind 2, with the store in first and the block in second; invoke queues the block on
     * that store and waits for its reply.
     */
    constructor(store: a5.k0_2, block: suspend (Any?) -> Any?) : this(null, store, block, 2)

    /**
     * Builds kind 5; the default value goes into holder and is returned whenever the key has no
     * stored value.
     */
    constructor(prefs: PrefsStore, key: e5.e_2, defaultValue: Any?) : this(defaultValue, prefs, key, 5)

    constructor(state: e0.n1_2, block: suspend (Any?) -> Any?) : this(null, state, block, 12)

    /**
     * Builds kind 13; holder is the two-argument block, first is the scope, and the event's c
     * field later becomes the position argument.
     */
    constructor(block: suspend (e0.u0_2, r1.b_2) -> Any?, scope: e0.u0_2, event: e2.t_2) : this(block, scope, event, 13)

    constructor(node: m0.g_2, target: k2.g1_2, rect: () -> Any?) : this(node, target, rect, 21)

    /**
     * Any kind outside 0 to 28 falls to the else branch, so an unexpected kind is treated as an
     * item message for an event hub rather than failing.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            // Builds a flow from the state and collects it into a collector bound to the receiver
            // scope; this returns only when that flow completes.
            0 -> {
                val state = first as o1_2
                val scope = receiver as p1_2
                val flow = z0.z_2.B(SnapshotReader(state, 0))
                flow.collect(SnapshotCollector(scope, state, second as z0.a1_2, 0))
                Unit
            }
            // The caller's collector sees the store's present value before any later update,
            // because the read happens first and emitAll follows it.
            1 -> {
                val collector = receiver as FlowCollector<Any?>
                val store = second as a5.k0_2
                // Read the current state on the store's own scope before following updates
                val state = withContext(
                    store.c.coroutineContext,
                    a5.r_2(store, null, 2) as suspend CoroutineScope.() -> Any?
                ) as a5.o1_2
                // Only a state of this type carries data to emit at once; the other recognised
                // states throw or end collection below.
                if (state is a5.e_2) {
                    collector.emit(state.b)
                } else {
                    // This state is treated as impossible here and throws IllegalStateException,
                    // while the next one rethrows the error it stores.
                    if (state is a5.p1_2) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    if (state is a5.g1_2) {
                        throw state.b
                    }
                    // This state ends the flow without emitting anything and without following
                    // updates.
                    if (state is a5.v0_2) {
                        return Unit
                    }
                }
                // The follow-up flow is chained from the store's update source and the state read
                // above. emitAll forwards its values to the same collector and suspends until that
                // flow ends.
                val updates = store.h.b as xn.g1_2
                val reads = xn.r_2(a5.r_2(store, null, 0), updates)
                val started = xn.r_2(reads, a5.s_2(2, null, 0), 3)
                val changed = xn.r_2(started, a5.t_2(state, null, 0), 2)
                val flow = xn.p_2(a5.x_2(changed, 0), a5.u_2(store, null))
                collector.emitAll(flow)
                Unit
            }
            // Posts the block to the store's actor together with a fresh deferred, then waits on
            // that deferred. The caller therefore resumes only after the consumer completes the
            // reply.
            2 -> {
                val store = first as a5.k0_2
                val scope = receiver as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                val message = a5.x0_2(second as suspend (Any?) -> Any?, ack, store.h.v(), scope.coroutineContext)
                val actor = store.l
                val sent = (actor.d as wn.h_2).b(message)
                // A closed channel rethrows its close cause, or a closed-channel error when it was
                // closed without one.
                if (sent is wn.m) {
                    throw sent.a ?: wn.r_2("Channel was closed normally")
                }
                // Any other unsuccessful send result is treated as a broken invariant.
                if (sent is wn.n) {
                    throw IllegalStateException("Check failed.")
                }
                // The first queued message starts the consumer
                if (((actor.e as q8.p_2).b as AtomicInteger).getAndIncrement() == 0) {
                    (actor.b as CoroutineScope).launch(block = a5.g_2(actor, null, 3) as suspend CoroutineScope.() -> Unit)
                }
                // Suspends until the consumer completes ack; if ack completes exceptionally, await
                // rethrows that failure here.
                ack.await()
            }
            // Registers a callback with an observer for the file's parent directory, then ties
            // removal of that callback to the channel.
            3 -> {
                val channel = receiver as wn.v_2
                val file = second as File
                val callback = TaskCallback(2, file, channel)
                // The file must have a parent; a bare file name with no directory throws
                // NullPointerException here.
                val parentFile = file.parentFile!!
                // The canonical path is the map key, so two spellings of the same directory share
                // one observer.
                val path = parentFile.canonicalFile.path
                // One observer per directory, shared by every callback registered for it
                synchronized(a5.f1_2.b) {
                    val observers = a5.f1_2.c
                    var observer = observers[path]
                    if (observer == null) {
                        observer = a5.f1_2(path)
                        observers[path] = observer
                    }
                    val watcher = observer as a5.f1_2
                    watcher.a.add(callback)
                    // Only the first callback starts watching; later callbacks join an observer
                    // that is already running.
                    if (watcher.a.size == 1) {
                        watcher.startWatching()
                    }
                }
                // Unit is sent on the channel only after the callback is registered, so a receiver
                // never gets the first signal before watching has begun.
                val unregister = a5.e1_2(0, path, callback)
                (channel as wn.u_2).d.c(Unit)
                pf.b_2.g(channel, a5.o0_2(unregister, 1))
                Unit
            }
            // Obtains the worker's foreground info by suspending and passes it into the future
            // held in first.
            4 -> {
                val future = first as androidx.work.l_2
                val worker = second as CoroutineWorker
                future.a.h(worker.getForegroundInfo())
                Unit
            }
            // Reads one preference value from the current snapshot of the data store. When the
            // preferences or the key are missing, it falls back to holder.
            5 -> {
                val data = (first as PrefsStore).dataStore.data
                val preferences = xn.w0_2.p(data) as e5.b_2?
                if (preferences != null) {
                    val key = second as e5.e_2
                    var value: Any? = preferences.a[key]
                    // Byte arrays are copied, so a caller that mutates the returned array cannot
                    // alter the stored preferences.
                    if (value is ByteArray) {
                        value = value.copyOf()
                    }
                    if (value != null) {
                        return value
                    }
                }
                // Reached when the preferences are null or hold nothing for the key. For example,
                // a key never written returns the default passed to the constructor.
                holder
            }
            // Writes a Long, which may be null, under the key through the data store; invoke
            // returns whatever that write call returns.
            6 -> {
                val dataStore = (holder as PrefsStore).dataStore
                val write = PutValueTask(first as e5.e_2, second as Long?, null, 0)
                dataStore.a(e5.c_2(write, null, 1))
            }
            7 -> {
                (holder as g0.m).a(first as g0.j_2)
                (second as DisposableHandle?)?.dispose()
                Unit
            }
            // The active flag is true only while the block runs. The finally clause resets it to
            // false even when the block throws or is cancelled.
            8 -> {
                val active = (first as e0.p_2).d
                val scope = receiver as e0.v0_2
                active.setValue(true)
                try {
                    (second as suspend (e0.v0_2) -> Any?).invoke(scope)
                } finally {
                    active.setValue(false)
                }
                Unit
            }
            // Wraps the block in a kind 8 task so the active flag is set around it, then runs
            // everything in a child coroutine scope. invoke returns only after all children
            // finish.
            9 -> {
                val state = holder as e0.p_2
                val innerScope = state.c
                val settings = state.b
                val body = SuspendTask(state, second, 8)
                coroutineScope(c0.e1_2(first as c0.c1_2, innerScope, body, settings, null) as suspend CoroutineScope.() -> Any?)
                Unit
            }
            // Hands first a callback built from the receiver and second; kind 11 does the same
            // with its own callback type.
            10 -> {
                (first as e0.h0_2).invoke(TaskCallback(14, receiver as e0.k_2, second as e0.n0_2))
                Unit
            }
            11 -> {
                (first as e0.h0_2).invoke(TaskCallback(15, receiver as e0.l1_2, second as e0.n1_2))
                Unit
            }
            // Records the receiver scope on the state before running the block on state.i, so the
            // scope is in place while the block runs.
            12 -> {
                val state = first as e0.n1_2
                state.h = receiver as e0.v0_2
                (second as suspend (e0.l1_2) -> Any?).invoke(state.i)
                Unit
            }
            13 -> {
                val block = holder as suspend (e0.u0_2, r1.b_2) -> Any?
                val scope = first as e0.u0_2
                val position = (second as e2.t_2).c
                block.invoke(scope, r1.b_2(position))
                Unit
            }
            // The repository call for the list runs on the IO dispatcher. The Boolean it returns
            // is then passed to the holder callback back on the caller's context.
            14 -> {
                val result = withContext(
                    Dispatchers.IO,
                    a5.g_2(first as FileRepository, second as List<*>, null, 15) as suspend CoroutineScope.() -> Boolean
                )
                (holder as (Boolean) -> Any?).invoke(result)
                Unit
            }
            // Looks up a saved password for the document's path. A non-empty password is attached
            // to the document and its path is added to protectedFiles; an empty one dismisses the
            // progress dialog. invoke returns the Boolean from add in the first case and Unit in
            // the second.
            15 -> {
                val documentRef = second as kotlin.jvm.internal.Ref.ObjectRef<*>
                val activity = first as MergeSplitActivity
                activity.password = activity.passwordHelper.getPassword((documentRef.element as PdfDocument).path)
                if (activity.password.length > 0) {
                    val document = documentRef.element as PdfDocument
                    document.password = activity.password
                    activity.protectedFiles.add(document.path)
                } else {
                    activity.progress_popup_Dia.dismiss()
                    Unit
                }
            }
            // Password-protects the PDF at path in place. The encrypted copy is written to a
            // temporary file in the same folder and renamed over the original, then the activity's
            // UI step runs on the main thread.
            16 -> {
                val password = second as String
                val path = first as String
                val activity = holder as MergeSplitActivity
                var cleanup: (() -> Unit)? = null
                try {
                    (activity.application as MyApplication).isPaused = true
                    val reader = x2_2(path, null)
                    cleanup = { reader.b() }
                    val folder = path.substring(0, rn.p_2.F0(6, path, "/") + 1)
                    // Encrypt into a temporary file next to the original, then replace it
                    val file = File(folder, "mydoc_temp.pdf")
                    Log.e("NEWTmpFile", file.toString())
                    val stream = FileOutputStream(file)
                    cleanup = { stream.close(); reader.b(); file.delete() }
                    val stamper = q8.p_2(reader, stream)
                    val bytes = password.toByteArray(Charsets.UTF_8)
                    val bytes1 = password.toByteArray(Charsets.UTF_8)
                    stamper.s(bytes, bytes1)
                    stamper.h()
                    reader.b()
                    cleanup = { file.delete() }
                    // The main-thread step runs only when the rename succeeds.
                    if (file.renameTo(File(path))) {
                        Log.e("ERRRR", "Renamed temporary file successfully.")
                    } else {
                        Log.e("ERRRR", "Error renaming temporary file.")
                        throw java.io.IOException("Error renaming temporary file.")
                    }
                    withContext(Dispatchers.Main, MergeUiTask(activity, null, 4) as suspend CoroutineScope.() -> Any?)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runCatching { cleanup?.invoke() }
                }
                Unit
            }
            // Tries to delete each path, first with the checked delete and then by path. Successes
            // are collected in deleted and rescanned by the media scanner. Only paths whose
            // deletion worked are removed from the storage view model.
            17 -> {
                val paths = holder as ArrayList<String>
                val deleted = second as ArrayList<String>
                val activity = first as MainActivity
                val size = paths.size
                for (index in 0 until size) {
                    val file = File(paths[index])
                    (activity.application as MyApplication).isLoading = true
                    Log.e("isFileDeleteOutside1", (activity.application as MyApplication).isLoading.toString())
                    if (isSDCardPath(activity, file) && deleteFileFromSdCard(activity, file)) {
                        deleted.add(file.absolutePath)
                        MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, ScanListener(0))
                    } else {
                        val absolutePath = file.absolutePath
                        if (deleteFileByPath(activity, absolutePath)) {
                            deleted.add(file.absolutePath)
                            MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, ScanListener(1))
                        }
                    }
                    if (deleted.contains(file.absolutePath)) {
                        (activity.allStorageFilesVMLazy.value as AllStorageFilesVM)
                            .deleteDocByPath(q7.y_2.L(arrayOf(file.absolutePath)))
                    }
                }
                // Only successfully deleted paths reach the files view model and the shortcut
                // cleanup below.
                activity.getFilesViewModel().deleteData(deleted, DeleteCallback(activity, 6))
                // Shortcut cleanup runs only when db.a_2.C allows it and on API 25 or later, where
                // ShortcutManager is available.
                if (db.a_2.C(activity) && Build.VERSION.SDK_INT >= 25) {
                    val systemService = activity.getSystemService(ShortcutManager::class.java)
                    val pinnedShortcuts = systemService?.pinnedShortcuts
                    val list = ArrayList<String>()
                    if (pinnedShortcuts != null) {
                        for (info in pinnedShortcuts) {
                            list.add(info.id)
                        }
                    }
                    if (systemService != null) {
                        g4.c_2.e(systemService, deleted)
                    }
                }
                // The home UI step runs on the main thread once the whole list has been processed,
                // even if nothing was deleted.
                withContext(Dispatchers.Main, HomeUiTask(activity, null, 1) as suspend CoroutineScope.() -> Any?)
                Unit
            }
            // Looks up ids for the given paths through the DAO's database call, or uses null when
            // the view model has no DAO. The result is then handed to the callback on the main
            // thread.
            18 -> {
                qs.d_2.a.b("launch")
                val dao = (holder as AllStorageFilesVM).db
                val ids: Array<Long>? = if (dao != null) {
                    val paths = first as List<*>
                    val impl = dao as DocumentDaoImpl
                    cb.h1_2.C(impl.database, false, true, DocumentDaoCall(impl, paths, 1)) as Array<Long>
                } else {
                    null
                }
                val callback = second as (Any?) -> Any?
                withContext(Dispatchers.Main, StorageResultTask(callback, ids, null, 0) as suspend CoroutineScope.() -> Any?)
                Unit
            }
            // For each signal received on the channel, clears the pending flag and checks whether
            // recorded changes exist. This loop runs until the channel closes.
            19 -> {
                (second as wn.h_2).consumeEach {
                    // Clear the pending signal, then apply recorded changes if there are any
                    u1_2.b.set(false)
                    // The lock is held only while reading whether changes exist, so j1.m.a runs
                    // outside it.
                    val pending = synchronized(j1.m.c) {
                        val changes: y.g0_2? = j1.m.j.h
                        changes != null && changes.h()
                    }
                    if (pending) {
                        j1.m.a()
                    }
                }
                Unit
            }
            20 -> {
                (holder as l7.a_2).a.e(first as Uri, second as InputEvent)
                Unit
            }
            // Suspends until the requested rectangle has been handled. It returns at once if the
            // bounds are null or responder.r0 already accepts them.
            21 -> {
                val node = holder as m0.g_2
                val responder = node.a
                val bounds = m0.e_2(node, first as k2.g1_2, second as () -> Any?)
                val rect = bounds.invoke() as r1.c_2?
                if (rect != null && !responder.r0(rect, responder.i)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = e0.h_2(bounds, continuation)
                        val queue = responder.e
                        val requests = queue.b as b1.e_2
                        val target = bounds.invoke() as r1.c_2?
                        if (target == null) {
                            continuation.resume(Unit)
                        } else {
                            continuation.invokeOnCancellation(TaskCallback(12, queue, request))
                            // Insert after the newest request that already contains the target
                            run insert@{
                                // Scanning starts at the newest request. For an empty queue the
                                // range's last is -1, which skips the loop and inserts at the
                                // front.
                                var index = IntProgression.fromClosedRange(0, requests.c - 1, 1).last
                                if (index >= 0) {
                                    while (true) {
                                        val other = (requests.a[index] as e0.h_2).a.invoke() as r1.c_2?
                                        if (other != null) {
                                            val overlap = target.c(other)
                                            // When the overlap equals the target, the older
                                            // request already contains it. The new request is
                                            // placed right after that one and the scan stops.
                                            if (overlap == target) {
                                                requests.a(index + 1, request)
                                                return@insert
                                            }
                                            // When neither rectangle contains the other, the older
                                            // request is given the interruption exception.
                                            if (overlap != other) {
                                                val interrupted = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var last = requests.c - 1
                                                if (last <= index) {
                                                    while (true) {
                                                        (requests.a[index] as e0.h_2).b.f(interrupted)
                                                        if (last == index) {
                                                            break
                                                        }
                                                        last++
                                                    }
                                                }
                                            }
                                        }
                                        if (index == 0) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                // Reached when no queued request contains the target, so the new
                                // request goes to the front of the queue.
                                requests.a(0, request)
                            }
                            if (!responder.j) {
                                responder.s0()
                            }
                        }
                    }
                }
                Unit
            }
            // Loops while the scope is active, each pass building a frame from the shared ref and
            // second and passing it on through the current coroutine context. The loop ends only
            // when the scope stops being active.
            22 -> {
                val scope = receiver as CoroutineScope
                val ref = kotlin.jvm.internal.a0_2()
                while (scope.isActive) {
                    val frame = b.b_2(13, ref, second as z0.e1_2)
                    z0.z_2.s(coroutineContext).r(frame)
                }
                Unit
            }
            // Collects the flow in holder into a collector bound to the controller and target;
            // invoke returns when that flow completes.
            23 -> {
                (holder as xn.e1_2).collect(SyncCollector(0, first as SyncController, second as SyncTarget))
                Unit
            }
            // Runs the block in a child scope, so invoke returns only after it and all of its
            // children finish.
            24 -> {
                val block = p0.i0_2(receiver as e2.y_2, first as p0.d1_2, second as t0.h0_2, null, 0)
                coroutineScope(block as suspend CoroutineScope.() -> Any?)
                Unit
            }
            // Brings the connection's observed tables in line with the observer counts. A table
            // whose count is above zero should be observed. Only flags that differ from that
            // become ADD or REMOVE, and operations run on the connection only when at least one
            // flag changed.
            25 -> {
                val connection = receiver as q7.m0_2
                // When this check on the connection is true, the body returns before taking any
                // lock.
                if (connection.a() as Boolean) {
                    return Unit
                }
                val tracker = second as q7.v0_2
                val states = tracker.h
                // The refresh lock is held for the whole update, so two refreshes never
                // interleave. The state lock covers only the computation of the operations.
                val refreshLock = states.e
                refreshLock.lock()
                try {
                    // The in-progress mark f is cleared in finally, even if applying the
                    // operations throws.
                    states.f = true
                    val stateLock = states.a
                    stateLock.lock()
                    // Work out which tables start or stop being observed
                    val operations: Array<q7.m?>? = try {
                        // When d is false nothing is computed; it is reset here so a later call
                        // recomputes only after d is set again.
                        if (states.d) {
                            states.d = false
                            val length = states.b.size
                            val changes = arrayOfNulls<q7.m>(length)
                            var changed = false
                            for (index in 0 until length) {
                                // For example, a count of 2 with a current flag of false yields
                                // ADD and sets the flag, while a count of 0 with a flag of true
                                // yields REMOVE.
                                val observed = states.b[index] > 0L
                                val current = states.c
                                val operation: q7.m
                                if (observed != current[index]) {
                                    current[index] = observed
                                    operation = if (observed) q7.m.ADD else q7.m.REMOVE
                                    changed = true
                                } else {
                                    operation = q7.m.NO_OP
                                }
                                changes[index] = operation
                            }
                            // If every entry is NO_OP, null is returned and the connection is left
                            // untouched.
                            if (changed) changes else null
                        } else {
                            null
                        }
                    } finally {
                        stateLock.unlock()
                    }
                    try {
                        if (operations != null && operations.isNotEmpty()) {
                            connection.d(q7.l0_2.IMMEDIATE, q7.u0_2(operations, tracker, connection, null))
                        }
                    } finally {
                        states.f = false
                    }
                } finally {
                    refreshLock.unlock()
                }
                Unit
            }
            // Runs the block as a child of the receiver scope on Dispatchers.Main.immediate and
            // returns its result; immediate dispatch avoids a re-dispatch when already on the main
            // thread.
            26 -> {
                val scope = receiver as CoroutineScope
                val block = q9.f_2(second as q9.i_2, first as ba.i_2, null, 1)
                scope.async(Dispatchers.Main.immediate, block = block as suspend CoroutineScope.() -> Any?).await()
            }
            // Pairs the view model's subscription state with a block built from the view, style
            // and variant.
            27 -> {
                val view = holder as PaywallView
                val state = view.getSubscriptionViewModel().subscriptionState
                xn.w0_2.j(state, p0.i0_2(view, first as PaywallStyle, second as VariantConfig, null, 1))
                Unit
            }
            // Follows the same steps as kind 27, for the screen view and its screen config.
            28 -> {
                val view = holder as PaywallScreenView
                val state = view.getSubscriptionViewModel().subscriptionState
                xn.w0_2.j(state, p0.i0_2(view, first as PaywallScreenConfig, second as VariantConfig, null, 2))
                Unit
            }
            else -> {
                // Wraps the source and payload in one item message and hands it to the hub's
                // channel.
                val channel = (holder as EventHub).channel
                channel.c(ItemMessage(first as ItemSource, second as ItemPayload))
                Unit
            }
        }
    }
}
