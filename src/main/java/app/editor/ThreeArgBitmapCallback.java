/*
 * Passes a style render result, made of a success flag, a bitmap and an int array, to
 * PdfEditorView.applyStyleResult. It adds the view, file path and ObjectIndexHolder captured at
 * construction.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThreeArgBitmapCallback implements Function3<Boolean, Bitmap, int[], Object> {
   /**
    * Despite its name, $pageIndex holds the view, and $this_runWhenSized holds the
    * ObjectIndexHolder, as the constructor assigns them.
    */
   public final PdfEditorView $pageIndex;
   public final String $filePath;
   public final ObjectIndexHolder $this_runWhenSized;

   public ThreeArgBitmapCallback(PdfEditorView view, String filePath, ObjectIndexHolder holder) {
      this.$pageIndex = view;
      this.$filePath = filePath;
      this.$this_runWhenSized = holder;
   }

   @Override
   public final Object invoke(Boolean success, Bitmap bitmap, int[] pixels) {
      PdfEditorView view = this.$pageIndex;
      String filePath = this.$filePath;
      ObjectIndexHolder holder = this.$this_runWhenSized;
      boolean rendered = success;
      PdfEditorView.applyStyleResult(view, filePath, holder, rendered, bitmap, pixels);
      return Unit.INSTANCE;
   }
}
