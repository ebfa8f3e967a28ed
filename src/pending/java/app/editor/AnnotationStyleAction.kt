/*
 * Holds every argument for a stamp annotation and sends them to the session only when invoked with
 * a result callback. The callback is wrapped in ResultDispatcher(8, cb).
 */
package app.editor

import com.calnotec.revenuecat.sdk.ResultDispatcher

/** Adds a stamp annotation through [SessionBridge.session], reporting the result to the given callback. */
class AnnotationStyleAction(
    val bridge: SessionBridge,
    val arr1: FloatArray,
    val arr2: FloatArray,
    val type: Int,
    val scale: Int,
    val newWidth: Float,
    val selectedId: String,
    val newColor: String,
    val newText: String,
) : ((Any?) -> Unit) -> Unit {
    override fun invoke(cb: (Any?) -> Unit) {
        // documentId comes from the bridge at call time. The two zeros before the dispatcher are
        // fixed for every stamp.
        bridge.session.addStampAnnot(
            bridge.documentId,
            arr1,
            arr2,
            type,
            scale,
            newWidth,
            selectedId,
            newColor,
            newText,
            0,
            0,
            ResultDispatcher(8, cb),
        )
    }
}
