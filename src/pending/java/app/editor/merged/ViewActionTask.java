/*
 * Runs one of three small deferred actions chosen by switching_field, each using the stored index:
 * setting an editor's pendingIndex, updating a sheet presenter, or selecting a paywall item.
 */
package app.editor.merged;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import app.paywall5.PaywallFragment;
import kotlin.jvm.functions.Function0;
import office.viewer.SheetPresenter;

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
         case 1:
            // The presenter updated is the one held by the given presenter's owner, not the given
            // presenter itself, and its result is returned in place of the unit value.
            return SheetPresenter.update((SheetPresenter) ((SheetPresenter) value).owner.presenter, 7, index, 0, 0, null);
         default: {
            PaywallFragment fragment = (PaywallFragment) value;
            fragment.selectItem(index, true, false);
            return unit;
         }
      }
   }
}
