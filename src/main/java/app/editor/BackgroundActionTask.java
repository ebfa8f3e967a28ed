/*
 * Carries deferred work for two flows, chosen by switching_field. Mode 1 only queues a mode 0 copy
 * through dispatchToEditor. Mode 0 builds an AnnotationAction from the view, the callback, three
 * strings and the index, and executes it on the editor session's worker. Mode 2, set only by the
 * second constructor, forwards atomic counters, flags, a listener and a map to
 * BillingManager2.completeQuery.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.actions2.AnnotationAction;
import app.actions2.DocumentTask2;
import app.actions2.PdfSession;
import kotlin.Unit;
import billing.BillingManager2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundActionTask implements Function0 {
   /**
    * Fields are reused with different types per mode. value holds the editor view or a counter,
    * callback holds a Function1 or a flag, and payload holds a String or an AtomicBoolean, so the
    * casts in invoke depend on the constructor used.
    */
   public final int switching_field;
   public final Object value;
   public final Object callback;
   public final Object context;
   public final Object extra;
   public final int index;
   public final Serializable payload;

   /**
    * Callers must pass 0 or 1 here; any other value falls into the billing branch and fails its
    * casts.
    */
   public BackgroundActionTask(PdfEditorView view, Function1 callback, String context, String extra, int index, String payload, int switching_field) {
      this.switching_field = switching_field;
      this.value = view;
      this.callback = callback;
      this.context = context;
      this.extra = extra;
      this.index = index;
      this.payload = payload;
   }

   public BackgroundActionTask(AtomicInteger value, AtomicBoolean callback, Function4 context, int index, Map extra, AtomicBoolean payload) {
      this.switching_field = 2;
      this.value = value;
      this.callback = callback;
      this.context = context;
      this.index = index;
      this.extra = extra;
      this.payload = payload;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      switch (this.switching_field) {
         case 0: {
            PdfEditorView view = (PdfEditorView) this.value;
            Function1 resultCallback = (Function1) this.callback;
            String first = (String) this.context;
            String second = (String) this.extra;
            String third = (String) this.payload;
            PdfSession session = view.editQueue;
            AnnotationAction action = new AnnotationAction(resultCallback, view, first, second, this.index, third);
            session.worker.execute(new DocumentTask2(24, session, (Function1) action));
            return unit;
         }
         case 1: {
            PdfEditorView view = (PdfEditorView) this.value;
            Function1 resultCallback = (Function1) this.callback;
            String first = (String) this.context;
            String second = (String) this.extra;
            String third = (String) this.payload;
            view.dispatchToEditor(new BackgroundActionTask(view, resultCallback, first, second, this.index, third, 0));
            return unit;
         }
         default: {
            AtomicInteger counter = (AtomicInteger) this.value;
            AtomicBoolean flag = (AtomicBoolean) this.callback;
            Function4 listener = (Function4) this.context;
            Map map = (Map) this.extra;
            AtomicBoolean otherFlag = (AtomicBoolean) this.payload;
            // The second constructor stores the Map in extra and the second flag in payload, and
            // this branch reads them back in the order completeQuery takes them.
            BillingManager2.completeQuery(counter, flag, listener, this.index, map, otherFlag);
            return unit;
         }
      }
   }
}
