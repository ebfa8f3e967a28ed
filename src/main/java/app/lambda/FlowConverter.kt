package app.lambda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A cold flow whose [block] emits to each collector (the SDK's name for `flow { }`). */
class FlowConverter<T>(private val block: suspend (FlowCollector<T>) -> Unit) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        block(collector)
    }
}
