/*
 * Defers one of two PdfEditor calls until invoked. The first constructor sets mode 0, where
 * processPage gets the three ints, the callback and a Function0. The second sets mode 1, where
 * processImage gets a byte array, the three ints and the callback. invoke returns the call's
 * result unchanged.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PdfEditorTask implements Function0<Object> {
   public final int switching_field;
   public final int first;
   public final int second;
   public final int third;
   public final Function1 callback;
   // A Function0 for the page task, the image bytes for the image task.
   public final Object payload;

   public PdfEditorTask(int first, int second, int third, Function1 callback, Function0 onDone) {
      this.switching_field = 0;
      this.first = first;
      this.second = second;
      this.third = third;
      this.callback = callback;
      this.payload = onDone;
   }

   public PdfEditorTask(byte[] bytes, int first, int second, int third, Function1 callback) {
      this.switching_field = 1;
      this.payload = bytes;
      this.first = first;
      this.second = second;
      this.third = third;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      switch (this.switching_field) {
         case 0:
            return PdfEditor.processPage(this.first, this.second, this.third, this.callback, (Function0) this.payload);
         default:
            // payload is set only in the constructors, so the mode and the payload's type always
            // stay paired and this cast matches.
            return PdfEditor.processImage((byte[]) this.payload, this.first, this.second, this.third, this.callback);
      }
   }
}
