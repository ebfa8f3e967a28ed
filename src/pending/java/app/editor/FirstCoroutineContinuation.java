/*
 * Keeps the suspension state for EditorEventHandler.handle. When resumed, it records the result
 * and re-enters handle with null as the first argument and itself as the continuation.
 */
package app.editor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstCoroutineContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final EditorEventHandler this$0;

   public FirstCoroutineContinuation(EditorEventHandler handler, ContinuationImpl completion) {
      super(completion);
      this.this$0 = handler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit follows the coroutine convention that marks this continuation as
      // being resumed rather than freshly created.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.handle(null, this);
   }
}
