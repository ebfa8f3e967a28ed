/*
 * The merged callback that the first commit's AppUpdateRequester adds to the update-info task as
 * Message(AnnotationTask(...), 20); no file has its body, so it is written from its callers. Kind
 * 20 hands the task's result to the wrapped single-argument callback. Other kinds' bodies (its
 * pending callers use 13, 14, 23, 25, 26 and 29) are shown by no file.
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
