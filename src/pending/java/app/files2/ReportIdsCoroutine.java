package app.files2;

import com.bumptech.glide.d_2;

import app.coroutine.SuspendLambda;
import bd.Function1;
import bd.Function2;
import oc.Unit;
import sc.Continuation2;
import tc.CoroutineSingletons;

/**
 * Passes the stored ids to the callback and always returns Unit.
 */
public final class ReportIdsCoroutine extends SuspendLambda implements Function2 {
   public final Function1 callback;
   public final Long[] ids;

   public ReportIdsCoroutine(Function1 callback, Long[] ids, Continuation2 completion) {
      super(2, completion);
      this.callback = callback;
      this.ids = ids;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      return new ReportIdsCoroutine(this.callback, this.ids, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ReportIdsCoroutine coroutine = (ReportIdsCoroutine)this.create(scope, (Continuation2)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.y0(result);
      // ids may be null; the callback must accept it.
      this.callback.invoke(this.ids);
      return Unit.INSTANCE;
   }
}
