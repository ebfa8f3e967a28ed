/*
 * Starts a SuspendTaskLambda (a suspend (Any?) -> Any?) as a coroutine of this scope, the way the
 * callers' launch(block = SuspendTaskLambda(...)) means it: the task gets the coroutine's scope
 * as its argument. Callers import app.lambda.launch beside kotlinx.coroutines.launch.
 */
package app.lambda

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: SuspendTaskLambda,
): Job = launch(context, start) { block.invoke(this) }
