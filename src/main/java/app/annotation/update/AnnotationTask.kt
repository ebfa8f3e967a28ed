/*
 * Packs two unrelated single-argument callbacks into one class, where the constructor used fixes
 * kind and what the three Any slots hold, and invoke casts them back. Kind 0 turns fetched update
 * info into an update type, starts the flow through the manager AppUpdateRequester stored, then
 * calls onSuccess. Kind 1 adds cut-down free text to an annotation layer's store and selects the
 * tool. (A third kind, the Compose runtime's derived-state read check, was merged in here by the
 * shrinker; it is the library's own code and nothing constructs it, so it is not kept.)
 */
package app.annotation.update

import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import pdf.annotation.AnnotationLayer
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.FreeTextTool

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
                val info = p1 as AppUpdateInfo
                // Install status 11 needs no further handling for request type 2.
                if (info.installStatus() == 11 && intArg == 2)
                    return Unit

                // Only an updateAvailability of 2 (available) goes further; any other value returns
                // without calling onSuccess.
                if (info.updateAvailability() == 2) {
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
                                AppUpdateRequester.appUpdateManager!!.startUpdateFlowForResult(info, launcher!!, AppUpdateOptions.newBuilder(job).build())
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
        }
        return Unit
    }

    /**
     * Kind 1 holds the layer, the xy position array and the tool, and intArg is passed on to
     * dispatchAnnotation.
     */
    constructor(element: AnnotationLayer, intArg: Int, xy: FloatArray, tool: FreeTextTool) : this(1, intArg, element, xy, tool)
}
