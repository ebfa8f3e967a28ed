/*
 * Holds every argument for a polyline annotation and sends them to the session only when invoked
 * with a result callback. The callback is wrapped in ResultDispatcher(4, cb).
 */
package app.editor

import com.calnotec.revenuecat.sdk.ResultDispatcher

/** Adds a polyline annotation through [SessionBridge.session], reporting the result to the given callback. */
class ShapeUpdateAction(
    val bridge: SessionBridge,
    val pageIndex: Int,
    val arr1: FloatArray,
    val arr2: FloatArray,
    val selectedId: Int,
    val newColor: Int,
    val scale: Float,
    val newText: String,
) : ((Any?) -> Unit) -> Unit {
    override fun invoke(cb: (Any?) -> Unit) {
        // Unlike the stamp action, the page index is passed explicitly, just after
        // bridge.documentId.
        bridge.session.addPolylineAnnot(
            bridge.documentId,
            pageIndex,
            arr1,
            arr2,
            selectedId,
            newColor,
            scale,
            newText,
            0,
            0,
            ResultDispatcher(4, cb)
        )
    }
}
