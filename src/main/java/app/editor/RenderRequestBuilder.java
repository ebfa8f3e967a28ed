/*
 * Once a TextStyle is supplied, builds an OpenTextEditorAction from the captured free-text flag,
 * type, font size, line spacing, page, bounds and object index. It then runs a TextQueryTask for
 * that type, object and page on the view session's executor, passing the action to the task.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.actions2.PdfSession;
import app.actions2.TextQueryTask;
import app.actions2.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pdf.annotation.HitTestData;

public final class RenderRequestBuilder implements Function1<TextStyle, Object> {
   public final PdfEditorView $this_runWhenSized;
   public final int $type;
   public final int $objectIndex;
   public final int $pageIndex;
   public final boolean $isFreeText;
   public final float $fontSize;
   public final float $lineSpacing;
   public final HitTestData $bounds;

   public RenderRequestBuilder(PdfEditorView view, int type, int objectIndex, int pageIndex, boolean isFreeText, float fontSize, float lineSpacing, HitTestData bounds) {
      this.$this_runWhenSized = view;
      this.$type = type;
      this.$objectIndex = objectIndex;
      this.$pageIndex = pageIndex;
      this.$isFreeText = isFreeText;
      this.$fontSize = fontSize;
      this.$lineSpacing = lineSpacing;
      this.$bounds = bounds;
   }

   @Override
   public final Object invoke(TextStyle style) {
      PdfEditorView view = this.$this_runWhenSized;
      PdfSession session = view.editQueue;
      final int type = this.$type;
      final int objectIndex = this.$objectIndex;
      final int pageIndex = this.$pageIndex;
      // The style argument is the only input not captured at construction.
      OpenTextEditorAction action = new OpenTextEditorAction(this.$isFreeText, view, type, this.$fontSize, this.$lineSpacing, pageIndex, this.$bounds, objectIndex, style);
      // The same type, objectIndex and pageIndex go to both the action and the task, so both refer
      // to one text object. The task is executed, not enqueued, so this call returns before the
      // query completes only if the executor runs it elsewhere.
      session.executor.execute(new TextQueryTask(session, type, objectIndex, pageIndex, action, 1));
      return Unit.INSTANCE;
   }
}
