/*
 * Coroutine body that passes a captured LiveData to a callback and completes at once without
 * suspending. create builds a fresh instance holding the same callback and LiveData, and invoke
 * starts that instance with Unit as the resume value.
 */
package app.files2;

import androidx.lifecycle.LiveData;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class DeliverLiveDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 callback;
   public final LiveData data;

   public DeliverLiveDataCoroutine(Function1 callback, LiveData data, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.data = data;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DeliverLiveDataCoroutine(this.callback, this.data, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeliverLiveDataCoroutine coroutine = (DeliverLiveDataCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend's result is ignored, and invoke always reports Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume value is a failure. Unit, which invoke passes, never is.
      ResultKt.throwOnFailure(result);
      // The callback receives the LiveData object itself, not its current value.
      this.callback.invoke(this.data);
      return Unit.INSTANCE;
   }
}
