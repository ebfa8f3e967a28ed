/*
 * Adds an image stamp built from the pixel array and its width and height to the page it is
 * applied to, passing the session's document handle along with the page handle.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class AddImageStampAction(
    val session: EditorSession,
    val rect: FloatArray,
    val pixels: IntArray,
    val width: Int,
    val height: Int,
    val name: String
) : (LoadedPage) -> Boolean {
    public override operator fun invoke(it: LoadedPage): Boolean {
        return PdfiumBridge.nativeAnnotAddImageStamp(session.docHandle, it.handle, rect, pixels, width, height, name)
    }
}
