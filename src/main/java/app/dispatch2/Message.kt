/*
 * The merged callback that AppUpdateRequester adds to the update-info task as
 * Message(AnnotationTask(...), 20). Kind 20 hands the task's result to the wrapped
 * single-argument callback.
 */
package app.dispatch2

import com.google.android.gms.tasks.OnSuccessListener

class Message(val target: Any?, val kind: Int) : OnSuccessListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            20 -> (target as (Any?) -> Any?)(result)
            else -> throw IllegalArgumentException("app.dispatch2.Message kind $kind")
        }
    }
}
