/*
 * Runs one of several suspend actions chosen by kind, with first, second and value holding that
 * action's inputs and p1 holding the argument it is invoked with. Each branch casts these slots to
 * the types it needs, so the constructor call and kind must agree. The actions include filling a
 * reference, completing a deferred, saving a page thumbnail, checking whether a file is unlocked,
 * sending to a channel, collecting flows, and deleting a batch of files and clearing their traces
 * from view models, the media index and shortcuts.
 */
package app.pdf.tasks.merged

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import androidx.compose.runtime.ProduceStateScope

import app.pdf.files.deleteFile
import app.pdf.files.deleteFileByPath
import app.pdf.files.isDeletableFile
import app.pdf.files.saveThumbnail

import com.pelveno.pdf_editor_lib.core.pdf.FileStatus
import com.pelveno.pdf_editor_lib.core.pdf.PdfFileStatus
import com.pelveno.pdf_editor_lib.core.pdf.PdfPageBitmap

import e2.m0_2

import java.io.File
import java.util.ArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext

import app.compose.n0_2

import app.paywall2.d1_2

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

import z0.n2_2
import z0.p2
import z0.v1_2
import z0.w0_2

/**
 * A slot that does not match its kind fails with ClassCastException only when invoked, not when
 * constructed.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class SuspendTask(
    var value: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves value null, so it cannot be used for kind 6, kind 7 or the fallback branch, which all
     * read value.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(null, first, second, kind)

    /**
     * Builds a kind 1 task, which must be invoked with a CoroutineScope as p1 because the block
     * runs with it as receiver.
     */
    constructor(deferred: CompletableDeferred<Any?>, block: suspend CoroutineScope.() -> Any?) : this(null, deferred, block, 1)

    /**
     * Builds a kind 11 task; p1 must be the downstream FlowCollector.
     */
    constructor(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Any?) -> Boolean) : this(null, flow, transform, 11)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        // Stores the provider's result into the shared reference, so the caller reads it after
        // invocation.
        0 -> {
            (first as Ref.ObjectRef<Any?>).element = (second as ValueProvider).provide()
            Unit
        }
        1 -> {
            // Completes the deferred with the block's result or its failure.
            (first as CompletableDeferred<Any?>).completeWith(
                runCatching { (second as suspend CoroutineScope.() -> Any?)(p1 as CoroutineScope) }
            )
            Unit
        }
        2 -> {
            val scope = p1 as e2.y_2
            val viewConfiguration = k2.f_2.t(scope as m0_2).z
            bp.d_2.h(scope, l0.h_2(first as me.c_2, d6.a_2(viewConfiguration), second as d1_2, null))
            Unit
        }
        3 -> {
            z0.z_2.B(t0.y_2(first as p2, 1)).collect(n0_2(2, second as b0.e_2, p1 as CoroutineScope))
            Unit
        }
        4 -> {
            ((first as tp.a_2).b as suspend (CoroutineScope, View) -> Any?)(p1 as CoroutineScope, second as View)
            Unit
        }
        5 -> {
            // The bitmap is recycled in the finally block even if saving throws, so it must not be
            // used after this branch.
            val (page, bitmap) = p1 as PdfPageBitmap
            val thumbnailPath = try {
                saveThumbnail(first as Context, bitmap, page)
            } finally {
                bitmap.recycle()
            }
            // The callback receives the page number and saved path, and its result becomes this
            // task's result.
            Log.d("TAG", "thumbnailPath: $thumbnailPath")
            (second as suspend (Int, String) -> Any?)(page, thumbnailPath)
        }
        6 -> {
            // Returns true only for FileStatus.UNLOCKED; any other status gives false.
            PdfFileStatus.getFileStatus(value as Context, Uri.fromFile(first as File), second as String) == FileStatus.UNLOCKED
        }
        7 -> {
            val interaction = second as g0.o_2
            val node = first as u0.c_2
            val interactions = node.k
            // Removing the interaction and the call that follows run even when a() throws, so
            // cleanup never depends on success.
            try {
                (value as u0.j_2).a()
            } finally {
                interactions.k(interaction)
                k2.f_2.m(node)
            }
            Unit
        }
        8 -> {
            ((first as g0.k_2) as g0.m).a.collect(n0_2(3, second as u0.a_2, p1 as CoroutineScope))
        }
        9 -> {
            val producer = p1 as ProducerScope<Any?>
            val source = first as v8.b_2
            val listener = com.applovin.impl.sdk.ad.d_2(producer, 2)
            (source.c as w8.a_2).a(second as Context, androidx.media3.exoplayer.offline.a_2(), listener)
            // Suspends until the producer channel closes, then runs the given block with the
            // source and listener.
            producer.awaitClose(b0.g_2(23, source, listener))
            Unit
        }
        10 -> {
            // Any throwable from send, including a closed channel, becomes ChannelResult.closed
            // carrying that exception instead of propagating.
            val result = runCatching { (first as SendChannel<Any?>).send(second) }
            if (result.isFailure) ChannelResult.closed<Unit>(result.exceptionOrNull()) else ChannelResult.success(Unit)
        }
        11 -> {
            // The catch below compares identity against this wrapper, so it must be the same
            // object passed to collect.
            val abortCollector = xn.c0_2(second as suspend (FlowCollector<Any?>, Any?) -> Boolean, p1 as FlowCollector<Any?>)
            try {
                (first as Flow<Any?>).collect(abortCollector)
            } catch (e: yn.a_2) {
                // Only an abort raised by this collector ends the collection quietly.
                if (e.a !== abortCollector) {
                    throw e
                }
                // After an abort is absorbed, this still throws if the calling coroutine was
                // cancelled, so cancellation is not hidden.
                coroutineContext.ensureActive()
            }
            Unit
        }
        12 -> {
            (first as FlowCollector<Any?>).emitAll((second as ChannelFlow<Any?>).produceImpl(p1 as CoroutineScope))
            Unit
        }
        13 -> {
            (first as xn.m).invoke(p1 as CoroutineScope, second as FlowCollector<Any?>)
            Unit
        }
        14 -> {
            (first as v1_2).invoke(p1 as CoroutineScope, second as w0_2)
        }
        15 -> {
            val flow = second as Flow<Any?>
            val context = first as CoroutineContext
            val scope = p1 as ProduceStateScope<Any?>
            // Collects in place without a context, otherwise inside the given one.
            if (context == EmptyCoroutineContext) {
                flow.collect(n2_2(scope, 0))
            } else {
                withContext(context, vr.d_2(flow, scope, null, 7))
            }
            Unit
        }
        else -> {
            val paths = value as ArrayList<String>
            val deletedPaths = second as ArrayList<String>
            val activity = first as FileListingActivity
            // The size is read once, so paths must not change during the loop.
            val size = paths.size
            for (index in 0 until size) {
                val file = File(paths[index])
                (activity.application as MyApplication).isFileDeleteOutside = true
                Log.e("isFileDeleteOutside1", (activity.application as MyApplication).isFileDeleteOutside.toString())
                // Tries the removal through deleteFile first and falls back to deleteFileByPath
                // when the file is not deletable or that call fails. Either success records the
                // path and rescans it so the media index drops it.
                if (isDeletableFile(activity, file) && deleteFile(activity, file)) {
                    deletedPaths.add(file.absolutePath)
                    MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, ir.h_2(7))
                } else {
                    val absolutePath = file.absolutePath
                    if (deleteFileByPath(activity, absolutePath)) {
                        deletedPaths.add(file.absolutePath)
                        MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, ir.h_2(8))
                    }
                }
                // Runs only for paths whose deletion succeeded.
                if (deletedPaths.contains(file.absolutePath)) {
                    activity.allStorageFilesViewModel.value.deleteDocByPath(q7.y_2.L(arrayOf(file.absolutePath)))
                }
            }
            // Only the paths that were actually deleted reach the home view model.
            activity.homeViewModel.value.deleteData(deletedPaths, zq.a_2(activity, 3))
            // ShortcutManager exists only from API 25, and this step also needs the first check to
            // pass.
            if (db.a_2.C(activity) && Build.VERSION.SDK_INT >= 25) {
                val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                val pinnedShortcuts: List<ShortcutInfo>? = shortcutManager?.pinnedShortcuts
                val pinnedIds = ArrayList<String>()
                if (pinnedShortcuts != null) {
                    for (info in pinnedShortcuts) {
                        pinnedIds.add(info.id)
                    }
                }
                // The deleted paths are handed over with the manager only when the system service
                // was obtained.
                if (shortcutManager != null) {
                    g4.c_2.e(shortcutManager, deletedPaths)
                }
            }
            // The final step runs on the main dispatcher and suspends until it completes.
            withContext(Dispatchers.Main, ci.q_2(activity, null, 18))
            Unit
        }
    }
}
