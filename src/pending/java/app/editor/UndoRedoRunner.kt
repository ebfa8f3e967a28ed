/*
 * Runs one of three suspending actions picked by mode, with isUndo choosing the direction. value
 * is passed straight to the repository call, or used as the fling amount. The repository modes
 * return the repository's result cast to AnnotationStoreResult, and the fling mode returns Unit.
 */
package app.editor

import app.interop.InteropViewHolder
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import kotlinx.coroutines.CoroutineScope

/**
 * Mode 0 asks whether undo or redo is possible, mode 1 performs it, mode 2 dispatches a fling.
 */
class UndoRedoRunner(
    private val isUndo: Boolean,
    private val target: Any,
    private val value: Long,
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> {
                val repository = target as AnnotationRepository
                val result = if (isUndo) {
                    repository.canUndo(value)
                } else {
                    repository.canRedo(value)
                }
                return result as AnnotationStoreResult
            }
            1 -> {
                val repository = target as AnnotationRepository
                val result = if (isUndo) {
                    repository.undo(value)
                } else {
                    repository.redo(value)
                }
                return result as AnnotationStoreResult
            }
            else -> {
                val holder = target as InteropViewHolder
                // isUndo picks the argument that carries value, with 0 in the other, so a value of
                // 800 gives (800, 0) when isUndo is true and (0, 800) when it is false.
                if (isUndo) {
                    holder.dispatcher.dispatchFling(value, 0L)
                } else {
                    holder.dispatcher.dispatchFling(0L, value)
                }
                return Unit
            }
        }
    }
}
