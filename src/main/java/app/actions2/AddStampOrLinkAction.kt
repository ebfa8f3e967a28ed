/*
 * Adds either a stamp (mode 0) or a link (any other mode) over rect on the page it is applied to,
 * passing both texts to the native call.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class AddStampOrLinkAction(val rect: FloatArray, val primaryText: String, val secondaryText: String, val mode: Int) : (LoadedPage) -> Boolean {
    public override operator fun invoke(it: LoadedPage): Boolean {
        return when (mode) {
            0 -> PdfiumBridge.nativeAnnotAddStamp(it.handle, rect, primaryText, secondaryText)
            else -> PdfiumBridge.nativeAnnotAddLink(it.handle, rect, primaryText, secondaryText)
        }
    }
}
