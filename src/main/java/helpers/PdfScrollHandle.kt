/*
 * The PDF viewer's scroll handle: a small bubble at the right edge of the PDF view that follows
 * the scroll position and shows "page / pages"; it hides itself a moment after scrolling stops.
 */
package helpers

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView
import com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll.ScrollHandle
import com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll.ScrollerBackground

class PdfScrollHandle(context: Context) : RelativeLayout(context), ScrollHandle {
    private val pageText = TextView(context)
    private var pdfView: PDFView? = null
    private val hideHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }

    init {
        visibility = INVISIBLE
        pageText.setTextColor(Color.WHITE)
        pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        pageText.gravity = Gravity.CENTER
        pageText.setPadding(16, 8, 16, 8)
        setBackgroundColor(Color.parseColor("#99000000"))
        addView(pageText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setupLayout(pdfView: PDFView) {
        this.pdfView = pdfView
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_END)
        pdfView.addView(this, params)
    }

    override fun destroyLayout() {
        pdfView?.removeView(this)
    }

    /** position runs from 0 (top) to 1 (bottom) of the document. */
    override fun setScroll(position: Float) {
        if (!shown()) show() else hideHandler.removeCallbacks(hideRunnable)
        hideDelayed()
        val view = pdfView ?: return
        translationY = (view.height - height).coerceAtLeast(0) * position.coerceIn(0f, 1f)
    }

    override fun setScrollerBackground(scrollerBackground: ScrollerBackground) {
    }

    override fun setPageNum(pageNum: Int) {
        val count = pdfView?.getPageCount() ?: 0
        pageText.text = if (count > 0) "$pageNum / $count" else pageNum.toString()
    }

    override fun shown(): Boolean = visibility == VISIBLE

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = INVISIBLE
    }

    override fun hideDelayed() {
        hideHandler.postDelayed(hideRunnable, 1000)
    }
}
