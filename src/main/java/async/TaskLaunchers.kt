/*
 * Coroutine launching under the names the split click uses: a scope from a context, and launch of
 * a body on it (context and start as launch takes them; the mask 3 means "both default").
 */
package async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object TaskLaunchers {
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @Suppress("UNUSED_PARAMETER")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend (CoroutineScope) -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block(this) }
}
