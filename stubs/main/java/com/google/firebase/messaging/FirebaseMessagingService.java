/*
 * Stand-in for the FCM service base com.google.firebase.messaging.FirebaseMessagingService
 * (firebase-messaging). There is no Firebase project here, so no message or token ever arrives;
 * the service binds to nothing.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
