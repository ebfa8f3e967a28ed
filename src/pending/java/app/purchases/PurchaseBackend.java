/*
 * Account operations on a purchases service; login and logout report their results through success
 * and failure callbacks.
 */
package app.purchases;

import java.util.Map;

public interface PurchaseBackend {
   void logIn2(String userId, in.a_2 onSuccess, in.c_2 onFailure);

   String getAppUserId();

   void setAttributes2(Map attributes);

   void setEmail2(String email);

   void logOut2(in.a_2 onSuccess, in.c_2 onFailure);
}
