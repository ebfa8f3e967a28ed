/*
 * Implements a two-argument suspend lambda by hand. invoke builds a fresh copy through create,
 * stores the first argument in scope, and runs invokeSuspend, which uses label as a resume point:
 * 0 on the first entry and 1 after a suspension. kind selects which of three steps hands block on,
 * and in every step a failed Result is rethrown before anything else happens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose

import app.editor.CallbackAdapter
import app.input.PointerEventBlock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambdas of three kinds that run [block]:
 *  - kind 0: passes [block] to a pointer-input handler on the receiving scope;
 *  - kind 1: requires a transaction element in the coroutine context, then invokes [block];
 *  - kind 2: runs [block] inside the pointer event scope of the receiver.
 */
class DeferredActionLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction and copied by create, so every invocation runs the same step.
     */
    val kind: Int
    /**
     * Receiver set by create; kind 0 clears it before it suspends.
     */
    var scope: Any? = null
    val block: Function1<Continuation<Any?>, Any?>
    /**
     * Any value other than 0 or 1 makes invokeSuspend throw IllegalStateException.
     */
    var label: Int = 0

    /**
     * Arity 2 matches invoke, which takes the receiver and the continuation.
     */
    constructor(kind: Int, block: Function1<Continuation<Any?>, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = kind
        this.block = block
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val coroutineAward = scope as e2.y_2
                        val wrap = CallbackAdapter(9, block)
                        // Clearing scope before suspending drops a reference that resumption never
                        // uses.
                        scope = null
                        // Set before the call, so a resume lands in branch 1 and only rethrows a
                        // failure.
                        label = 1
                        if (e0.z1_2.d(coroutineAward, wrap, this) === suspended) return suspended
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val transact = scope as CoroutineScope
                        // Throws IllegalStateException before block runs when the context has no
                        // element for that key.
                        checkNotNull(transact.coroutineContext[q7.k0_2.b]) { "Expected a TransactionElement in the CoroutineContext but none was found." }
                        label = 1
                        // block receives this lambda as its continuation, so if it suspends, its
                        // result comes back through branch 1 and is returned there.
                        val invoked = block.invoke(this)
                        if (invoked === suspended) return suspended
                        return invoked
                    }
                    1 -> {
                        result.throwOnFailure()
                        return result.getOrNull()
                    }
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val requester = scope as e2.y_2
                        val holder = PointerEventBlock(block, null, 3)
                        label = 1
                        if ((requester as e2.m0_2).p0(holder, this) === suspended) return suspended
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // A new instance for each call keeps label and scope separate between invocations.
        val lambda = DeferredActionLambda(kind, block, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Starts with Result.success(Unit), so the first throwOnFailure in branch 0 passes.
        return (create(p1, p2 as Continuation<*>) as DeferredActionLambda).invokeSuspend(Result.success(Unit))
    }
}
