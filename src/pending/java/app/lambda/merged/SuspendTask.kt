/*
 * Runs one of several suspend bodies chosen by index, on values that a constructor puts into six
 * untyped slots; the argument passed to invoke is the input value or coroutine scope that body
 * needs. Each secondary constructor fixes an index, or takes one, and the slot order its bodies
 * read, so a constructor and its body must be changed together. The bodies cover chained
 * migrations, launching work from channel values, one-at-a-time mutations, repeated tap gestures,
 * a password dialog and its check, and collecting product flows. Slots are cast on use, so a wrong
 * slot type fails with a cast error only when invoke runs.
 */
package app.lambda.merged

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.adapters.DialogActionClickListener
import app.adapters.SetPasswordSuspendLambda
import app.billing.PricingFlowCollector
import app.compose.support.ComposeScope
import app.compose.support.InterruptedMutationException
import app.compose.support.LatestValueTask
import app.compose.support.Mutation
import app.compose.support.PressScope
import app.compose.support.PriorityMutex
import app.compose.support.StateHolder
import app.compose.support.TapGestureTask
import app.compose.support.ValueTarget
import app.compose.support.repeatGestures
import app.holder.FileAdapter
import app.paywall.flow.DiscountBannerEmitter
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.DiscountPopupViewModel
import app.premium.ProductIdsParam
import app.security.MergeRegistry
import app.util.AnnotationSaver
import java.io.Serializable
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

/**
 * Suspend body shared by several call sites; [index] picks which body runs
 * and the slots hold the values that body works on.
 */
internal class SuspendTask private constructor(
    private var index: Int,
    private var slot1: Any?,
    private var slot2: Any?,
    private var slot3: Any?,
    private var slot4: Any?,
    private var slot5: Any?,
    private var slot6: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Index 2: slot1 holds the mutex and slot2 the block, read by the mutation body.
     */
    constructor(mutex: PriorityMutex, block: suspend () -> Any?) :
        this(2, mutex, block, null, null, null, null)

    /**
     * Index 3: second and third go to slot1 and slot2, the pointer scope to slot3, onPress to
     * slot4 and first to slot5, matching the casts in the gesture body.
     */
    constructor(
        pointerScope: ComposeScope,
        onPress: (Any?, Any?, Any?) -> Any?,
        first: (Any?) -> Any?,
        second: (Any?) -> Any?,
        third: (Any?) -> Any?,
    ) : this(3, second, third, pointerScope, onPress, first, null)

    /**
     * Puts o in slot1 and the Serializable in slot2; the migration body reads a list and an
     * ArrayList there, and the dialog body reads an activity and a String.
     */
    constructor(o: Any?, serializable: Serializable, index: Int) :
        this(index, o, serializable, null, null, null, null)

    /**
     * Places o2 and o3 in slot1 and slot2, and o and o1 in slot4 and slot5, the layout that the
     * channel and product-collecting bodies read.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, index: Int) :
        this(index, o2, o3, null, o, o1, null)

    /**
     * Index 7 matches no listed branch, so it reaches the password check in the else branch.
     */
    constructor(
        registry: MergeRegistry,
        s: String,
        s1: String,
        continuation: Continuation<String>,
        button: Button,
        text: EditText,
    ) : this(7, button, text, registry, s, continuation, s1)

    /**
     * The whole when is the return value, so each branch must end with the value its caller
     * expects, Unit for most.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? = when (index) {

        // runs every migration that asks for it and keeps a clean-up step for each
        0 -> run {
            val list = slot1 as List<FileAdapter>
            val passwordStore = slot2 as ArrayList<Any?>
            // Each migration's output becomes the next handler's input: with handlers A (applies),
            // B (skips) and C (applies), the result is C.migrate(A.migrate(p1)) and two savers are
            // added; an empty list returns p1 unchanged.
            var password = p1
            for (handler in list) {
                if (handler.shouldMigrate(password) as Boolean) {
                    // Adds one saver per handler that migrates, in handler order.
                    passwordStore.add(AnnotationSaver(handler, null, 0))
                    password = handler.migrate(password)
                }
            }
            password
        }

        // for every value received, launches work with the newest value still queued
        1 -> run {
            val scope = p1 as CoroutineScope
            val channel = slot4 as Channel<Any?>
            // The loop only ends when the channel is closed, so this branch suspends until then.
            for (received in channel) {
                // Takes at most one more queued value: with a, b and c queued, the first pass
                // launches with b and the next pass receives c.
                val latest = channel.tryReceive().getOrNull() ?: received
                scope.launch(
                    block = LatestValueTask(
                        latest,
                        slot5 as ValueTarget,
                        slot1 as StateHolder,
                        slot2 as StateHolder,
                        null,
                        0
                    )
                )
            }
            Unit
        }

        // runs the block as the only active mutation, interrupting the previous one
        2 -> run {
            val mutex = slot1 as PriorityMutex
            val block = slot2 as suspend () -> Any?
            val scope = p1 as CoroutineScope
            // Throws if the scope has no Job; that job is what a later mutation cancels.
            val job = scope.coroutineContext[Job]!!
            val mutation = Mutation(job)
            val current = mutex.currentMutation
            outer@ while (true) {
                val previous = current.get()
                if (previous != null && 1 - 1 < 0) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                do {
                    // The compare-and-set keeps a concurrent swap from being lost; on failure the
                    // loop reads the slot again and retries.
                    if (current.compareAndSet(previous, mutation)) {
                        // Only the displaced mutation is cancelled, after this one owns the slot.
                        previous?.job?.cancel(InterruptedMutationException("Mutation interrupted", 0))
                        break@outer
                    }
                } while (current.get() === previous)
            }
            val lock = mutex.lock
            // The lock makes this block wait until an interrupted block has actually finished, so
            // two blocks never run at once.
            lock.lock()
            try {
                try {
                    // The block's result is the value invoke returns for this branch.
                    block()
                } finally {
                    // clear the slot only if this mutation still holds it
                    while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                    }
                }
            } finally {
                // Released in the outer finally, so an exception or cancellation in the block
                // still frees the mutex.
                lock.unlock()
            }
        }

        // handles gestures one after another with the given callbacks
        3 -> run {
            val pointerScope = slot3 as ComposeScope
            val scope = p1 as CoroutineScope
            // One press scope is built per call and shared by every gesture that repeatGestures
            // handles.
            val pressScope = PressScope(pointerScope)
            repeatGestures(
                pointerScope,
                TapGestureTask(
                    scope,
                    slot4 as (Any?, Any?, Any?) -> Any?,
                    slot5 as (Any?) -> Any?,
                    slot1 as (Any?) -> Any?,
                    slot2 as (Any?) -> Any?,
                    pressScope,
                    null
                )
            )
            Unit
        }

        // shows the password dialog for the activity
        4 -> run {
            val activity = slot1 as MergeSplitActivity
            // Cancelable, so back or an outside touch can close the dialog without a password.
            val dialog = android.app.Dialog(activity, R.style.CustomAlertDialog).apply {
                setContentView(R.layout.password_popup)
                setCancelable(true)
            }
            val tv = dialog.findViewById<View>(R.id.textView1) as TextView
            val passwordEditText = dialog.findViewById<View>(R.id.PassOrname_ET) as EditText
            val confirmButton = dialog.findViewById<View>(R.id.Ok_BTN) as Button
            val cancelButton = dialog.findViewById<View>(R.id.cancel_BTN) as Button
            val clearButton = dialog.findViewById<View>(R.id.clear_text_IMGV) as ImageView

            // Starts null and is shared with the confirm listener, which can store a value there
            // across clicks.
            val holder = Ref.ObjectRef<Any?>()

            // Sets up the dialog views on the main thread before the confirm listener is attached
            // and the dialog shown.
            withContext(
                Dispatchers.Main,
                SetPasswordSuspendLambda(clearButton, tv, activity, passwordEditText, dialog, cancelButton, null)
            )

            // slot2 is passed to the listener as a String, so this branch needs a String there.
            confirmButton.setOnClickListener(
                DialogActionClickListener(
                    activity,
                    passwordEditText,
                    holder,
                    slot2 as String,
                    dialog, 0
                )
            )

            dialog.show()
            Unit
        }

        // collects the banner products into an emitter
        5 -> run {
            val viewModel = slot4 as DiscountBannerViewModel
            val holder = Ref.ObjectRef<Any?>()
            // The holder starts as an empty list, so the emitter never sees null before the first
            // product list arrives.
            holder.element = emptyList<Any?>()
            val flow = viewModel.loadProducts.invoke(slot5 as ProductIdsParam) as Flow<Any?>
            // collect suspends until the product flow completes, so this branch returns only then.
            flow.collect(DiscountBannerEmitter(holder, slot1 as String, slot2 as String, viewModel))
            Unit
        }

        // collects the popup products into a pricing collector
        6 -> run {
            val viewModel = slot4 as DiscountPopupViewModel
            val holder = Ref.ObjectRef<Any?>()
            holder.element = emptyList<Any?>()
            val flow = viewModel.loadProducts.invoke(slot5 as ProductIdsParam) as Flow<Any?>
            // Same as the banner branch, except a pricing collector with the popup view model
            // receives the values.
            flow.collect(PricingFlowCollector(holder, slot1 as String, slot2 as String, viewModel, 4))
            Unit
        }

        // checks the entered password and either resumes the caller or shows an error
        else -> run {
            val message = slot6 as String
            val job = slot3 as MergeRegistry
            val activity = job.activity as MergeSplitActivity
            // The entered text in slot4 is checked against slot6 through the registry's activity.
            if (MergeRegistry.verifyPassword(job, activity, slot4 as String, message)) {
                (job.dialog as Dialog?)?.dismiss()
                (slot5 as Continuation<String>).resume(message)
            } else {
                (slot1 as Button).isEnabled = true
                (slot2 as EditText).error = activity
                    .resources.getString(R.string.wrongPassword)
            }
            Unit
        }
    }
}
