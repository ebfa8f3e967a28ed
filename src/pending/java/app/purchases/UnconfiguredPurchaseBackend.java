/*
 * Used when no purchases service is set up: login and logout always fail, the user id is null, and
 * attribute and email updates are ignored.
 */
package app.purchases;

import java.util.Map;

public final class UnconfiguredPurchaseBackend implements PurchaseBackend {
   @Override
   public final void logIn2(String userId, in.a_2 onSuccess, in.c_2 onFailure) {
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
   public final void logOut2(in.a_2 onSuccess, in.c_2 onFailure) {
      onFailure.invoke(new IllegalStateException("RevenueCat not configured"));
   }
}
