/*
 * Continuation state object for the view model's saveLocalPDFData call. It stores the resume
 * result and a label, then calls that method again with itself as the continuation.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.coroutines.Continuation;

public final class SaveLocalPdfDataContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final HomeVM vm;

   public SaveLocalPdfDataContinuation(HomeVM vm, Continuation completion) {
      super(completion);
      this.vm = vm;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORing in Integer.MIN_VALUE sets only the top bit and keeps the low bits, so a label of 2
      // becomes 0x80000002.
      this.label |= Integer.MIN_VALUE;
      return this.vm.saveLocalPDFData(null, null, this);
   }
}
