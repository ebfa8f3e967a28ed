/*
 * Focus-change listener that does nothing on a focus change and ignores both of its arguments.
 */
package app.editor;

import android.view.View;

import com.lorvivo.editor.sdk.PdfEditorView;

public final class EmptyFocusListener implements View.OnFocusChangeListener {
   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
   }
}
