/*
 * Resumes a cancellable coroutine from a callback. Mode 0 resumes with the callback's value, and
 * only while the continuation is still active. Other modes ignore the value and resume with Unit
 * without any check.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationResumer implements Function1<Object, Object> {
   public final int switching_field;
   public final CancellableContinuation continuation;

   public ContinuationResumer(CancellableContinuation continuation, int mode) {
      this.switching_field = mode;
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.switching_field) {
         case 0: {
            CancellableContinuation continuation = this.continuation;
            // The isActive check stops a second resume, which would throw if the continuation had
            // already been resumed.
            if (continuation.isActive()) {
               continuation.resumeWith(value);
            }
            return Unit.INSTANCE;
         }
         default: {
            Unit unit = Unit.INSTANCE;
            this.continuation.resumeWith(unit);
            return unit;
         }
      }
   }
}
