/*
 * Keeps ExitPopupViewModel.resolveExitOffer's values across suspension in its fields.
 * invokeSuspend stores the resumed result, sets the top bit of flags, and calls resolveExitOffer
 * again with this object in place of the other arguments.
 */
package app.paywall.flow;

import com.calnotec.inapp.sdk.data.model.ExitOfferPlate;

public final class ExitOfferContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public ExitOfferPlate exitOfferPlate;
   public kotlin.jvm.functions.Function0 continuation;
   public int index;
   public Object result;
   public int flags;
   public final ExitPopupViewModel owner;

   public ExitOfferContinuation(ExitPopupViewModel owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.resolveExitOffer(null, null, null, this);
   }
}
