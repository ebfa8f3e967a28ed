/*
 * Coroutine body that writes an error-level log line and then passes a captured list of files to a
 * callback, without suspending. create reuses the captured list and callback for each new
 * instance, and invoke starts it with Unit.
 */
package app.files2;

import android.util.Log;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class LogFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 callback;
   public final List files;

   /**
    * The constructor takes the list before the callback, which is the reverse of the field order.
    * Callers must keep this order.
    */
   public LogFilesCoroutine(List files, Function1 callback, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.files = files;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Function1 callback = this.callback;
      return new LogFilesCoroutine(this.files, callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      LogFilesCoroutine coroutine = (LogFilesCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // invoke discards the body's result and returns Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume value throws here, so neither the log nor the callback runs.
      ResultKt.throwOnFailure(result);
      // The log line always comes before the callback, so it appears even if the callback throws.
      Log.e("testing--", "onFiles2");
      this.callback.invoke(this.files);
      return Unit.INSTANCE;
   }
}
