/*
 * Adapts a two-argument callback to one of six calls chosen by switching_field, using the two
 * stored objects and the int captured at construction. Mode 0 forwards a success flag and bitmap
 * to PdfEditorView.applyPageBitmap for the stored view, int and String. Modes 1 to 5 pass the
 * first argument as a z0.n with an int derived from $textTrigger, and ignore the second argument.
 */
package app.editor;

import android.graphics.Bitmap;

import app.billing3.ObserveAsEventsKt;
import app.compose.ZenmeTecContent;
import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public final class ArgsForwarder implements Function2<Object, Object, Object> {
   public final int switching_field;
   public final Object $this_snapshotFlow;
   public final int $textTrigger;
   public final Object $tmp1;

   public ArgsForwarder(Object snapshotFlow, Object tmp1, int textTrigger, int mode) {
      this.switching_field = mode;
      this.$this_snapshotFlow = snapshotFlow;
      this.$tmp1 = tmp1;
      this.$textTrigger = textTrigger;
   }

   /**
    * Shortcut for mode 0: the view becomes the stored object, and the String is stored as tmp1.
    */
   public ArgsForwarder(PdfEditorView view, int textTrigger, String tmp1) {
      this(view, tmp1, textTrigger, 0);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // Each case casts the stored fields to the types its target expects. Pairing a mode with
      // fields of other types throws ClassCastException when invoked.
      switch (this.switching_field) {
         case 0:
            PdfEditorView.applyPageBitmap(
               (PdfEditorView)this.$this_snapshotFlow,
               this.$textTrigger,
               (String)this.$tmp1,
               (Boolean)first,
               (Bitmap)second
            );
            break;
         case 1:
            ObserveAsEventsKt.ObserveAsEvents(
               (Flow)this.$this_snapshotFlow,
               (Function1)this.$tmp1,
               (z0.n)first,
               z0.z_2.D(this.$textTrigger | 1)
            );
            break;
         case 2:
            ((h1.h_2)this.$this_snapshotFlow).g(this.$tmp1, (z0.n)first, z0.z_2.D(this.$textTrigger) | 1);
            break;
         case 3:
            ZenmeTecContent.TermsAndPrivacy(
               z0.z_2.D(this.$textTrigger | 1),
               (Function1)this.$this_snapshotFlow,
               (l1.t_2)this.$tmp1,
               (z0.n)first
            );
            break;
         case 4:
            z0.z_2.a(
               (z0.s1_2)this.$this_snapshotFlow,
               (Function2)this.$tmp1,
               (z0.n)first,
               z0.z_2.D(this.$textTrigger | 1)
            );
            break;
         // Any mode above 4 lands here. It treats the stored object as an array of z0.s1_2 rather
         // than a single one.
         default:
            z0.z_2.b(
               (z0.s1_2[])this.$this_snapshotFlow,
               (Function2)this.$tmp1,
               (z0.n)first,
               z0.z_2.D(this.$textTrigger | 1)
            );
      }

      return Unit.INSTANCE;
   }
}
