/*
 * Reads the Ref holders only when run, so the values written into them before it runs are the ones
 * delivered.
 */
package app.actions2

import kotlin.jvm.internal.Ref

/** Delivers the edit results to the callback, then to the style and result callbacks of the editor. */
internal class CallbackDispatch(
    private val callback: Function4<Any?, Any?, Any?, Any?, Unit>,
    private val v0: Ref.ObjectRef<*>, private val v1: Ref.ObjectRef<*>, private val v2: Ref.ObjectRef<*>, private val v3: Ref.ObjectRef<*>,
    private val text: String?,                       // non-null → passed to the style callback
    private val editor: EditSession,
    private val resultCode: Ref.IntRef, private val resultExtra: Ref.IntRef,
) : Runnable {
    override fun run() {
        // The four values go to the callback in order v0 to v3, before either editor callback.
        callback.invoke(v0.element, v1.element, v2.element, v3.element)
        // Skipped when text is null or the editor has no style callback.
        @Suppress("UNCHECKED_CAST") text?.let { (editor.styleSource as ((String) -> Any?)?)?.invoke(it) }
        // Codes 0 and -2 are not reported; any other code goes to the result callback
        // with the current page and the extra value.
        if (resultCode.element != 0 && resultCode.element != -2) {
            editor.pendingCallback?.invoke(resultCode.element, editor.currentPage, resultExtra.element)
        }
    }
}
