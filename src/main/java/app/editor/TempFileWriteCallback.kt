/*
 * The answer to a save into a file: SessionTask mode 3 hands it the engine's write result (the
 * bytes written, negative on failure) and it finishes the save through PdfEditorView.completeSave,
 * which closes the descriptor and moves the temp file over the target.
 */
package app.editor

import android.os.ParcelFileDescriptor
import com.lorvivo.editor.sdk.PdfEditorView
import java.io.File

class TempFileWriteCallback(
    private val descriptor: ParcelFileDescriptor,
    private val temp: File,
    private val view: PdfEditorView,
    private val onDone: (Any?) -> Unit,
    private val source: File,
    private val destination: String,
    private val mode: SaveMode,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) =
        PdfEditorView.completeSave(descriptor, temp, view, { onDone(it) }, source, destination, mode, result as Long)
}
