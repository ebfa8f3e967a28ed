/*
 * Opens a content Uri for writing and starts work on it through the view's PdfSession. Mode 0 only
 * wraps a copy of itself in mode 1 and hands it to runWhenSized, so the open waits for the view to
 * be sized. Mode 1 opens the Uri with mode "wt". It then either runs a SessionTask with the
 * descriptor's fd on the session executor, or, when no descriptor was obtained, enqueues a
 * RevenueCatLambda with the same view, publish function, Uri and onDone.
 */
package app.editor;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.actions2.PdfActionCallback;
import app.actions2.PdfSession;
import app.actions2.SessionTask;
import com.calnotec.revenuecat.sdk.RevenueCatLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OpenUriForWrite implements Function0<Object> {
   public final int switching_field;
   public final PdfEditorView $this_runWhenSized;
   public final Uri $uri;
   public final SaveMode $onDone;
   public final Function1 $publish;

   public OpenUriForWrite(PdfEditorView view, Uri uri, SaveMode onDone, Function1 publish, int mode) {
      this.switching_field = mode;
      this.$this_runWhenSized = view;
      this.$uri = uri;
      this.$onDone = onDone;
      this.$publish = publish;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      switch (this.switching_field) {
         case 0: {
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            PdfEditorView view = this.$this_runWhenSized;
            view.runWhenSized(new OpenUriForWrite(view, this.$uri, this.$onDone, this.$publish, 1));
            return unit;
         }
         default: {
            Uri uri = this.$uri;
            PdfEditorView view = this.$this_runWhenSized;
            PdfSession session = view.editQueue;
            ParcelFileDescriptor descriptor = null;
            try {
               // "wt" asks the content resolver to truncate existing content before writing, so
               // shorter output leaves no stale trailing bytes.
               descriptor = view.getContext().getContentResolver().openFileDescriptor(uri, "wt");
            } catch (Throwable e) {
               // A failed open leaves the descriptor null and is handled below.
            }
            SaveMode onDone = this.$onDone;
            Function1 publish = this.$publish;
            // A thrown exception and a null return both lead to this fallback branch.
            if (descriptor == null) {
               session.enqueue(new RevenueCatLambda(view, publish, uri, onDone));
            } else {
               int fd = descriptor.getFd();
               // The descriptor object goes to the callback and only its integer fd goes to the
               // task; this method never closes it.
               PdfActionCallback callback = new PdfActionCallback(descriptor, view, publish, uri, onDone);
               session.executor.execute(new SessionTask(session, fd, (Function1) callback, 3));
            }
            return unit;
         }
      }
   }
}
