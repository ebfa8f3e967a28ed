/*
 * Holds the suspension state of AnnotationSeam.loadAnnotNames. When resumed, it records the
 * result, sets the resume flag in label and calls loadAnnotNames again with null, 0 and itself.
 */
package app.editor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationI extends ContinuationImpl {
   public Object result;
   public int label;
   public final AnnotationSeam this$0;

   public ContinuationI(AnnotationSeam sync, ContinuationImpl completion) {
      super(completion);
      this.this$0 = sync;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadAnnotNames(null, 0, this);
   }
}
