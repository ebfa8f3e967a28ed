/*
 * Carries out the account operations through the RevenueCat SDK. Login and logout get a Purchases
 * instance from the injected provider on each call, and they wrap the callbacks in a
 * PurchaseCallback with mode 0 or 1. The user id, attributes and email go through the SDK's
 * configured instance instead.
 */
package app.purchases;

import app.serializers.LazyDependencyProvider;

import com.calnotec.revenuecat.sdk.RevenueCatSDK;
import com.revenuecat.purchases.Purchases;

import java.util.Map;

public final class RevenueCatBackend implements PurchaseBackend {
   public final LazyDependencyProvider purchasesProvider;

   public RevenueCatBackend(LazyDependencyProvider purchasesProvider) {
      this.purchasesProvider = purchasesProvider;
   }

   @Override
   public final void logIn2(String userId, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure) {
      userId.getClass();
      ((Purchases)this.purchasesProvider.invoke()).logIn(userId, new PurchaseCallback(onSuccess, onFailure, 0));
   }

   @Override
   public final String getAppUserId() {
      // Any exception while fetching the id becomes null; the attribute and email setters let
      // exceptions propagate.
      try {
         return RevenueCatSDK.Builder.getConfiguredPurchases().getAppUserID();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   public final void setAttributes2(Map attributes) {
      RevenueCatSDK.Builder.getConfiguredPurchases().setAttributes(attributes);
   }

   @Override
   public final void setEmail2(String email) {
      RevenueCatSDK.Builder.getConfiguredPurchases().setEmail(email);
   }

   @Override
   public final void logOut2(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure) {
      ((Purchases)this.purchasesProvider.invoke()).logOut(new PurchaseCallback(onSuccess, onFailure, 1));
   }
}
