/*
 * Collects a flow of dirty flags and mirrors each into the view with setAnnotDirty. This happens
 * only while the view's documentId still equals the id captured when the collector was built.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AnnotDirtyCollector implements FlowCollector<Boolean> {
   public final long $anchorPageId;
   public final PdfEditorView $this_observePendingActions$inlined;

   public AnnotDirtyCollector(long anchorPageId, PdfEditorView view) {
      this.$anchorPageId = anchorPageId;
      this.$this_observePendingActions$inlined = view;
   }

   @Override
   public final Object emit(Boolean value, Continuation<? super Unit> completion) {
      boolean dirty = value;
      PdfEditorView view = this.$this_observePendingActions$inlined;
      // documentId is read on every emission. After the view switches documents, later values are
      // silently dropped without cancelling the flow.
      long currentId = view.documentId;
      long anchorId = this.$anchorPageId;
      Unit unit = Unit.INSTANCE;
      // Ignore updates that belong to a document that is no longer shown.
      if (anchorId != currentId) {
         // Both branches return Unit at once without suspending.
         return unit;
      } else {
         view.setAnnotDirty(dirty);
         return unit;
      }
   }
}
