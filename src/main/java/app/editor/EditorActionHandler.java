/*
 * Handles a text field's editor action key for two owners picked by switching_field, and returns
 * true only when the action was recognised. Mode 0 submits a PdfEditorView find query on the done
 * action, and other modes submit a SearchController search. (The R8-merged first-commit class also
 * served the native office viewer's presenter and search field, modes only that viewer builds;
 * that class stands whole in app.editor.merged, pending.)
 */
package app.editor;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvivo.editor.sdk.PdfEditorView;

import pdf.annotation.PageTapListener;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
   public final int switching_field;
   public final Object action;

   public EditorActionHandler(Object target, int mode) {
      this.switching_field = mode;
      this.action = target;
   }

   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      boolean handled = false;
      Object target = this.action;
      switch (this.switching_field) {
         case 0: {
            PdfEditorView editorView = (PdfEditorView) target;
            // 6 is the IME "done" action
            if (actionId == 6) {
               editorView.submitFindQuery();
               handled = true;
            }
            return handled;
         }
         default: {
            PageTapListener controller = (PageTapListener) target;
            // 3 is the IME "search" action.
            if (actionId == 3) {
               controller.submitSearch();
               handled = true;
            }
            return handled;
         }
      }
   }
}
