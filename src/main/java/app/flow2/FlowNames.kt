/*
 * The flow the SDK's purchase sync uses: CatchingFlow, a flow whose upstream failure goes to a
 * handler instead of the collector.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** [upstream] with its failures (not cancellation) handed to [onError], which may emit more values. */
class CatchingFlow<T>(
    private val upstream: Flow<T>,
    private val onError: suspend FlowCollector<T>.(Throwable) -> Unit,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.catch(onError).collect(collector)
    }
}
