/*
 * Bundles three unrelated deferred actions behind one Function0, and the constructor used picks
 * which one runs. Mode 0 reads annotations from a byte array through
 * PdfEditor.readAnnotationsOnEngine. Mode 1 opens a rename dialog for a spreadsheet sheet, and
 * mode 2 builds an array of element descriptors. The value, context and index fields change
 * meaning with the mode, so the casts in invoke only hold for the matching constructor.
 */
package app.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.lorvivo.editor.sdk.PdfEditor;

import app.codec.CodecDescriptor;
import app.codec.CodecInfo;
import app.office.EditStatus;
import app.office.OfficeSheetGrid;
import app.office.SheetView;
import coroutine.DescriptorFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kinds.ValueKindM;
import office.viewer.RenameClickListener;
import office.viewer.SheetPresenter;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class MultiActionTask implements Function0 {
   public final int switching_field;
   public final int index;
   public final Object value;
   public final Object context;

   public MultiActionTask(SheetPresenter value, Context context, int index) {
      this.switching_field = 1;
      this.value = value;
      this.context = context;
      this.index = index;
   }

   public MultiActionTask(byte[] value, int index, Function1 context) {
      this.switching_field = 0;
      this.value = value;
      this.index = index;
      this.context = context;
   }

   public MultiActionTask(int index, String value, CodecInfo context) {
      this.switching_field = 2;
      this.index = index;
      this.value = value;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.switching_field) {
         case 0: {
            return PdfEditor.readAnnotationsOnEngine((byte[]) this.value, this.index, (Function1) this.context);
         }
         case 1: {
            SheetPresenter presenter = (SheetPresenter) this.value;
            Context ctx = (Context) this.context;
            EditText text = new EditText(ctx);
            text.setSingleLine();
            text.setHint(ctx.getString(R.string.office_sheet_name_hint));
            SheetView sheetView = presenter.sheetView;
            int index = this.index;
            OfficeSheetGrid workbook;
            String name;
            // Falls back to an empty text field when there is no sheet view, no workbook, or no
            // name for that sheet.
            if (sheetView != null && (workbook = sheetView.getWorkbook()) != null) {
               name = workbook.sheetName(index);
            } else {
               name = null;
            }
            text.setText(name == null ? "" : name);
            text.selectAll();
            // The rename is applied only through RenameClickListener when OK is pressed, while
            // cancel has a null listener and just dismisses; the dialog does not block, so invoke
            // returns UNCHANGED at once.
            new AlertDialog.Builder(ctx).setTitle(R.string.office_sheet_rename).setView(text)
                  .setPositiveButton(android.R.string.ok, new RenameClickListener(presenter, index, text))
                  .setNegativeButton(android.R.string.cancel, null).show();
            return EditStatus.UNCHANGED;
         }
         default: {
            String name = (String) this.value;
            CodecDescriptor descriptor = (CodecInfo) this.context;
            int count = this.index;
            // Here index is the element count; it must not exceed descriptor.elementNames.length
            // or the loop throws, and a count of 0 yields an empty array.
            SerialDescriptor[] descriptors = new SerialDescriptor[count];
            for (int i = 0; i < count; i++) {
               // Each name is qualified by the owner: "Point" with elements x and y gives
               // "Point.x" and "Point.y", each of kind ELEMENT with no children.
               descriptors[i] = DescriptorFactory.build(name + "." + descriptor.elementNames[i], ValueKindM.ELEMENT,
                     new SerialDescriptor[0]);
            }
            return descriptors;
         }
      }
   }
}
