/*
 * Packs three unrelated single-argument callbacks into one class, where the constructor used fixes
 * kind and what the three Any slots hold, and invoke casts them back. Kind 0 turns fetched update
 * info into an update type, starts the flow through the manager AppUpdateRequester stored, then
 * calls onSuccess. Kind 1 adds cut-down free text to an annotation layer's store and selects the
 * tool. Kind 2 checks a read against the calculation's own format and keeps, per b0_2, the
 * smallest value of monitor.a minus intArg.
 */
package app.annotation.update

import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import h1.i_2
import pdf.annotation.AnnotationLayer
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.FreeTextTool
import y.z_2
import z0.g0_2

/**
 * Single-argument callback that runs one of three tasks picked by [kind]: handling fetched app
 * update info, adding a free-text annotation, or recording a state read during a derived state
 * calculation.
 */
class AnnotationTask private constructor(val kind: Int, val intArg: Int, val first: Any?,  val second: Any?, val third: Any?,) : (Any?) -> Any {

    /**
     * Kind 0 stores productId, onSuccess and launcher in first, second and third, with the request
     * code as intArg.
     */
    constructor(intArg: Int, productId: String, onSuccess: ((Any) -> Unit)?, launcher: ActivityResultLauncher<IntentSenderRequest>) : this(0, intArg, productId, onSuccess, launcher)

    /**
     * Slots are cast to the types the matching constructor put there. Every kind returns Unit,
     * including the early return.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val productId = first as String
                val onSuccess = second as ((Any) -> Unit)?
                val launcher = third as ActivityResultLauncher<IntentSenderRequest>?
                val info = p1 as pf.a_2
                // Install status 11 needs no further handling for request type 2.
                if (info.b == 11 && intArg == 2)
                    return Unit

                // Only an info.a of 2 goes further; any other value returns without calling
                // onSuccess.
                if (info.a == 2) {
                    // Example: "force" or "immediate" gives 1, "flexible" and any unknown id give
                    // 0, and "normal" gives null, which skips the flow but still calls onSuccess.
                    val job = when (productId) {
                        "force", "immediate" -> 1
                        "flexible" -> 0
                        "normal" -> null
                        else -> 0
                    }
                    if (job != null) {
                        try {
                            // requestUpdate assigns this field before posting the info request, so
                            // the flow is started only once a manager was stored.
                            if (AppUpdateRequester.appUpdateManager != null) {
                                // Required-property check of the update options before they are built.
                                val setFlags = (1 or 2 or 2).toByte().toInt()
                                if (setFlags != 3) {
                                    val missing = StringBuilder()
                                    if (setFlags and 1 == 0) {
                                        missing.append(" appUpdateType")
                                    }
                                    if (setFlags and 2 == 0) {
                                        missing.append(" allowAssetPackDeletion")
                                    }
                                    throw IllegalStateException("Missing required properties:" + missing.toString())
                                }
                                pf.d_2.a(info, launcher, pf.k_2(job))
                            }
                        } catch (stepFailed: IntentSender.SendIntentException) {
                            // A failed intent send or a failed options check is printed and
                            // swallowed, and onSuccess still runs afterwards.
                            stepFailed.printStackTrace()
                        } catch (stepFailed: IllegalStateException) {
                            stepFailed.printStackTrace()
                        }
                    }
                    onSuccess?.invoke(info)
                }
            }

            1 -> {
                val element = first as AnnotationLayer
                val store = element.annotationStore
                val xy = second as FloatArray
                val tool = third as FreeTextTool
                val input = p1 as String?
                try {
                    // Null input counts as empty, and longer text keeps only its first 4000
                    // characters; for example, 4500 characters are stored as 4000.
                    val text = (input ?: "").let { if (it.length > 4000) it.substring(0, 4000) else it }
                    if (text.isNotEmpty()) {
                        store.dispatchAnnotation(intArg, FreeTextAnnotation(xy, text, tool.fontName, tool.sizeSp.coerceIn(6f, 22f), tool.align, tool.colorArgb), )
                        // Empty text dispatches nothing and leaves the tool selection unchanged.
                        store.selectTool(tool)
                    }
                } catch (walletFailed: Throwable) {
                    // Any Throwable from building, dispatching or selecting is logged, and the
                    // layer is reset instead of the failure propagating.
                    Log.w("PdfAnnotLayer", "annotation layer swallowed a failure", walletFailed)
                    element.resetState()
                }
            }

            2 -> {
                val format = first as g0_2
                val monitor = second as i_2
                val dispatcher = third as z_2
                // A read of the calculation's own format object throws rather than being recorded.
                if (p1 === format) throw IllegalStateException("A derived state calculation cannot read itself")
                if (p1 is j1.b0_2) {
                    val graph = monitor.a - intArg
                    val idx = dispatcher.d(p1)
                    // An absent entry, where d returns a negative index, counts as Int.MAX_VALUE,
                    // so the first value is always stored. Example: monitor.a 7 and intArg 2 give
                    // 5; an existing 3 is kept.
                    val old = if (idx >= 0) dispatcher.c[idx] else Int.MAX_VALUE
                    dispatcher.h(minOf(graph, old), p1)
                }
            }
        }
        return Unit
    }

    /**
     * Kind 1 holds the layer, the xy position array and the tool, and intArg is passed on to
     * dispatchAnnotation.
     */
    constructor(element: AnnotationLayer, intArg: Int, xy: FloatArray, tool: FreeTextTool) : this(1, intArg, element, xy, tool)

    /**
     * Kind 2 holds format, monitor and dispatcher, and intArg is subtracted from monitor.a for
     * each recorded read.
     */
    constructor(format: g0_2, monitor: i_2, dispatcher: z_2, intArg: Int) : this(2, intArg, format, monitor, dispatcher)
}
