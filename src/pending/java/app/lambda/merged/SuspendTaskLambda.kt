/*
 * Implements one suspend function object whose invoke picks one of many unrelated coroutine bodies
 * by the integer kind fixed at construction. Each branch casts owner, payload and the invocation
 * argument to the types it needs, so a wrong pairing of kind and values fails with
 * ClassCastException only when invoke runs. Several branches do their work on the caller's
 * dispatcher, then switch to Dispatchers.Main through withContext with a DispatchedTaskLambda or
 * FilesCallbackTask to deliver the result. invoke never reads state. Most branches return Unit; a
 * few return whatever the call they forward to returns.
 */
package app.lambda.merged

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.billing5.BillingManager
import callbacks.FilesCallbackTask
import com.lorvivo.editor.data.AnnotationRepository
import fileutils.FileUtils
import java.io.File
import kotlin.coroutines.Continuation
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import merge.MergeFileItem
import org.json.JSONException
import org.json.JSONObject
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel.MergeSplit_ViewModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import prefs.AppPrefs
import shared.MergeSplitStore
import sorting.SortComparator
import sorting.SortSelector
import startup.ActivityStartupJob
import startup.ActivityWarmupJob
import storage.FilesDatabaseImpl

/**
 * Suspend task whose behaviour is chosen by [kind]; [owner] and [payload] carry the captured values.
 */
class SuspendTaskLambda(

    val kind: Int,

    var state: Int = 0,

    var owner: Any? = null,

    var payload: Any? = null


) : suspend (Any?) -> Any? {

    /**
     * The order its callers pass: the captured owner and payload, an unused continuation slot,
     * then the kind; with a single captured value (value, slot, kind) it is the payload, as kind
     * 23 reads it.
     */
    constructor(owner: Any?, payload: Any?, continuation: Continuation<*>?, kind: Int) :
        this(kind, 0, owner, payload)

    constructor(payload: Any?, continuation: Continuation<*>?, kind: Int) : this(kind, 0, null, payload)

    /**
     * Any kind outside 0 to 28, negative values included, falls through to the final else branch,
     * which then casts owner and payload to that branch's types.
     */
    override suspend fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                cb.h1_2.c(payload as List<*>, input as a5.o_2)
                Unit
            }
            // The result of the suspend function held in owner is returned unchanged, unlike most
            // branches, which discard results and return Unit.
            1 -> (owner as suspend (Any?) -> Any?).invoke((payload as a5.e_2).b)
            2 -> {
                a5.k0_2.c(payload as a5.k0_2, input as a5.x0_2)
                Unit
            }
            3 -> {
                val actor = payload as rh.r_2
                // check throws IllegalStateException unless at least one message is pending. The
                // loop then handles exactly one message per counter step: with a count of 3 it
                // receives three times as the count goes 3 to 2, 2 to 1, 1 to 0, while increments
                // made meanwhile extend it. A cancelled scope stops it at ensureActive, and
                // receive suspends while the channel is empty.
                check(((actor.e as q8.p_2).b as AtomicInteger).get() > 0)
                // Handle queued messages until the pending counter drops to zero
                do {
                    (actor.b as CoroutineScope).coroutineContext.ensureActive()
                    (actor.c as SuspendTaskLambda).invoke((actor.d as Channel<Any?>).receive())
                } while (((actor.e as q8.p_2).b as AtomicInteger).decrementAndGet() != 0)
                Unit
            }
            4 -> {
                val storage = owner as bh.d_2
                val editing = storage.c
                // Nested edit() calls on the same thread are rejected
                if (editing.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                // The flag is set before the edit and cleared in finally, so an exception thrown
                // by the edit still clears it; otherwise every later edit would hit the
                // nested-call error above.
                editing.set(true)
                try {
                    // The cast result of storage.d.a is the value this branch returns.
                    storage.d.a(e5.c_2(bh.b_2(payload as Function1<*, *>, null), null, 1)) as e5.b_2
                } finally {
                    editing.set(false)
                }
            }
            5 -> {
                (owner as g0.m).a(payload as g0.h_2)
                Unit
            }
            6 -> {
                (owner as g0.m).a(payload as g0.i_2)
                Unit
            }
            7 -> {
                (payload as c0.e_2).t0(input as e2.y_2)
                Unit
            }
            8 -> {
                bp.d_2.h(input as e2.y_2, c0.g_2(payload as c0.h_2, null, 0))
                Unit
            }

            // Each of the four settings stays null when its key is absent from app_quality, and
            // all four stay null when app_quality itself is missing.
            9 -> {
                val settings = input as JSONObject
                val remoteSettings = payload as ci.c_2
                Log.d("FirebaseSessions",  "Fetched settings: $settings")
                var sessionsEnabled: Boolean? = null
                var samplingRate: Double? = null
                var sessionTimeoutSeconds: Int? = null
                var cacheDuration: Int? = null
                if (settings.has("app_quality")) {
                    val appQuality = settings.get("app_quality") as JSONObject
                    try {
                        sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                            appQuality.get("sessions_enabled") as Boolean?
                        } else {
                            null
                        }
                        samplingRate = if (appQuality.has("sampling_rate")) {
                            appQuality.get("sampling_rate") as Double?
                        } else {
                            null
                        }
                        sessionTimeoutSeconds = if (appQuality.has("session_timeout_seconds")) {
                            appQuality.get("session_timeout_seconds") as Int?
                        } else {
                            null
                        }
                        cacheDuration = if (appQuality.has("cache_duration")) {
                            appQuality.get("cache_duration") as Int?
                        } else {
                            null
                        }
                    } catch (e: JSONException) {
                        // A JSONException is logged and swallowed: fields assigned before it keep
                        // their values, the rest stay null, and the update below still runs.
                        Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                    }
                }
                // Only the cache duration has a fallback, ci.c_2.g; a missing sessions flag,
                // sampling rate or timeout is passed on as null.
                remoteSettings.e.c(
                    ci.i_2(
                        sessionsEnabled,
                        samplingRate,
                        sessionTimeoutSeconds,
                        cacheDuration ?: ci.c_2.g,
                        remoteSettings.a.a().c
                    )
                )
                Unit
            }
            10 -> {
                // The list in owner is sorted in place, so the caller's own list object is
                // reordered, not a copy.
                val files = owner as ArrayList<Any?>
                // Sort by the saved field and direction before handing the list to the main thread
                when (AppPrefs.preferences?.getString("sortingBy_", "3")) {
                    "1" -> {
                        val sortingType = AppPrefs.preferences?.getString("sortingType_", "1")
                        if (sortingType == "1") {
                            files.sortWith(SortComparator(SortSelector(0), 2))
                        } else if (sortingType == "2") {
                            files.sortWith(SortComparator(SortSelector(3), 3))
                        }
                    }
                    "2" -> {
                        val sortingType = AppPrefs.preferences?.getString("sortingType_", "1")
                        if (sortingType == "1") {
                            files.sortWith(SortComparator(SortSelector(4), 4))
                        } else if (sortingType == "2") {
                            files.sortWith(SortComparator(SortSelector(5), 5))
                        }
                    }
                    "3" -> {
                        val sortingType = AppPrefs.preferences?.getString("sortingType_", "1")
                        if (sortingType == "1") {
                            files.sortWith(SortComparator(SortSelector(1), 0))
                        } else if (sortingType == "2") {
                            files.sortWith(SortComparator(SortSelector(2), 1))
                        }
                    }
                    else -> {}
                }
                // The sorted list and payload go to a kind-2 DispatchedTaskLambda run on the main
                // thread; this branch suspends until it finishes.
                withContext(Dispatchers.Main, DispatchedTaskLambda(payload, files, null, 2))
                Unit
            }
            11 -> {
                bp.d_2.h(input as e2.y_2, c0.g_2(a0.g_2(payload as d0.n, 11), null, 1))
                Unit
            }
            12 -> {
                val node = owner as e0.l_2
                // coroutineScope returns only after the block and all coroutines it starts have
                // completed.
                coroutineScope(c0.e1_2(c0.c1_2.UserInput, node.c, payload as a0.a0_2, node.b, null))
                Unit
            }

            13 -> {
                val scope  =  (input as e2.y_2)
                // A single f2.d_2 instance is created here and shared by the three helper objects
                // below that receive it along with manager.
                val current = f2.d_2()
                val manager = payload as e0.i0_2

                coroutineScope(
                    e0.c0_2(
                        manager,
                        scope,
                        a0.e0_2(3, manager, current),
                        a0.e_2(13, current, manager),
                        e0.d0_2(manager, 0),
                        e0.d0_2(manager, 1),
                        c0.r_2(4, current, manager),
                        null
                    )
                )
                Unit
            }
            // The upsert result becomes this branch's return value.
            14 -> (owner as AnnotationRepository).upsert(payload as cl.g_2)
            15 -> (owner as wk.i2_2).h(payload as List<*>)
            16 -> (owner as suspend (Any?) -> Any?).invoke(payload as wk.i2_2)
            17 -> {
                val activity = owner as MergeSplitActivity
                val filePath = payload as String

                // The progress dialog is dismissed before the password is requested for the chosen
                // file.
                activity.progress_popup_Dia.dismiss()

                val finalPassoword = activity.passwordResolver.askPassword(filePath) as String?

                if (finalPassoword.isNullOrEmpty()) return Unit

                val intent = Intent(activity, PDFSplitingActivity::class.java)

                intent.putExtra("selectedProtectedPDFPath", filePath)
                intent.putExtra("isPasswordProtected", true)
                intent.putExtra("password", finalPassoword)
                activity.startActivity(intent)
                Unit
            }
            18 -> {
                val activity = owner as MergeSplitActivity
                val mergeScope = payload as CoroutineScope
                // The in-progress flag is cleared again only on the corrupted-file path; the merge
                // path leaves it set.
                MergeSplitStore.isMergingInProgress = true
                val pdfList = MergeSplitStore.pdf_Converted_FilesList.value!! as ArrayList<*>

                // The first check passes true; the loop stops at the first corrupted item, marks
                // the activity and runs the kind-5 DispatchedTaskLambda on the main thread.
                val isCorrupted = MergeSplitActivity.checkCorruptedFiles(activity, pdfList, true)!! as ArrayList<MergeFileItem>

                for (item in isCorrupted) {
                    Log.e("Mergging_FileName", item.fileName.toString())
                    if (item.isCorrupted) {
                        activity.isCorruptedFileAvailable = true
                        withContext(Dispatchers.Main, DispatchedTaskLambda(activity, mergeScope, null, 5))
                        break
                    }
                }
                if (activity.isCorruptedFileAvailable) {
                    Log.e("CORRUPTED", "true")
                    activity.progress_popup_Dia.dismiss()

                    // The merge scope is cancelled and the flag cleared before returning, so no
                    // merge is started.
                    mergeScope.cancel(null)
                    MergeSplitStore.isMergingInProgress = false
                    return Unit
                } else {
                    // The list is read from the store again and checked with false; only a
                    // non-null result reaches do_Merging.
                    val pdfList2 = MergeSplitStore.pdf_Converted_FilesList.value!! as ArrayList<*>
                    val pdfList3 = MergeSplitActivity.checkCorruptedFiles(activity, pdfList2, false) as ArrayList<*>?
                    if (pdfList3 != null) {
                        val viewModel = activity.viewModel.value
                        viewModel.do_Merging(activity, pdfList3)
                    }

                }
                Unit
            }
            19 -> {
                Log.e("testing--", "onFiles1111")
                val viewModel = owner as MergeSplit_ViewModel
                val realm = viewModel.db_3
                // When db_3 is null the list is null and the callback below is still posted, with
                // null.
                val allFilesList =   realm?.let {
                    cb.h1_2.C((it as FilesDatabaseImpl).source, true, true, v2.x_2(27)) as List<*>
                }

                // The query result reaches the callback on the main thread through
                // FilesCallbackTask kind 0.
                withContext(Dispatchers.Main, FilesCallbackTask(payload as Function1<*, *>, allFilesList, null, 0))
                Unit
            }
            20 -> {

                val mainActivity = owner as MainActivity
                val storageListener = payload as String
                val task = DispatchedTaskLambda(mainActivity, storageListener, null, 6)

                // supervisorScope waits for every child the task starts, and one child's failure
                // does not cancel the others.
                supervisorScope(task)
                Unit
            }
            21 -> {
                val intent = owner as Intent?
                val activity = payload as MainActivity
                // A null intent keeps the tempUri already stored on the activity.
                intent?.let {
                    activity.tempUri = it.data
                    Log.e("_tempUri:", activity.tempUri.toString())
                }
                activity.tempFileExtension =
                    k7.a_2.o(".", FileUtils.getExtension(activity, activity.tempUri))
                Log.e("tempFileExtension:", activity.tempFileExtension.toString())

                try {
                    Log.e("FileOpen_PATH10:", activity.filePath.toString())
                    // A path is derived only when none is set yet; with a null tempUri it stays
                    // null. If getFileFromUri returns null, the !! throws, and the catch below
                    // falls back to getUriPath.
                    if (activity.filePath == null) {
                        activity.filePath = activity.tempUri?.let {
                            FileUtils.getFileFromUri(
                                activity,
                                it
                            )!!.getAbsolutePath()
                        }
                    }
                    Log.e("FileOpen_PATH11:", activity.filePath.toString())

                } catch (e5: java.lang.Exception) {
                    try {
                        activity.filePath = Uri.parse(activity.getUriPath(activity, activity.tempUri)).toString()
                        Log.e("FileOpen_PATH22:", activity.filePath.toString())
                        Log.e("FileURI___22:", activity.tempUri.toString())

                    } catch (e: Exception) {
                        // the path stays as it was
                    }
                }
                // The main-thread continuation, kind 7, receives the activity and the original,
                // possibly null, intent.
                withContext(Dispatchers.Main, DispatchedTaskLambda(activity, intent, null, 7))
                Unit
            }
            22 -> {
                // Only entries whose file_path no longer exists on disk are kept; a null payload
                // yields null.
                val nonExistFiles = (payload as List<AllFiles_RealmDataModel>?)?.filter { allFilesRealmDataModel: AllFiles_RealmDataModel ->
                    !File(allFilesRealmDataModel.file_path).exists()
                } as ArrayList<AllFiles_RealmDataModel>?
                withContext(Dispatchers.Main, DispatchedTaskLambda(nonExistFiles, owner as MainActivity, null, 8))
                Unit
            }
            23 -> {
                val storageListener = payload as MainActivity
                val scope = input as CoroutineScope
                // Both jobs start concurrently in the given scope. awaitAll waits for both and
                // rethrows the first failure, in which case the dialog is not dismissed.
                awaitAll(
                    scope.async(block = ActivityStartupJob(storageListener, null, 2)),
                    scope.async(block = ActivityWarmupJob(storageListener, null, 2))
                )
                storageListener.Progress_popup_Dia.dismiss()
                Unit
            }
            24 -> {

                try {
                    val theBilling = owner as BillingManager
                    // The persisting work runs on the billing manager's own dispatcher; any
                    // exception from it is logged and swallowed, so the branch still returns Unit.
                    withContext(theBilling.dispatcher, DispatchedTaskLambda(theBilling, payload, null, 10))
                } catch (e: Exception) {
                    qs.d_2.a.d(e, "[initBilling] failed to persist catalog")
                }
                Unit
            }
            25 -> {
                Log.e("testing--", "onFiles1")
                val viewModel = owner as AllStorageFilesVM
                val realm = viewModel.db_3
                val allFilesList =   realm?.let {
                    // Same query as kind 19 but with v2.x_2(22); the result reaches the callback
                    // through FilesCallbackTask kind 1.
                    cb.h1_2.C((it as FilesDatabaseImpl).source, true, true, v2.x_2(22)) as List<*>
                }

                withContext(Dispatchers.Main, FilesCallbackTask(payload as Function1<*, *>, allFilesList, null, 1))
                Unit
            }
            26 -> {
                bp.d_2.h(owner as e2.y_2, l0.h_2(payload as l0.c0_2, null, 0))
                Unit
            }
            27 -> {
                // Wraps kind 26 in coroutineScope with input as owner, so this branch waits for
                // everything bp.d_2.h starts before returning.
                coroutineScope(
                    SuspendTaskLambda(26, owner = input as e2.y_2, payload = payload as l0.c0_2)
                )
                Unit
            }

            28 -> {
                val host = input as l2.y1_2
                val params = payload as l2.s0_2
                // The continuation is never resumed, so this branch ends only through cancellation
                // and never returns a value. Before it suspends, t.a() runs and a b3.c0_2 built
                // from f and t is stored in f.b; a0.e_2 kind 27 is the handler run on
                // cancellation.
                suspendCancellableCoroutine<Nothing> { cont ->
                    val f = params.b
                    val t = f.a
                    t.a()
                    f.b.set(b3.c0_2(f, t))
                    cont.invokeOnCancellation(a0.e_2(27, host, params))
                }
            }

            else -> {
                val recomposer = owner as z0.w1_2
                val view = payload as View
                try {
                    xn.w0_2.n(recomposer.t, a5.s_2(2, null, 3))
                } finally {
                    // The composition-context tag is cleared only if the view still resolves to
                    // this same recomposer instance (===), so a tag that now points elsewhere is
                    // left alone; finally runs this even when the call above throws.
                    if (l2.i3_2.b(view) === recomposer) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                }
                Unit
            }

        }
    }
}
