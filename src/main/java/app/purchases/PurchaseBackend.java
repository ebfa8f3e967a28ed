/*
 * Account operations on a purchases service; login and logout report their results through success
 * and failure callbacks.
 */
package app.purchases;

import java.util.Map;

public interface PurchaseBackend {
   void logIn2(String userId, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure);

   String getAppUserId();

   void setAttributes2(Map attributes);

   void setEmail2(String email);

   void logOut2(kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function1 onFailure);
}
