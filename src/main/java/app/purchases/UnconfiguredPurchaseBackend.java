/*
 * Used when no purchases service is set up: login and logout always fail, the user id is null, and
 * attribute and email updates are ignored.
 */
package app.purchases;

import java.util.Map;

public final class UnconfiguredPurchaseBackend implements PurchaseBackend {
   @Override
   public final void logIn2(String userId, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure) {
      // A null id throws NullPointerException here, before the failure callback runs.
      userId.getClass();
      onFailure.invoke(new IllegalStateException("RevenueCat not configured"));
   }

   @Override
   public final String getAppUserId() {
      return null;
   }

   @Override
   public final void setAttributes2(Map attributes) {
   }

   @Override
   public final void setEmail2(String email) {
   }

   @Override
   public final void logOut2(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure) {
      onFailure.invoke(new IllegalStateException("RevenueCat not configured"));
   }
}
