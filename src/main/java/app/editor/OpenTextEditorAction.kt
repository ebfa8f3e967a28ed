/*
 * Turns the text run found at a tapped point into a live text edit. It records the tap in PDF
 * coordinates, highlights the run's range on the page view and loads the run's text into the input
 * sink. The sink is shrunk to a transparent 1x1 view with a hidden cursor, so it takes keyboard
 * input without being seen. Edit state is reset before the text is loaded, and the keyboard,
 * listener notification and toolbar refresh come only after the sink holds the run.
 */
package app.editor

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import app.actions2.TextRun
import app.actions2.TextStyle
import app.editor.input.LayoutResult
import com.lorvivo.editor.sdk.PdfEditorView
import pdf.annotation.HitTestData

/**
 * Opens the invisible input sink over the text run found at a tapped point.
 * Without a run, the edit queue is asked again when [reportEmpty] is set.
 */
class OpenTextEditorAction(
    val reportEmpty: Boolean,
    val view: PdfEditorView,
    val pageIndex: Int,
    val left: Float,
    val top: Float,
    val pageRotation: Int,
    val pageInfo: HitTestData,
    val mode: Int,
    val textStyle: TextStyle?
) : Function1<TextRun?, Unit> {
    override fun invoke(selection: TextRun?) {
        if (selection == null) {
            // A null run with reportEmpty false returns here without opening an edit.
            if (reportEmpty) view.editQueue.getTextAsync(pageIndex,
                DeferredTap(view, pageIndex, left, top, pageRotation)
            )
            return
        }
        val rtl = selection.isRtl
        val runText = selection.text

        view.activeEdit = ObjectIndexHolder(pageIndex)
        val inputSink = view.inputSink
        val pageView = view.pageView
        view.markupHelper = LayoutResult(
            pageView.toPdfX(left, pageIndex), pageView.toPdfY(top, pageIndex), pageIndex, pageInfo.values
        )
        view.updateButtons()
        view.commentVisible = selection.isVertical
        view.isPageReady = rtl
        view.lastError = runText
        view.updateCaretPosition()
        pageView.setSelection(pageIndex, selection.startIndex, selection.endIndex)
        pageView.selectedPage = pageIndex
        pageView.selectedBlockId = mode
        pageView.invalidate()

        // Borderless, invisible editor surface.
        inputSink.setPadding(0, 0, 0, 0)
        inputSink.setIncludeFontPadding(false)
        inputSink.setBackgroundColor(Color.TRANSPARENT)
        inputSink.setTextColor(Color.TRANSPARENT)
        inputSink.setCursorVisible(false)
        inputSink.setTextScaleX(1f)
        inputSink.setSingleLine(false)
        inputSink.setHorizontallyScrolling(false)
        inputSink.setMaxLines(100000)
        inputSink.setLayoutParams((inputSink.getLayoutParams() as FrameLayout.LayoutParams).apply {
            width = 1; height = 1
        })
        inputSink.setMinWidth(1)
        inputSink.setMinHeight(1)
        inputSink.setTranslationX(0f)
        inputSink.setTranslationY(0f)

        // Opaque text color, replaced by black when too light to see.
        val color0x = textStyle?.colorArgb ?: Color.BLACK
        // The or with -0x1000000 forces alpha to 0xFF. Example: yellow FFFFFF00 weighs 0.299*255 +
        // 0.587*255 ≈ 226, above 210, so the caret turns black; pure red weighs about 76 and is
        // kept.
        val opaque = color0x or -0x1000000
        val lum = 0.299 * Color.red(opaque) +
                  0.587 * Color.green(opaque) +
                  0.114 * Color.blue(opaque)
        view.caretColor = if (lum > 210) Color.BLACK else opaque
        view.caretPoints = null
        view.pendingFont = null
        view.pendingQuad = null
        view.isSaving = false
        view.resetEditState()
        inputSink.committedCursor = -1
        inputSink.committedText = ""
        view.imeWriteCount = 0
        // noteInputPending is true only around the programmatic setText and setSelection, and
        // setSelection puts the cursor at the end of the run.
        view.noteInputPending = true
        inputSink.setText(runText)
        inputSink.setSelection(runText.length)
        view.noteInputPending = false
        view.lastImeText = runText
        view.drawingEnabled = false
        view.liveCommentMode = false
        inputSink.setVisibility(View.VISIBLE)

        view.showKeyboard()
        pageView.setEditorActive(true)

        view.syncEditorBounds()
        view.listener?.onEditOpened(pageIndex, rtl)
        view.refreshToolbar()
        view.afterEditOpened()
    }
}
