/*
 * Runnable that runs one of two view operations. Mode 0 activates live comment mode for the view's
 * liveCommentTarget, and every other mode refreshes the view.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

public final class ViewTask implements Runnable {
   public final int switching_field;
   public final PdfEditorView view;

   public ViewTask(PdfEditorView view, int mode) {
      this.switching_field = mode;
      this.view = view;
   }

   @Override
   public final void run() {
      PdfEditorView view = this.view;
      switch (this.switching_field) {
         case 0:
            // liveCommentTarget is read when the task runs, not when it was created. A target
            // changed in between is the one activated.
            view.activateLiveCommentMode(view.liveCommentTarget);
            return;
         case 1: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            view.refreshView();
            return;
         }
         default: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            view.refreshView();
            return;
         }
      }
   }
}
