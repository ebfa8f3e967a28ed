/*
 * Forwards a render result, a success flag and a bitmap, to PdfEditorView.applyRenderedBitmap. It
 * adds the view, page index, layout placement, font size and line spacing captured when the
 * callback was created.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.editor.input.LayoutResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BitmapCallback implements Function2<Boolean, Bitmap, Object> {
   public final PdfEditorView $this_runWhenSized;
   public final int $pageIndex;
   public final LayoutResult $placement;
   public final float $fontSize;
   public final float $lineSpacing;

   public BitmapCallback(PdfEditorView view, int pageIndex, LayoutResult placement, float fontSize, float lineSpacing) {
      this.$this_runWhenSized = view;
      this.$pageIndex = pageIndex;
      this.$placement = placement;
      this.$fontSize = fontSize;
      this.$lineSpacing = lineSpacing;
   }

   @Override
   public final Object invoke(Boolean success, Bitmap bitmap) {
      // Unboxing throws NullPointerException if the caller passes null instead of a flag. The
      // bitmap is passed through as given and may be null.
      boolean rendered = success;
      PdfEditorView.applyRenderedBitmap(this.$this_runWhenSized, this.$pageIndex, this.$placement, this.$fontSize, this.$lineSpacing, rendered, bitmap);
      return Unit.INSTANCE;
   }
}
