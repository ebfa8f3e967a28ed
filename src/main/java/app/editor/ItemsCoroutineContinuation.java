/*
 * Keeps the suspension state of AnnotationFlowCollector.loadCachedAnnotations between resumes. L$1 holds a
 * List that must survive the suspension, and resuming re-enters that method with this
 * continuation.
 */
package app.editor;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsCoroutineContinuation extends ContinuationImpl {
   public List L$1;
   public Object result;
   public int label;
   public final AnnotationFlowCollector this$0;

   public ItemsCoroutineContinuation(AnnotationFlowCollector cache, Continuation completion) {
      super(completion);
      this.this$0 = cache;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks the continuation as resumed, so re-entry is told apart from a first
      // call.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadCachedAnnotations(this);
   }
}
