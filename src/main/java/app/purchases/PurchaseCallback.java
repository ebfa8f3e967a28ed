/*
 * Adapts the purchases SDK's login and customer-info callbacks to the app's callbacks. Any
 * received customer info triggers the success callback. An SDK error is wrapped in a
 * RuntimeException that carries its message, and that exception goes to the failure callback.
 */
package app.purchases;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public final class PurchaseCallback implements LogInCallback, ReceiveCustomerInfoCallback {
   public final kotlin.jvm.functions.Function0 onSuccess;
   public final kotlin.jvm.functions.Function1 onFailure;
   /**
    * RevenueCatBackend passes 0 for login and 1 for logout; both modes handle errors the same way.
    */
   public final int mode;

   public PurchaseCallback(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure, int mode) {
      this.mode = mode;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   @Override
   public void onReceived(CustomerInfo info, boolean created) {
      // Null info throws here, before success is reported; the created flag is not read.
      info.getClass();
      this.onSuccess.invoke();
   }

   @Override
   public void onReceived(CustomerInfo customerInfo) {
      customerInfo.getClass();
      this.onSuccess.invoke();
   }

   @Override
   public final void onError(PurchasesError purchasesError) {
      int mode = this.mode;
      purchasesError.getClass();
      switch(mode) {
         case 0:
            RuntimeException logInError = new RuntimeException(purchasesError.getMessage());
            kotlin.jvm.functions.Function1 logInFailure = this.onFailure;
            logInFailure.invoke(logInError);
            return;
         default:
            RuntimeException error = new RuntimeException(purchasesError.getMessage());
            kotlin.jvm.functions.Function1 logOutFailure = this.onFailure;
            logOutFailure.invoke(error);
      }
   }
}
