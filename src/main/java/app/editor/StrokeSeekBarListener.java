/*
 * Applies slider moves to the editor's active tool. A non-zero mode maps progress to a stroke
 * width and reapplies the current tool with that width. Mode 0 maps progress to a free-text size.
 * Both modes update their label before applying the tool.
 */
package app.editor;

import android.widget.SeekBar;

import com.lorvivo.editor.sdk.PdfEditorView;

import pdf.annotation.AnnotationStyle;
import pdf.annotation.FreeTextTool;
import kotlin.ranges.RangesKt;

public final class StrokeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PdfEditorView view;

    public StrokeSeekBarListener(PdfEditorView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mode != 0) {
            // While strokeSyncing is set, the change is ignored entirely, and the width and label
            // stay untouched.
            if (!view.strokeSyncing) {
                // clamps the slider value into [1, 12]
                view.strokeWidth = RangesKt.coerceIn(progress + 1f, 1f, 12f);
                view.getPageLabel().setText(PdfEditorView._access$strokeWidthLabel(view));
                view.applyTool(PdfEditorView._access$withStrokeWidth(view, view.currentTool, view.strokeWidth), true);
            }
            return;
        }
        if (!view.editable) {
            // clamps the slider value into [6, 22]
            view.textSize = RangesKt.coerceIn(progress + 6f, 6f, 22f);
            view.getFontValue().setText(PdfEditorView._access$fontSizeLabel(view));
            AnnotationStyle currentTool = view.currentTool;
            FreeTextTool tool = null;
            // The size is stored even when the current tool is not free text, but the tool is
            // reapplied only for a FreeTextTool.
            if (currentTool instanceof FreeTextTool) {
                tool = (FreeTextTool) currentTool;
            }
            if (tool != null) {
                view.applyTool(tool.copy(tool.getColorArgb(), view.textSize, tool.getAlign(), tool.getFontName()), true);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
