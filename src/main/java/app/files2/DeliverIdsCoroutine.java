/*
 * Coroutine body that passes a captured array of ids to a callback and finishes without
 * suspending. create copies the callback and ids into a new instance, and invoke runs that copy
 * rather than this one.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class DeliverIdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 callback;
   public final Long[] ids;

   public DeliverIdsCoroutine(Function1 callback, Long[] ids, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.ids = ids;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new DeliverIdsCoroutine(this.callback, this.ids, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeliverIdsCoroutine coroutine = (DeliverIdsCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // The body's return value is dropped, so invoke returns Unit to its caller in every case.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure carried in the resume value is rethrown here, before the callback can run.
      ResultKt.throwOnFailure(result);
      // The array is passed as it was captured, so the callback sees any later changes made to it.
      this.callback.invoke(this.ids);
      return Unit.INSTANCE;
   }
}
