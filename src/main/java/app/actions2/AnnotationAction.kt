/*
 * A function object with two behaviours chosen by mode. The note constructor (mode 0) adds a note
 * annotation to the LoadedPage it is invoked with and returns the native result. The save
 * constructor (mode 1) takes serialized document bytes: on null it logs and calls the callback
 * with false, otherwise it starts a thread running SaveTask. primary and secondary hold different
 * types in each mode, so each branch casts them to match its constructor.
 */
package app.actions2

import android.util.Log
import app.editor.SaveTask
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView
import kotlin.concurrent.thread

class AnnotationAction private constructor(
    val mode: Int,
    val primary: Any,
    val secondary: Any,
    val text: String,
    val detail: String,
    val flags: Int,
    val name: String
) : (Any?) -> Any {

    constructor(callback: (Boolean) -> Unit, view: PdfEditorView, text: String, detail: String, flags: Int, name: String) :
        this(1, callback, view, text, detail, flags, name)

    /**
     * The rect goes into primary and extra into secondary, in a different order from the
     * parameters.
     */
    constructor(rect: FloatArray, text: String, flags: Int, detail: String, name: String, extra: String) :
        this(0, rect, extra, text, detail, flags, name)

    override operator fun invoke(input: Any?): Any {
        when (mode) {
            0 -> {
                val rect = primary as FloatArray
                val extra = secondary as String
                val page = input as LoadedPage
                return PdfiumBridge.nativeAnnotAddNote(page.handle, rect, text, flags, detail, name, extra)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = primary as (Boolean) -> Unit
                val view = secondary as PdfEditorView
                val bytes = input as ByteArray?
                if (bytes == null) {
                    Log.e("PdfEditorView", "saveEncrypted: serialization returned null")
                    callback(false)
                } else {
                    // On this path the callback is not called here; it is passed to SaveTask along
                    // with the bytes.
                    thread(block = SaveTask(view, bytes, text, detail, flags, name, callback))
                }
                return Unit
            }
        }
    }
}
