/*
 * Implements one function type whose invoke branches on kind. Kind 0 is passed as a build step to
 * PdfSession.submitEdit and adds an attachment through PdfiumBridge. Kind 1 forwards a save result
 * to PdfEditorView.onSaveResult. (The R8-merged first-commit class also resolved paywall offerings
 * and ownership, kinds no caller builds; that class stands whole in app.actions2.merged, pending.)
 */
package app.actions2

import android.net.Uri
import android.os.ParcelFileDescriptor
import app.editor.SaveMode
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView

class PdfActionCallback private constructor(
  private val kind: Int,
  private val owner: Any?,
  private val source: Any?,
  private val label: Any?,
  private val detail: Any?,
  private val extra: Any?,
) : (Any?) -> Any? {

  /**
   * Slots are filled in parameter order, and invoke kind 1 casts them back in the same order.
   */
  constructor(
    fd: ParcelFileDescriptor,
    view: PdfEditorView,
    callback: (Any?) -> Unit,
    uri: Uri,
    options: SaveMode,
  ) : this(1, fd, view, callback, uri, options)

  /**
   * nm goes to detail and data to extra, the reverse of their parameter order, and invoke kind 0
   * reads them the same way.
   */
  constructor(
    session: PdfSession,
    rectPt: FloatArray,
    fileName: String,
    data: ByteArray?,
    nm: String,
  ) : this(0, session, rectPt, fileName, nm, data)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? {
    when (kind) {
      0 -> {
        val session = owner as PdfSession
        val rectPt = source as FloatArray
        val fileName = label as String
        val data = extra as ByteArray?
        val nm = detail as String
        val page = o as PageHandle
        // The native result is returned unchanged as the build step's outcome.
        return PdfiumBridge.nativeAnnotAddFileAttachment(session.docHandle, page.pagePtr, rectPt, fileName, data ?: ByteArray(0), nm)
      }
      else -> {
        PdfEditorView.onSaveResult(
          owner as ParcelFileDescriptor,
          source as PdfEditorView,
          label as (Any?) -> Unit,
          detail as Uri,
          extra as SaveMode,
          o as Long?,
        )
        return Unit
      }
    }
  }
}
