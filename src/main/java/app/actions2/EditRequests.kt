/*
 * The style changes ApplyEditTask applies to the open text edit: colour or size over the character
 * range [start, end), as the engine's apply calls.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

class ColorRequest(val start: Int, val end: Int, val color: Int) : (Long) -> FloatArray {
    override fun invoke(editHandle: Long): FloatArray = PdfiumBridge.nativeEditApplyColor(editHandle, start, end, color)
}

class TextSizeChange(val start: Int, val end: Int, val size: Float) : (Long) -> FloatArray {
    override fun invoke(editHandle: Long): FloatArray = PdfiumBridge.nativeEditApplySize(editHandle, start, end, size)
}
