/*
 * Emits false for case indices 0 to 2; every other index, negative included, emits one fixed
 * value.
 */
package app.annotation

// Fallback values emitted in place of a failed flow, chosen by case index.
internal suspend fun emitCase(caseIndex: Int, flow: kotlinx.coroutines.flow.FlowCollector<Any?>) {
    when (caseIndex) {
        0, 1, 2 -> {
            flow.emit(false)
        }

        else -> {
            flow.emit(java.util.Collections.emptyList<Any?>())
        }
    }
}
