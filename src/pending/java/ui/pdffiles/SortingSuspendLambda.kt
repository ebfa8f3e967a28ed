/*
 * Runs one of several coroutine bodies chosen by switchId, with label recording where a suspended
 * body resumes. Ids outside 2..10 read the sorting preferences, sort the file list in receiver in
 * place, then run a ListLoadCoroutine on the main dispatcher with that same list. Ids 2 to 8 each
 * make one suspend call (flow collection, emission, or a producer or handler call) built from
 * receiver and argument. Ids 9 and 10 log under the FirebaseSessions tag: 9 checks subscribers and
 * settings before adding a listener, and 10 updates data and handles failure. invoke calls create
 * and then invokeSuspend on the fresh instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ui.pdffiles

import app.lambda.b0_2
import android.util.Log
import app.textfiles.TextFilesFragment as FileBrowserOwner
import com.google.android.gms.common.internal.Preconditions
import comparators.ListComparator
import app.animation2.c0_2
import keys.SortKeySelector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref.BooleanRef as w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.filelist.PptFilesFragment as FileListOwner
import app.ads.listing.ListLoadCoroutine
import app.compose.n0_2
import prefs.AppPrefs
import app.files.query.SaverDispatcher
import t0.o_2
import wn.v_2
import app.flow2.g1_2
import app.flow2.j_2
import app.flow2.v0_2
import yn.f_2
import yn.y_2
import z0.n2_2
import z0.p1_2
import z2.p_2
import zh.f0_2
import zh.n
import zh.o0_2
import zh.t0_2
import zh.u0_2
import zh.w0_2

/**
 * Ids 2 to 6 get receiver from the value passed to create. Every other id needs receiver set at
 * construction, because create copies it unchanged. Ids outside 2..10 cast it to ArrayList, and
 * ids 7 to 10 cast it to their own types.
 */
class SortingSuspendLambda(
    var receiver: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
    val switchId: Int,
) : SuspendLambda(2, completion),
    ((Any?, Continuation<Any?>) -> Any?) {
    /**
     * Resume point for invokeSuspend. It is 0 before the first run and 1 after the first suspend
     * call. It is 2 only for ids 9 and 10 after their second call. Any other value throws
     * IllegalStateException.
     */
    var label: Int = 0

    /**
     * Leaves receiver null, so this constructor only suits ids 2 to 6, where create fills it in.
     * With the other ids the receiver cast fails.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, switchId: Int) :
        this(null, argument, completion, switchId)

    /**
     * Each call returns a new instance whose label is 0, so one lambda can be started many times.
     * For example, with id 6, create("x", c) sets receiver to "x", which is then emitted to the
     * sink.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SortingSuspendLambda(receiver, argument, completion as Continuation<Any?>, switchId).also {
            if (switchId == 2 || switchId == 3 || switchId == 4 || switchId == 5 || switchId == 6) {
                it.receiver = value
            }
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        // Starts the body at once on the caller's thread. The instance itself is never run; only
        // the copy made by create is.
        val resumed = (create(p1, p2) as SortingSuspendLambda).invokeSuspend(Result.success<Any?>(Unit))
        // Variant 3 never completes normally, so its caller always sees a suspension.
        return if (switchId == 3) COROUTINE_SUSPENDED else resumed
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (switchId) {
            // Covers ids 0 and 1 and any id below 2 or above 10.
            !in 2..10 -> {
                val files = receiver as ArrayList<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // With no stored value the default "3" applies. If preferences is null, no
                        // sorting happens. Any value other than "1", "2" or "3" reaches sortBy and
                        // leaves the list unsorted.
                        val sortingBy =
                            AppPrefs.preferences?.getString("sortingBy_", "3")
                        if (sortingBy != null) {
                            // The list is sorted in place before the loader is built, so the
                            // loader holds the already sorted instance.
                            sortBy(files, sortingBy)
                        }
                        // The argument must match the owner type for the id (PdfFilesFragment for
                        // 0, FileListOwner for 1, FileBrowserOwner otherwise). A mismatch throws
                        // ClassCastException.
                        val loader = when (switchId) {
                            0 -> ListLoadCoroutine(argument as PdfFilesFragment, files, null, 5)
                            1 -> ListLoadCoroutine(argument as FileListOwner, files, null, 7)
                            else -> ListLoadCoroutine(argument as FileBrowserOwner, files, null, 10)
                        }
                        // Set before the call so that a later resume enters branch 1, which only
                        // rethrows a failure from the loader.
                        label = 1
                        if (callSuspend {
                                // Only the loader runs on the main dispatcher. The sorting above
                                // runs on whatever dispatcher invoked this lambda.
                                withContext(Dispatchers.Main, loader as suspend CoroutineScope.() -> Any?)
                            } === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }

                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = receiver as v_2
                        val flow = argument as g1_2
                        val collector = b0_2(scope, 6)
                        // Set first so that a resume after collection lands in branch 1 and
                        // returns Unit.
                        label = 1
                        if (callSuspend { flow.collect(collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val sink = receiver as j_2
                        val isFirst = w_2()
                        val source: v0_2 = argument as y_2
                        val collector = n0_2(8, isFirst, sink)
                        label = 1
                        callSuspend { source.collect(collector) }
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        // A normal resume after collection becomes a thrown aa.e_2. A failed
                        // collection rethrows its own exception on the line before instead.
                        throw aa.e_2(12)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = receiver as v_2
                        val producer = argument as yn.e_2
                        label = 1
                        // If the producer call finishes without suspending, Unit is returned here
                        // and branch 1 is never used.
                        if (callSuspend { producer.e(scope) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val sink = receiver as j_2
                        val operator = argument as f_2
                        label = 1
                        // Same pattern as id 4: a call that finishes without suspending returns
                        // Unit straight away.
                        if (callSuspend { operator.i(sink) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Here receiver is the value given to invoke, and argument is the sink it
                        // is emitted into.
                        val value = receiver
                        val sink = argument as j_2
                        label = 1
                        if (callSuspend { sink.emit(value) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = receiver as xn.i_2
                        // The argument is wrapped in an n2_2 collector, which collects the source
                        // held in receiver. If collection ends without suspending, control falls
                        // through to return Unit.
                        val collector = n2_2(argument as p1_2, 1)
                        label = 1
                        if (callSuspend { source.collect(collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val handler = (receiver as z2.i_2).e
                        val action = argument as p_2
                        label = 1
                        // Unlike the other ids, this returns the handler's own result: either its
                        // value or COROUTINE_SUSPENDED. Branch 1 later returns the resumed value.
                        return callSuspend { handler.a(action) }
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            9 -> {
                val owner = receiver as n
                // Read on every entry, including resumes, because both the settings call and the
                // enabled check use it.
                val settings = owner.b
                if (label != 2) {
                    val subscribers = when (label) {
                        0 -> {
                            result.getOrThrow()
                            label = 1
                            // The result is used below as a Map whose values are checked one by
                            // one.
                            val value = callSuspend { ai.d_2.a.b() }
                            if (value === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            value
                        }
                        1 -> result.getOrThrow()
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The subscriber step ends here when the map is empty, or when every value's
                    // a.i() is false. For example, two subscribers that both answer false produce
                    // this log and return Unit without reading settings.
                    if ((subscribers as Map<*, *>).values.none { (it as rg.i_2).a.i() }) {
                        Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                        return Unit
                    }
                    // Set before the settings call so that a resume enters the else branch and
                    // goes straight to the enabled check.
                    label = 2
                    if (callSuspend { settings.b() } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    result.getOrThrow()
                }
                // Takes the first non-null of the two settings sources and otherwise defaults to
                // true. For example, if a gives null and b gives false, the result is false and
                // the disabled message is logged.
                val enabled = settings.a.a() ?: settings.b.a() ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val app = owner.a
                    val listener = o_2(29)
                    // app.a() runs before the listener is added to app.j.
                    app.a()
                    // Throws NullPointerException on a null listener before the add.
                    Preconditions.checkNotNull(listener)
                    app.j.add(listener)
                }
                return Unit
            }
            else -> {
                // switchId 10
                val state = argument as f0_2
                val coordinator = receiver as w0_2
                // Holds the exception from the update call. Only failures reach the code after
                // this when, because success in branch 0 or 1 returns Unit. Branch 2 is the resume
                // after the final call below.
                val failure = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val updater = coordinator.e
                            val task = u0_2(coordinator, null, 1)
                            label = 1
                            if (callSuspend { updater.a(task) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        } catch (e: Exception) {
                            e
                        }
                    }
                    1 -> try {
                        result.getOrThrow()
                        return Unit
                    } catch (e: Exception) {
                        e
                    }
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Log.d(
                    "FirebaseSessions",
                    "App foregrounded, failed to update data. Message: " + failure.message
                )
                // When coordinator.e(state) is false, the message is only logged and nothing else
                // changes.
                if (!coordinator.e(state)) {
                    return Unit
                }
                val details = coordinator.b.a(state.a)
                // Replaces the coordinator's stored state with a copy built from state and the new
                // details.
                coordinator.h = f0_2.a(state, details, null, null, 4)
                val listener = coordinator.c as o0_2
                // Launched in a new scope built from listener.e and not awaited. It runs alongside
                // the call below.
                CoroutineScope(listener.e).launch(
                    block = c0_2(listener, details, null) as suspend CoroutineScope.() -> Unit
                )
                // Set before the final call so that a resume enters branch 2, which only rethrows
                // or returns Unit.
                label = 2
                if (callSuspend { w0_2.a(coordinator, details.a, t0_2.FALLBACK) } !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
        }
    }

    // Runs a suspend call with this lambda as its continuation; returns its value or COROUTINE_SUSPENDED.
    private fun callSuspend(call: suspend () -> Any?): Any? {
        // The caller must set label before this call. Resumption re-enters invokeSuspend through
        // this instance, so the label decides the branch.
        return call.startCoroutineUninterceptedOrReturn(this)
    }

    /**
     * Any value other than "1", "2" or "3" leaves the list in its current order.
     */
    private fun sortBy(list: ArrayList<Any?>, sortingBy: String) {
        when (sortingBy) {
            "1" -> {
                sortByOne(list)
            }

            "2" -> {
                sortByTwo(list)
            }

            "3" -> {
                sortByThree(list)
            }

        }
    }

    /*
     *  Sort by option 1; the comparator depends on which list is sorted
     * */
    private fun sortByOne(list: ArrayList<Any?>) {
        // The sortingType default is "1". Values other than "1" or "2" leave the list unsorted. Id
        // 0 uses a ListComparator here, while the other ids use SortingComparatorLambda.
        val sortingType =
            AppPrefs.preferences?.getString("sortingType_", "1")
        if (sortingType == "1") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> ListComparator(SaverDispatcher(16), 28)
                    1 -> SortingComparatorLambda(SaverDispatcher(22), 5)
                    else -> SortingComparatorLambda(SortKeySelector(5), 11)
                }
            )
        } else if (sortingType == "2") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> ListComparator(SaverDispatcher(19), 29)
                    1 -> SortingComparatorLambda(SaverDispatcher(25), 6)
                    else -> SortingComparatorLambda(SortKeySelector(8), 12)
                }
            )
        }
    }

    /*
     *  Sort by option 2; the comparator depends on which list is sorted
     * */
    private fun sortByTwo(list: ArrayList<Any?>) {
        // In option 2, every id uses SortingComparatorLambda, including id 0.
        val sortingType =
            AppPrefs.preferences?.getString("sortingType_", "1")
        if (sortingType == "1") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> SortingComparatorLambda(SaverDispatcher(20), 0)
                    1 -> SortingComparatorLambda(SaverDispatcher(26), 7)
                    else -> SortingComparatorLambda(SortKeySelector(9), 13)
                }
            )
        } else if (sortingType == "2") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> SortingComparatorLambda(SaverDispatcher(21), 1)
                    1 -> SortingComparatorLambda(SaverDispatcher(27), 8)
                    else -> SortingComparatorLambda(SortKeySelector(10), 14)
                }
            )
        }
    }

    /*
     * Sort by option 3; the comparator depends on which list is sorted
     * */
    private fun sortByThree(list: ArrayList<Any?>) {
        // Follows the option 1 pattern: ListComparator for id 0, SortingComparatorLambda
        // otherwise.
        val sortingType =
            AppPrefs.preferences?.getString("sortingType_", "1")
        if (sortingType == "1") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> ListComparator(SaverDispatcher(17), 26)
                    1 -> SortingComparatorLambda(SaverDispatcher(23), 3)
                    else -> SortingComparatorLambda(SortKeySelector(6), 9)
                }
            )
        } else if (sortingType == "2") {
            sortFiles(
                list,
                when (switchId) {
                    0 -> ListComparator(SaverDispatcher(18), 27)
                    1 -> SortingComparatorLambda(SaverDispatcher(24), 4)
                    else -> SortingComparatorLambda(SortKeySelector(7), 10)
                }
            )
        }
    }

    private fun sortFiles(
        list: ArrayList<Any?>,
        comparator: Comparator<Any?>
    ) {
        // Sorts in place with a stable sort, so elements the comparator ranks equal keep their
        // earlier order.
        list.sortWith(comparator)
    }
}
