/*
 * Runs one of eleven coroutine bodies, picked by caseIndex, from a single suspend-lambda class
 * that keeps up to five captured values in generic fields. A caller builds an instance, then
 * invoke(p1, continuation) calls create to copy the captures into a fresh instance tied to that
 * continuation, and runs its first step. invokeSuspend is a state machine. Label 0 starts a body
 * and sets the next label before each suspending call, so a resume with that call's result
 * continues right after it. The bodies cover gesture loops, PDF page loading, text-field input, an
 * image interceptor chain, product loading, an exit-offer popup and running a Recomposer.
 */
package app.animation2

import actions.NodeAction
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.a_2
import collectors.NodeCallback
import collectors.ValueCollector
import com.bumptech.glide.e_2
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.lorvivo.editor.sdk.PdfEditorView
import errors.UnexpectedResumeException
import events.ActivityUnavailable
import events.DismissResult
import events.OfferType
import events.ProductQuery
import events.ShowError
import events.ShownEvent
import exitoffer.ExitOfferController
import dialog.ExitOfferBottomSheet
import dialog.ExitOfferDialog
import flags.InputFlags
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import geometry.Rect
import handles.ObserverHandle
import imageloader.EventListener
import imageloader.RealImageLoader
import input.PointerScope
import inputsession.InputMethodManagerImpl
import inputsession.InputSessionHolder
import inputsession.PositionMapper
import inputsession.TextInputNode
import inputsession.TextInputRequest
import intercept.RealInterceptorChain
import interaction.InteractionState
import kotlin.coroutines.jvm.internal.SuspendLambda
import links.EndOfChain
import loader.ProductLoader
import loading.PageLoadTask
import offers.OfferEvents
import offers.ResolvedPlans
import orderedset.Links
import orderedset.PersistentOrderedSet
import pages.PageSourceAdapter
import app.flow.CoroutineBody
import platform.TextInputSession
import pointer.GestureLoops
import readers.StateReader
import relocation.BringIntoViewRequester
import request.ImageRequest
import results.ResultChecks
import runners.ScopedBlock
import runtime.FrameClock
import runtime.ObservableState
import runtime.RecomposeBlock
import runtime.Recomposer
import runtime.RecomposerInfo
import runtime.RecomposerState
import runtime.SnapshotFlows
import schedulers.IoScheduler
import size.Size
import snapshots.GlobalSnapshots
import tasks.Builders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import textfield.LegacyTextFieldState
import textfield.PressHandler
import textfield.TextFieldDelegate
import textfield.TextFieldSessions
import textfield.TextLayoutResultProxy
import textinput.OffsetMapping
import textinput.TextFieldValue
import textlayout.TextRanges
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

/**
 * The arity of 2 passed to super matches invoke(p1, p2), where p1 becomes the receiver for some
 * cases and p2 is the completion continuation.
 */
class CoroutineBlock : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the state machine. It is 0 before a body starts, 1 after the first
     * suspending call, and 2 after the second, which only case 8 uses. Any other value makes
     * invokeSuspend throw the "resume before invoke" error.
     */
    @JvmField
    var label: Int = 0

    /** Selects which of the bundled coroutine bodies this instance runs. */
    @JvmField
    val caseIndex: Int

    /**
     * This field is mutable because case 10 overwrites it with its ObserverHandle before
     * suspending, so the handle can still be disposed after the resume.
     */
    @JvmField
    var capturedA: Any? = null

    /**
     * The meaning of the captured fields changes with caseIndex. The casts in create and
     * invokeSuspend assume the constructor stored the matching types, so a wrong mix fails with
     * ClassCastException.
     */
    @JvmField
    val capturedB: Any?

    @JvmField
    val capturedC: Any?

    @JvmField
    val capturedD: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * Builds the case-1 tap-gesture body. Case 5 uses it to start a nested block under
     * coroutineScope, and create later fills in the receiver with the scope it is invoked with.
     */
    constructor(
        pointerScope: PointerScope,
        onPress: Function3<Any?, Any?, Any?, Any?>,
        onTap: Function1<Any?, Any?>,
        pressScope: PressScopeImpl,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        caseIndex = 1
        capturedA = pointerScope
        capturedB = onPress
        capturedC = onTap
        capturedD = pressScope
    }

    /**
     * This generic constructor carries a receiver fixed at construction. Cases 3, 4, 6 and 9 read
     * that receiver, and create passes it through unchanged, ignoring the invoke argument.
     */
    constructor(
        receiverValue: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        receiver = receiverValue
        capturedA = first
        capturedB = second
        capturedC = third
        capturedD = fourth
    }

    /**
     * This constructor leaves the receiver null. Cases 0, 5 and 7 get it from create's value
     * argument, while case 8 ignores that argument and reuses the field for its own Ref.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        capturedA = first
        capturedB = second
        capturedC = third
        capturedD = fourth
    }

    /**
     * Builds the case-2 page-load body. The receiver holds the load key, which is compared with
     * view.loadKey once loading finishes.
     */
    constructor(
        key: String,
        view: PdfEditorView,
        onResult: Function1<Any?, Any?>,
        loadPages: Function2<Any?, Any?, Any?>,
        source: PageSourceAdapter,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        caseIndex = 2
        receiver = key
        capturedA = view
        capturedB = onResult
        capturedC = loadPages
        capturedD = source
    }

    /**
     * Builds the recomposer-running body. capturedA stays null here until the body stores its
     * observer handle in it.
     */
    constructor(
        recomposer: Recomposer,
        block: RecomposeBlock,
        frameClock: FrameClock,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        // Any caseIndex outside 0–9 reaches the else branch in create and invokeSuspend, so 10 is
        // simply a value that lands there.
        caseIndex = 10
        capturedB = recomposer
        capturedC = block
        capturedD = frameClock
    }

    /**
     * Builds a fresh instance for every invocation, so this instance's captures can be reused and
     * its own label stays 0. Cases 0, 1, 5, 7 and the else branch bind value as the receiver.
     * Cases 2, 3, 4, 6 and 9 keep the construction-time receiver. Case 8 keeps neither.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val continuation = completion as Continuation<Any?>
        when (caseIndex) {
            0 -> {
                val block = CoroutineBlock(capturedA, capturedB, capturedC, capturedD, continuation, 0)
                block.receiver = value
                return block
            }
            1 -> {
                val block = CoroutineBlock(
                    capturedA as PointerScope,
                    capturedB as Function3<Any?, Any?, Any?, Any?>,
                    capturedC as Function1<Any?, Any?>,
                    capturedD as PressScopeImpl,
                    continuation
                )
                block.receiver = value
                return block
            }
            2 -> return CoroutineBlock(
                receiver as String,
                capturedA as PdfEditorView,
                capturedB as Function1<Any?, Any?>,
                capturedC as Function2<Any?, Any?, Any?>,
                capturedD as PageSourceAdapter,
                continuation
            )
            3 -> return CoroutineBlock(receiver, capturedA, capturedB, capturedC, capturedD, continuation, 3)
            4 -> return CoroutineBlock(receiver, capturedA, capturedB, capturedC, capturedD, continuation, 4)
            5 -> {
                val block = CoroutineBlock(capturedA, capturedB, capturedC, capturedD, continuation, 5)
                block.receiver = value
                return block
            }
            6 -> return CoroutineBlock(receiver, capturedA, capturedB, capturedC, capturedD, continuation, 6)
            7 -> {
                val block = CoroutineBlock(capturedA, capturedB, capturedC, capturedD, continuation, 7)
                block.receiver = value
                return block
            }
            8 -> return CoroutineBlock(capturedA, capturedB, capturedC, capturedD, continuation, 8)
            9 -> return CoroutineBlock(receiver, capturedA, capturedB, capturedC, capturedD, continuation, 9)
            else -> {
                val block = CoroutineBlock(
                    capturedB as Recomposer,
                    capturedC as RecomposeBlock,
                    capturedD as FrameClock,
                    continuation
                )
                block.receiver = value
                return block
            }
        }
    }

    /**
     * p2 must be a Continuation. The new instance's first step runs straight away and returns
     * Unit, a result value, or COROUTINE_SUSPENDED when the body parked on a suspending call.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val block = create(p1, p2 as Continuation<*>) as CoroutineBlock
        if (caseIndex == 7) {
            // This body never completes normally, so the caller always sees a suspension
            block.invokeSuspend(Unit)
            return COROUTINE_SUSPENDED
        }
        return block.invokeSuspend(Unit)
    }

    /**
     * result is Unit on the first run, and on a resume it is the outcome of the last suspending
     * call. throwOnFailure rethrows a failed outcome, so cancellation and errors enter at the
     * resumed label as exceptions.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val spec = capturedC as GestureSpec
                val node = capturedB as GestureNode
                val driver = capturedA as GestureDriver
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = receiver
                        // The handler is built from node and spec and stored on the driver before
                        // drive runs the action and callback.
                        driver.handler = GestureNode.createHandler(node, spec)
                        val action = NodeAction(node, capturedD, scope, 3)
                        val callback = NodeCallback(node, driver, spec, 1)
                        label = 1
                        // If drive completes without suspending, control falls through to return
                        // Unit. Either way the body ends after this one call.
                        if (driver.drive(action, callback, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = receiver as CoroutineScope
                        val pointerScope = capturedA as PointerScope
                        val gestureLoop = TapGestureLoop(
                            scope,
                            capturedB as Function3<Any?, Any?, Any?, Any?>,
                            capturedC as Function1<Any?, Any?>,
                            capturedD as PressScopeImpl,
                            null
                        )
                        label = 1
                        // awaitEachGesture receives the tap loop built above. When it completes,
                        // label 1 only checks the result and the body returns Unit.
                        if (GestureLoops.awaitEachGesture(pointerScope, gestureLoop, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                val onResult = capturedB as Function1<Any?, Any?>
                val view = capturedA as PdfEditorView
                var outcome = result
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // withContext runs the page load on IoScheduler, and the code after it
                        // continues in the caller's context, where the view is updated.
                        val task = PageLoadTask(capturedC as Function2<Any?, Any?, Any?>, capturedD as PageSourceAdapter, null)
                        label = 1
                        outcome = Builders.withContext(IoScheduler, task, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // outcome is either the direct return of withContext or the resumed result. In
                // both cases it must be a List of loaded items.
                val list = outcome as List<*>
                // Results for a superseded load are dropped
                if ((receiver as String?) != view.loadKey) {
                    // A stale load leaves the view untouched and reports false.
                    onResult.invoke(false)
                } else {
                    // For example, three loaded items are appended, the view refreshes and
                    // invalidates, and onResult(true) is called. An empty list adds nothing, but
                    // the view still refreshes and onResult(false) is called.
                    val collection: Collection<*> = list
                    if (!collection.isEmpty()) {
                        view.items.addAll(collection)
                    }
                    view.refresh()
                    view.contentView.invalidate()
                    onResult.invoke(!collection.isEmpty())
                }
                return Unit
            }
            3 -> {
                val state = receiver as LegacyTextFieldState
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        try {
                            // The snapshot flow re-emits whenever the state read through
                            // StateReader changes, and each value goes to a collector that has the
                            // text-field state and the other captures.
                            val flow = SnapshotFlows.snapshotFlow(StateReader(capturedA, 4))
                            val collector = ValueCollector(state, capturedB, capturedC, capturedD, 1)
                            label = 1
                            if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This behaves like a finally block: the input session ends after normal
                // completion, after a failure during setup or collection, and after cancellation
                // delivered as a failed resume. The stored failure is rethrown afterwards.
                TextFieldSessions.endInputSession(state)
                if (failure != null) {
                    throw failure
                }
                return Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val requester = receiver as BringIntoViewRequester
                        val value = capturedA as TextFieldValue
                        val textDelegate = (capturedB as LegacyTextFieldState).textDelegate
                        val layoutResult = (capturedC as TextLayoutResultProxy).value
                        val offsetMapping = capturedD as OffsetMapping
                        label = 1
                        // offset is the selection end mapped into transformed-text coordinates,
                        // and it picks which character's box is brought into view.
                        val offset = offsetMapping.originalToTransformed(TextRanges.end(value.selection))
                        val rect: Rect
                        // For example, with text "abc" of length 3, offset 1 uses the box of
                        // character 1. Offset 3 lies past the end, so it uses the box of character
                        // 2, the last one.
                        if (offset < layoutResult.layoutInput.text.text.length) {
                            rect = layoutResult.getBoundingBox(offset)
                        } else if (offset != 0) {
                            rect = layoutResult.getBoundingBox(offset - 1)
                        } else {
                            // Empty text: use the height of one line in the default style
                            val defaultSize = TextFieldDelegate.computeSizeForDefaultText(
                                textDelegate.style,
                                textDelegate.density,
                                textDelegate.fontFamilyResolver
                            )
                            // The low 32 bits of the packed size are read as an integer height.
                            // The rectangle therefore sits at the origin, one unit wide and one
                            // default line tall.
                            rect = Rect(0.0f, 0.0f, 1.0f, (defaultSize and 0xffffffffL).toInt().toFloat())
                        }
                        // label was already set to 1 above, so a resume after bringIntoView only
                        // checks the result and returns Unit.
                        if (requester.bringIntoView(rect, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val pointerScope = receiver as PointerScope
                        // The press handler wraps the scope, the observable state and the
                        // interaction state. The tap callback wraps capturedD.
                        val onPress = PressHandler(
                            capturedA as CoroutineScope,
                            capturedB as ObservableState,
                            capturedC as InteractionState,
                            null
                        )
                        val onTap = TapCallback(capturedD, 5)
                        label = 1
                        // One PressScopeImpl over this pointer scope is handed to the nested tap
                        // body.
                        val pressScope = PressScopeImpl(pointerScope)
                        // coroutineScope invokes the nested block with a new scope, and create
                        // binds that scope as the nested block's receiver. This matches case 1
                        // casting its receiver to CoroutineScope. The call returns only when the
                        // block and its children finish.
                        val outcome = Builders.coroutineScope(
                            CoroutineBlock(pointerScope, onPress, onTap, pressScope, null),
                            this
                        )
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            6 -> {
                var outcome = result
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val request = receiver as ImageRequest
                        // The chain starts at interceptor index 0, with the request given as both
                        // the initial and the current request. The last flag is true only when a
                        // Bitmap was captured.
                        val chain = RealInterceptorChain(
                            request,
                            (capturedA as RealImageLoader).interceptors,
                            0,
                            request,
                            capturedB as Size,
                            capturedC as EventListener,
                            (capturedD as Bitmap?) != null
                        )
                        label = 1
                        // The outcome is returned unchanged, including COROUTINE_SUSPENDED. After
                        // a resume, label 1 returns the resumed result itself.
                        outcome = chain.proceed(request, this)
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            7 -> {
                val holder = capturedC as InputSessionHolder
                val session = capturedA as TextInputSession
                val failure: Throwable
                if (label == 0) {
                    ResultChecks.throwOnFailure(result)
                    val scope = receiver as CoroutineScope
                    val inputMethodManager = InputMethodManagerImpl(session.view)
                    val request = TextInputRequest(
                        session.view,
                        PositionMapper(capturedD as TextInputNode),
                        inputMethodManager
                    )
                    // The extra session coroutine is launched only when the input flag is enabled.
                    // It receives the holder and the same input method manager as the request.
                    if (InputFlags.sessionTaskEnabled) {
                        Builders.launch(scope, null, CoroutineBody(holder, inputMethodManager, null, 11), 3)
                    }
                    val onRequest = capturedB as Function1<Any?, Any?>?
                    onRequest?.invoke(request)
                    // currentRequest stays set while startInputMethod is suspended. It is cleared
                    // on every exit, both a synchronous throw and any resume.
                    holder.currentRequest = request
                    failure = try {
                        label = 1
                        // The body returns COROUTINE_SUSPENDED whatever startInputMethod returns,
                        // so it never completes on its first run unless startInputMethod throws.
                        session.startInputMethod(request, this)
                        return COROUTINE_SUSPENDED
                    } catch (e: Throwable) {
                        e
                    }
                } else {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    failure = try {
                        ResultChecks.throwOnFailure(result)
                        // A normal resume is turned into UnexpectedResumeException, and a failed
                        // resume keeps its own exception. Either way the body always ends by
                        // throwing.
                        throw UnexpectedResumeException(12)
                    } catch (e: Throwable) {
                        e
                    }
                }
                holder.currentRequest = null
                throw failure
            }
            8 -> {
                val loader = capturedA as ProductLoader
                var outcome = result
                val productsRef: Ref.ObjectRef<*>
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // The Ref starts as an empty list, and the same Ref object is later handed
                        // to the collector.
                        val newRef = Ref.ObjectRef<Any?>()
                        newRef.element = emptyList<Any?>()
                        productsRef = newRef
                        val fetchProducts = loader.fetchProducts
                        // The Ref is parked in the receiver so it survives the suspension in
                        // fetchProducts and can be read back at label 1.
                        receiver = productsRef
                        label = 1
                        // fetchProducts takes the product query and yields a Flow, which the code
                        // below collects.
                        outcome = fetchProducts.invoke(capturedB as ProductQuery, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        productsRef = receiver as Ref.ObjectRef<*>
                        ResultChecks.throwOnFailure(result)
                    }
                    2 -> {
                        ResultChecks.throwOnFailure(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val flow = outcome as Flow<*>
                val collector = ValueCollector(productsRef, capturedC, loader, capturedD, 3)
                // The receiver is cleared before the second suspension because only the collector
                // still holds the Ref.
                receiver = null
                // Label 2 makes a resume after collect skip all setup and return Unit right after
                // the result check.
                label = 2
                if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            9 -> {
                var outcome = result
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // Both plan ids from the plate go to the resolver. Whatever it yields
                        // decides between dismissing and showing the offer.
                        val planResolver = (receiver as ExitOfferController).planResolver
                        val planId = (capturedA as ExitOfferPlate).planId
                        val comparePlanId = (capturedA as ExitOfferPlate).comparePlanId
                        label = 1
                        outcome = planResolver.resolve(planId, comparePlanId, true, this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The safe cast treats null, or any result that is not a ResolvedPlans, as
                // unresolved.
                val resolved = outcome as? ResolvedPlans
                val plate = capturedA as ExitOfferPlate
                val onDone = capturedB as Function0<Any?>
                val activity = capturedC as FragmentActivity
                // Unresolved plans complete straight away with a DismissResult and show nothing.
                if (resolved == null) {
                    plate.planId
                    ExitOfferController.complete(DismissResult(true, false, false, false), onDone)
                } else if (!activity.isFinishing
                    && !activity.isDestroyed
                    && !activity.supportFragmentManager.O()
                ) {
                    // The dialog is chosen only when presentationStyle equals "dialog", ignoring
                    // case. A null value or any other value, such as "sheet", shows the bottom
                    // sheet instead.
                    var isDialog = false
                    val presentationStyle = (capturedD as ExitPopupConfig).presentationStyle
                    if (presentationStyle != null && presentationStyle.equals("dialog", ignoreCase = true)) {
                        isDialog = true
                    }
                    plate.layoutVariant
                    try {
                        if (isDialog) {
                            val dialogGravity = (capturedD as ExitPopupConfig).dialogGravity
                            e_2.i = plate
                            e_2.j = resolved
                            val dialog = ExitOfferDialog()
                            val bundle = Bundle()
                            // The gravity string travels in the fragment's argument bundle under
                            // the "gravity" key, and it may be null.
                            bundle.putString("gravity", dialogGravity)
                            dialog.arguments = bundle
                            dialog.show(activity.supportFragmentManager, "subscription_exit_dialog")
                        } else {
                            e_2.i = plate
                            e_2.j = resolved
                            ExitOfferBottomSheet().show(activity.supportFragmentManager, "subscription_exit_bottom_sheet")
                        }
                    } catch (e: IllegalStateException) {
                        e.message
                        ExitOfferController.complete(ShowError, onDone)
                        return Unit
                    }
                    (receiver as ExitOfferController).frequencyTracker.recordShown(plate.frequency)
                    // This runs only after a successful show, right after the plate's frequency is
                    // recorded as shown.
                    OfferEvents.dispatchShown(ShownEvent(OfferType.SUBSCRIPTION))
                } else {
                    // A finishing or destroyed activity, or a failed fragment-manager check,
                    // completes with ActivityUnavailable instead of showing anything.
                    ExitOfferController.complete(ActivityUnavailable, onDone)
                }
                return Unit
            }
            else -> {
                val recomposer = capturedB as Recomposer
                val handle: ObserverHandle
                val job: Job
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // The job of the invoking scope becomes the recomposer's runner job, which
                        // marks this coroutine as the one running it.
                        job = Builders.getJob((receiver as CoroutineScope).coroutineContext)
                        // Three checks run under stateLock, in order: a stored close cause is
                        // rethrown, a state at or below ShuttingDown fails, and an existing runner
                        // fails with "already running". Only then is the job recorded and the
                        // state re-derived.
                        synchronized(recomposer.stateLock) {
                            val cause = recomposer.closeCause
                            if (cause != null) {
                                throw cause
                            }
                            if ((recomposer.stateFlow.value as RecomposerState) <= RecomposerState.ShuttingDown) {
                                throw IllegalStateException("Recomposer shut down")
                            }
                            if (recomposer.runnerJob != null) {
                                throw IllegalStateException("Recomposer already running")
                            }
                            recomposer.runnerJob = job
                            recomposer.deriveStateLocked()
                        }
                        // Registers an apply observer with the global snapshot
                        val observer = a_2(recomposer, 25)
                        GlobalSnapshots.advanceGlobalSnapshot(GlobalSnapshots.emptyLambda)
                        synchronized(GlobalSnapshots.lock) {
                            GlobalSnapshots.applyObservers = GlobalSnapshots.applyObservers + observer
                        }
                        // The handle wraps the observer registered above and is disposed in the
                        // cleanup below.
                        handle = ObserverHandle(observer, 22)
                        val info = recomposer.recomposerInfo
                        // Appends this recomposer's info to the running set, retrying on concurrent updates
                        while (true) {
                            // This is a compare-and-set loop over a persistent ordered set. If
                            // another thread swaps the value between the read and compareAndSet,
                            // the append is rebuilt from the new value.
                            val current = Recomposer.runningRecomposers.value
                            var updated = current as PersistentOrderedSet
                            val endOfChain = EndOfChain
                            val map = updated.hashMap
                            if (!map.containsKey(info)) {
                                // For example, an empty set gets info as both first and last, with
                                // EndOfChain on both sides. For a set whose last element is A, A's
                                // next link becomes info, info links back to A, and info becomes
                                // the new last element.
                                if (updated.isEmpty()) {
                                    val newMap = map.put(info, Links(endOfChain, endOfChain))
                                    updated = PersistentOrderedSet(info, info, newMap)
                                } else {
                                    val last = updated.lastElement
                                    val lastLinks = map.get(last)!! as Links
                                    val newMap = map.put(last, Links(lastLinks.previous, info))
                                        .put(info, Links(last, endOfChain))
                                    updated = PersistentOrderedSet(updated.firstElement, info, newMap)
                                }
                            }
                            // When info is already present, updated is the same object as current
                            // and the loop exits without writing.
                            if (current === updated || Recomposer.runningRecomposers.compareAndSet(current, updated)) {
                                break
                            }
                        }
                        try {
                            // The compositions are read under stateLock, then each one is
                            // invalidated outside the lock so all of them recompose.
                            val compositions = synchronized(recomposer.stateLock) {
                                recomposer.knownCompositions()
                            }
                            val size = compositions.size
                            for (index in 0 until size) {
                                compositions[index].invalidateAll()
                            }
                            // The block and the frame clock run inside coroutineScope, which
                            // returns only when that work and its children have finished.
                            val task = ScopedBlock(capturedC, capturedD, null, 14)
                            // The job and the handle are parked in the receiver and capturedA so
                            // the cleanup after a resume at label 1 can reach them.
                            receiver = job
                            capturedA = handle
                            label = 1
                            if (Builders.coroutineScope(task, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        handle = capturedA as ObserverHandle
                        job = receiver as Job
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This cleanup runs on normal completion and on a failed or cancelled resume, and
                // the stored failure is rethrown afterwards.
                handle.dispose()
                synchronized(recomposer.stateLock) {
                    // runnerJob is cleared only if it is still this job, so a different runner
                    // recorded meanwhile is left alone. The state is re-derived either way.
                    if (recomposer.runnerJob === job) {
                        recomposer.runnerJob = null
                    }
                    recomposer.deriveStateLocked()
                }
                RecomposerInfo.removeRunning(recomposer.recomposerInfo)
                if (failure != null) {
                    throw failure
                }
                return Unit
            }
        }
    }
}
