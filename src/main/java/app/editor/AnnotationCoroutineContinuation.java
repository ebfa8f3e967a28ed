/*
 * Carries the suspended state of AnnotationSeam.importScannedPage: a repository, a scan, a long
 * and an int kept across suspension points, plus the last result and the step label. Resuming
 * stores the result, flags label and calls importScannedPage again with null and zero arguments
 * and this continuation.
 */
package app.editor;

import com.lorvivo.editor.data.AnnotationRepository;

import app.annotation.AnnotationImportScan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnnotationCoroutineContinuation extends ContinuationImpl {
   public AnnotationRepository L$0;
   public AnnotationImportScan L$1;
   public long J$0;
   public int I$0;
   public Object result;
   public int label;
   public final AnnotationSeam this$0;

   public AnnotationCoroutineContinuation(AnnotationSeam sync, ContinuationImpl completion) {
      super(completion);
      this.this$0 = sync;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.importScannedPage(null, null, 0L, 0, null, this);
   }
}
