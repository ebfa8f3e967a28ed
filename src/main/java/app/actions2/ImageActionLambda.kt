/*
 * Runs one native image edit for an image index on the item's page, using the session's document
 * handle: mode 0 rotates the image by 90 degrees and any other mode removes it.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class ImageActionLambda(
    val bridge: EditSession,
    val index: Int,
    val mode: Int
) : (PageHandle) -> Any? {

    override fun invoke(item: PageHandle): Any? {
        when (mode) {
            0 -> return PdfiumBridge.nativeImageRotate(bridge.docHandle, item.pagePtr, index, 90.0f)
            else -> {
                // Any result other than 1 clears the item's rects; the raw result is returned
                // either way.
                val nativeImageRemove = PdfiumBridge.nativeImageRemove(bridge.docHandle, item.pagePtr, index)
                if (nativeImageRemove != 1) {
                    item.rects = null
                }
                return nativeImageRemove
            }
        }
    }
}
