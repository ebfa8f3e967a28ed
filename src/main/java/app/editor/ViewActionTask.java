/*
 * Runs one of two small deferred actions chosen by switching_field, each using the stored index:
 * setting an editor's pendingIndex, or selecting a paywall item. (The R8-merged first-commit class
 * also updated the native office viewer's sheet presenter, kind 1, which no live caller builds;
 * that class stands whole in app.editor.merged, pending with that viewer.)
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import app.paywall5.PaywallFragment;
import kotlin.jvm.functions.Function0;

public final class ViewActionTask implements Function0 {
   public final int switching_field;
   public final Object value;
   public final int index;

   public ViewActionTask(Object value, int index, int switching_field) {
      this.switching_field = switching_field;
      this.value = value;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      int index = this.index;
      Object value = this.value;
      switch (this.switching_field) {
         case 0:
            ((PdfEditorView) value).pendingIndex = index;
            return unit;
         default: {
            PaywallFragment fragment = (PaywallFragment) value;
            fragment.selectItem(index, true, false);
            return unit;
         }
      }
   }
}
