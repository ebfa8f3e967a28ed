package app.files2;

import androidx.lifecycle.LiveData;

import com.bumptech.glide.d_2;

import app.coroutine.SuspendLambda;
import bd.Function1;
import bd.Function2;
import oc.Unit;
import sc.Continuation2;
import tc.CoroutineSingletons;

/**
 * Hands the LiveData object, not its value, to the callback.
 */
public final class DeliverLiveDataCoroutine extends SuspendLambda implements Function2 {
   public final Function1 callback;
   public final LiveData data;

   public DeliverLiveDataCoroutine(Function1 callback, LiveData data, Continuation2 completion) {
      super(2, completion);
      this.callback = callback;
      this.data = data;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      return new DeliverLiveDataCoroutine(this.callback, this.data, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeliverLiveDataCoroutine coroutine = (DeliverLiveDataCoroutine)this.create(scope, (Continuation2)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.y0(result);
      // The callback is responsible for observing; nothing is read here.
      this.callback.invoke(this.data);
      return Unit.INSTANCE;
   }
}
