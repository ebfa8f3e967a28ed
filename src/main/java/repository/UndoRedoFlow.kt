/*
 * An observed step count turned into "a step is available" (kind 0 redo, 1 undo).
 */
package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UndoRedoFlow(val source: Flow<Any?>, val kind: Int) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { count -> collector.emit(((count as? Number)?.toInt() ?: 0) > 0) }
    }
}
