/*
 * Click listener for a PdfEditorView option control in two modes. Mode 0 treats option as a
 * colour, forces it opaque, stores it as selectedColor, restyles an active free-text tool and
 * refreshes the toolbar. Other modes pass option to onOptionSelected. In both modes, any Throwable
 * is reported through notifyError as "annotation-failed" with the exception text instead of
 * propagating.
 */
package app.editor;

import android.view.View;

import com.lorvivo.editor.sdk.PdfEditorView;

import pdf.annotation.AnnotationStyle;
import pdf.annotation.FreeTextTool;

public final class AnnotationClickHandler implements View.OnClickListener {
   public final int switching_field;
   public final PdfEditorView view;
   public final int option;

   public AnnotationClickHandler(PdfEditorView view, int option, int mode) {
      this.switching_field = mode;
      this.view = view;
      this.option = option;
   }

   @Override
   public final void onClick(View clicked) {
      int option = this.option;
      PdfEditorView editorView = this.view;
      switch (this.switching_field) {
         case 0: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            // Force the picked colour to be fully opaque.
            int color = 0xff000000 | option;
            try {
               editorView.selectedColor = color;
               AnnotationStyle style = editorView.currentTool;
               FreeTextTool tool;
               if (style instanceof FreeTextTool) {
                  tool = (FreeTextTool) style;
               } else {
                  tool = null;
               }
               // Only a FreeTextTool style is restyled. Any other style, or a null activeStyle, is
               // left unchanged, while selectedColor still updates.
               if (tool != null) {
                  // The tool is replaced by a copy carrying the new colour, applied with true.
                  editorView.applyStyle(tool.copy(color, tool.getSizeSp(), tool.getAlign(), tool.getFontName()), true);
               }
               editorView.refreshToolbar();
            } catch (Throwable e) {
               editorView.notifyError("annotation-failed", e.toString());
            }
            return;
         }
         default: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            try {
               editorView.onOptionSelected(option);
            } catch (Throwable e) {
               editorView.notifyError("annotation-failed", e.toString());
            }
            return;
         }
      }
   }
}
