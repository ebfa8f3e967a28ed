/*
 * Abstract base for coroutines that must run with the empty context. The constructor rejects a
 * completion with any other context, and getContext always returns the empty one.
 */
package app.coroutine;

import sc.Continuation2;
import sc.CoroutineContext2;
import sc.EmptyCoroutineContext2;

public abstract class RestrictedSuspendCoroutine extends BaseContinuation {
   public RestrictedSuspendCoroutine(Continuation2 completion) {
      super(completion);
      // A null completion skips the check. A non-null completion whose context is not the empty
      // instance throws IllegalArgumentException during construction.
      if(completion != null) {
         boolean isEmptyContext = completion.getContext() == EmptyCoroutineContext2.INSTANCE;
         if(!isEmptyContext) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
         }
      }

   }

   @Override
   public final CoroutineContext2 getContext() {
      return EmptyCoroutineContext2.INSTANCE;
   }
}
