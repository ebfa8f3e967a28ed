package app.files2;

import com.bumptech.glide.d_2;

import app.coroutine.SuspendLambda;
import bd.Function1;
import bd.Function2;
import oc.Unit;
import sc.Continuation2;
import tc.CoroutineSingletons;

/**
 * Hands the ids to the callback from inside a coroutine, which picks the thread.
 */
public final class DeliverIdsCoroutine extends SuspendLambda implements Function2 {
   public final Function1 callback;
   public final Long[] ids;

   public DeliverIdsCoroutine(Function1 callback, Long[] ids, Continuation2 completion) {
      super(2, completion);
      this.callback = callback;
      this.ids = ids;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      return new DeliverIdsCoroutine(this.callback, this.ids, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeliverIdsCoroutine coroutine = (DeliverIdsCoroutine)this.create(scope, (Continuation2)completion);
      // The callback result is discarded; callers always get Unit.
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.y0(result);
      // ids may be null when the insert ran without a database.
      this.callback.invoke(this.ids);
      return Unit.INSTANCE;
   }
}
