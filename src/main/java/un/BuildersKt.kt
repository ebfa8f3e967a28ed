/*
 * kotlinx.coroutines' builders under the names the home lists' select-all callbacks
 * (adapter/ListResetCallback, B-F, Java) call: a scope over a context, and launch with an optional
 * context (the last argument was the default-argument mask; the start is the default).
 */
@file:JvmName("BuildersKt")

package un

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launch(context ?: EmptyCoroutineContext, block = block)
