/*
 * Receives the comment text for a text selection on a page and acts in one of two modes; a null
 * value adds nothing. Mode 0 dismisses the selection menu and then adds a highlight in the stored
 * colour carrying the comment. Other modes hand the page, rectangles, selected text and comment to
 * _access$addCommentOnSelection.
 */
package app.editor;

import com.lorvivo.editor.data.AnnotationType;
import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommentSelectionCallback implements Function1<Object, Object> {
   public final int switching_field;
   public final PdfEditorView view;
   public final int pageIndex;
   public final float[] rects;
   public final String text;

   public CommentSelectionCallback(PdfEditorView view, int pageIndex, float[] rects, String text, int mode) {
      this.switching_field = mode;
      this.view = view;
      this.pageIndex = pageIndex;
      this.rects = rects;
      this.text = text;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.switching_field) {
         case 0: {
            String comment = (String) value;
            PdfEditorView view = this.view;
            // The menu is dismissed even when the value is null, so cancelling still closes it.
            // The other mode never dismisses the menu.
            view.selectionMenu.dismiss();
            if (comment != null) {
               // -16711936 is opaque green
               view.addMarkupAnnotation(AnnotationType.HIGHLIGHT, this.pageIndex, this.rects, this.text, -16711936, comment);
            }
            return Unit.INSTANCE;
         }
         default: {
            String comment = (String) value;
            if (comment != null) {
               PdfEditorView._access$addCommentOnSelection(this.view, this.pageIndex, this.rects, this.text, comment);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
