/*
 * Runs an action against the view in two stages chosen by switching_field. Mode 0 wraps a copy of
 * itself in mode 1 and hands it to runWhenSized. Mode 1 enqueues an EditorCallbackTask for the
 * action on the view's edit queue.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewActionRunner implements Function0<Object> {
   public final int switching_field;
   public final PdfEditorView $this_runWhenResolved;
   public final Function1 $action;

   public ViewActionRunner(PdfEditorView view, Function1 action, int mode) {
      this.switching_field = mode;
      this.$this_runWhenResolved = view;
      this.$action = action;
   }

   @Override
   public final Object invoke() {
      Function1 action = this.$action;
      PdfEditorView view = this.$this_runWhenResolved;
      switch (this.switching_field) {
         case 0: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            view.runWhenSized(new ViewActionRunner(view, action, 1));
            return Unit.INSTANCE;
         }
         default:
            // Every mode other than 0 lands here. A chain started at mode 0 reaches this enqueue
            // only from inside the runWhenSized callback.
            view.editQueue.enqueue(new EditorCallbackTask(view, action, 0));
            return Unit.INSTANCE;
      }
   }
}
