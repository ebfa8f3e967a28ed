/*
 * A Runnable that reports final progress, unless total is zero, and then hands the shared result
 * holder's current value to the callback.
 */
package app.actions2

import kotlin.jvm.internal.Ref

class CompletionTask(
    val total: Int,
    val session: EditorSession,
    val completed: Int,
    val failed: Ref.IntRef,
    val callback: (Any?) -> Unit,
    val result: Ref.ObjectRef<Any?>
) : Runnable {
    public override fun run() {
        if (total != 0) {
            session.progressListener?.invoke(total, completed, failed.element)
        }
        callback(result.element)
    }
}
