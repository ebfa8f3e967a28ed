/*
 * When invoked, boxes the captured degrees and stores them as the view's pendingRotation. It only
 * records the value and does not rotate anything itself.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FloatValueSetter implements Function0<Object> {
   public final PdfEditorView $this_applyControlRotation;
   public final float $degrees;

   public FloatValueSetter(PdfEditorView view, float degrees) {
      this.$this_applyControlRotation = view;
      this.$degrees = degrees;
   }

   @Override
   public final Object invoke() {
      Float degrees = this.$degrees;
      this.$this_applyControlRotation.pendingRotation = degrees;
      return Unit.INSTANCE;
   }
}
