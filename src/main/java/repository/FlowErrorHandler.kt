/*
 * The error handler of the store's observed flows: a failed query emits the flow's fallback
 * (kinds 0-2: false for can-redo, can-undo and unsaved-changes; kind 3: an empty page list)
 * instead of ending the collector with the error.
 */
package repository

import kotlinx.coroutines.flow.FlowCollector

class FlowErrorHandler<T>(val arity: Int, val continuation: Any?, val kind: Int) : suspend (FlowCollector<T>, Throwable) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<T>, error: Throwable) =
        app.annotation.emitCase(kind, collector as FlowCollector<Any?>)
}
